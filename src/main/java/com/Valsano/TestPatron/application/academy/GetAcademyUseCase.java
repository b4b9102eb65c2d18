/*
 * Reads the first stored academy row on the io scheduler and hands it to a callback on the Android
 * main thread. The subscription is bound to the calling fragment's or activity's lifecycle. The
 * callback field doubles as the running flag: a pull sets it, and the first result or error clears
 * it. A pull requested while one is pending is ignored. Calling cancel clears the callback, so a
 * late result is dropped.
 */
package com.Valsano.TestPatron.application.academy;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetAcademyUseCase {

    public interface Callback{
        void onGetAcademy(AcademyTable academyTable);
        void onError(Throwable th);
    }

    /**
     * Non-null only while a pull is pending; the two state queries read this field.
     */
    private Callback callback;

    /**
     * While busy, the new callback is not stored and no query is started.
     */
    public void pullAcademy(RxFragment fragment, Callback callback) {
        if(isNotRunning()) {
            this.callback = callback;
            pull(fragment);
        }
    }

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

    private void pull(RxAppCompatActivity activity) {
        new Select<>(AcademyTable.class).findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(this::onPullAcademy, this::onPullError);
    }

    private void pull(RxFragment fragment) {
        new Select<>(AcademyTable.class).findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle())
                .subscribe(this::onPullAcademy, this::onPullError);
    }

    /**
     * The callback may be null here if cancel ran before the query finished.
     */
    private void onPullAcademy(AcademyTable academyTable) {
        if(callback != null) {
            callback.onGetAcademy(academyTable);
            callback = null;
        }
    }

    private void onPullError(Throwable th) {
        if(callback != null) {
            callback.onError(th);
            callback = null;
        }
    }

}
