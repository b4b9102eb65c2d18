/*
 * Turns blocking work into a cold RxJava Observable, so callers pick its thread with subscribeOn.
 */
package es.sw.rx;

import java.util.concurrent.Callable;

import rx.Observable;

public class RxHelper {

    /**
     * Runs the callable on each subscription, on the subscriber's scheduler. Its result is emitted
     * once, and whatever it throws arrives as the error.
     */
    public static <T> Observable<T> createObservable(Callable<T> callable) {
        return Observable.fromCallable(callable);
    }
}
