/*
 * Sends the user's in-app subscription on/off state to the server: run reads the first stored
 * UserTable, passes its token and email with 1 or 0 to SoftwhisperService, and reports the reply
 * to the callback on the main thread. The request runs on the io scheduler and is tied to the
 * fragment lifecycle through bindLyfeCicle from AbsUseCase.
 */
package com.Valsano.TestPatron.domain.usecase;

import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.usecase.abs.AbsUseCase;
import com.Valsano.TestPatron.services.net.responses.InAppBillingSubscriptionResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import es.sw.database.core.Select;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PutInAppSubscription extends AbsUseCase implements PutInAppSubscriptionUseCase {

    private PutInAppSubscriptionCallback callback;

    public PutInAppSubscription(FragmentLifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    @Override
    public void run(boolean active, final PutInAppSubscriptionCallback callback) {
        // Kept in a field that the observer reads, so a later run call replaces the callback used
        // by an earlier request still in flight.
        this.callback = callback;
        final SoftwhisperService softwhisperService = SwApiFactory.createRX();

        new Select<>(UserTable.class).findFirstRX()
                .flatMap(userTable -> softwhisperService
                        .inAppBillingSubscription(userTable.getToken(), userTable.getEmail(),
                                active ? 1 : 0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(PutInAppSubscription.this.<InAppBillingSubscriptionResponseWrapper>bindLyfeCicle())
                .subscribe(new Observer<InAppBillingSubscriptionResponseWrapper>() {
                    @Override
                    public void onCompleted() {
                        // release from AbsUseCase runs only on normal completion, not after
                        // onError.
                        release();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PutInAppSubscription.this.callback.onErrorInAppSubscription(e);
                    }

                    @Override
                    public void onNext(InAppBillingSubscriptionResponseWrapper inAppBillingSubscriptionResponseWrapper) {
                        // Any reply counts as success; its content is not inspected.
                        PutInAppSubscription.this.callback.onPutInAppSubscription();
                    }
                });
    }
}
