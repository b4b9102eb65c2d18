/*
 * Reads the first degree row from the database off the main thread and delivers it once, on the
 * main thread, to a callback the caller supplies. The stored callback doubles as the busy flag. It
 * is set when a pull starts and cleared after the first result or error, or by cancel. The query
 * is bound to the given fragment's or activity's lifecycle, so nothing is delivered after that
 * component ends.
 */
package com.Valsano.TestPatron.application.degree;

import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetDegreeUseCase {

    public interface Callback {

        public void onDegree(DegreeTable degreeTable);

        public void onError(Throwable e);

    }


    private Callback callback;


    /**
     * Unlike the activity overload, this one does not check isNotRunning. A second call therefore
     * replaces the pending callback and starts another query; the first result to arrive goes to
     * the newest callback and clears it, and the later result is dropped.
     */
    public void pullDegree(RxFragment rxFragment, Callback callback) {
        this.callback = callback;
        pull(rxFragment);
    }


    public void pullDegree(RxAppCompatActivity rxAppCompatActivity, Callback callback) {

        if (isNotRunning()) {
            this.callback = callback;
            pull(rxAppCompatActivity);
        }

    }


    /**
     * Only drops the callback: the query keeps running, and its result is discarded by the null
     * checks in onPullDegree and onPullDegreeError.
     */
    public void cancel() {
        callback = null;
    }


    public boolean isRunning() {
        return callback != null;
    }


    public boolean isNotRunning() {
        return callback == null;
    }


    private void pull(RxFragment rxFragment) {

        new Select<>(DegreeTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxFragment.<DegreeTable>bindToLifecycle())
                .subscribe(degreeTable -> onPullDegree(degreeTable), throwable -> onPullDegreeError(throwable));

    }


    private void pull(RxAppCompatActivity rxAppCompatActivity) {

        new Select<>(DegreeTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.<DegreeTable>bindToLifecycle())
                .subscribe(degreeTable -> onPullDegree(degreeTable), throwable -> onPullDegreeError(throwable));

    }


    private void onPullDegree(DegreeTable degreeTable) {
        if (callback != null) {
            callback.onDegree(degreeTable);
            callback = null;
        }
    }


    private void onPullDegreeError(Throwable e) {
        if (callback != null) {
            callback.onError(e);
            callback = null;
        }
    }


}
