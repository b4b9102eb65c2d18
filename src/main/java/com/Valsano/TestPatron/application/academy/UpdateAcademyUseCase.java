/*
 * Returns the stored academy row, refreshing it from the remote profile first when the row reports
 * that it needs an update. The row is read on the io scheduler. If it is stale, it is kept in a
 * field, and the first user's token and email are used to fetch the profile. The profile's academy
 * data is then mapped onto that same row, which is stamped and saved before delivery. Any failure
 * in the database read, the network call, or the response check ends at the single error handler.
 * As in the read-only variant, a non-null callback marks a run in progress.
 */
package com.Valsano.TestPatron.application.academy;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.AcademyToAcademyTableMapper;
import com.Valsano.TestPatron.services.net.responses.ProfileCloudWrapper;
import com.Valsano.TestPatron.services.net.sw.EmptyException;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateAcademyUseCase {

    private final static String TAG = "UpdateAcademyUseCase";

    public interface Callback{
        void onGetAcademy(AcademyTable academyTable);
        void onError(Throwable th);
    }

    private Callback callback;
    /**
     * Carries the row from the first query to the profile handler; it is only assigned when an
     * update is needed.
     */
    private AcademyTable academyTable;

    public void pullAcademy(RxAppCompatActivity activity, Callback callback) {
        if(isNotRunning()) {
            this.callback = callback;
            pull(activity);
        }
    }

    public void cancel() {
        this.callback = null;
    }

    public boolean isRunning(){
        return this.callback != null;
    }

    public boolean isNotRunning(){
        return this.callback == null;
    }

    private void pull(final RxAppCompatActivity activity) {
        new Select<>(AcademyTable.class).findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(item -> onPullAcademy(activity, item), this::onPullAcademyError);
    }

    /**
     * flatMap chains the user lookup into the API call, so both run on the io scheduler before
     * results move to the main thread.
     */
    private void getProfile(RxAppCompatActivity activity) {
        new Select<>(UserTable.class).findFirstRX()
                .flatMap(userTable -> SwApiFactory.createRX()
                        .getProfileRX(userTable.getToken(), userTable.getEmail()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(this::onPullProfile, this::onPullAcademyError);
    }

    /**
     * On the update path the callback stays set, so the use case keeps reporting running until the
     * profile step finishes.
     */
    private void onPullAcademy(RxAppCompatActivity activity, AcademyTable item) {
        if(item.needsUpdate()) {
            this.academyTable = item;
            getProfile(activity);
        } else if(callback != null) {
            callback.onGetAcademy(item);
            this.callback = null;
        }
    }

    private void onPullProfile(ProfileCloudWrapper profileCloudWrapper) {
        // Both the success flag and data are required; otherwise an EmptyException is sent down
        // the normal error path.
        if(profileCloudWrapper.isSuccess() && profileCloudWrapper.hasData()) {
            new AcademyToAcademyTableMapper()
                    .updateMap(profileCloudWrapper.data.academy, academyTable);
            // The stamp is applied before trySave so the persisted row includes it.
            academyTable.setAsLastUpdated();
            AcademyTable.trySave(AcademyTable.class, academyTable);
            if(callback != null) {
                callback.onGetAcademy(academyTable);
                this.callback = null;
            }
        } else {
            onPullAcademyError(new EmptyException());
        }
    }

    /**
     * Shared by all three stages, so a failure anywhere clears the callback exactly once.
     */
    private void onPullAcademyError(Throwable th) {
        if(callback != null) {
            callback.onError(th);
            this.callback = null;
        }
    }

}
