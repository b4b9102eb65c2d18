/*
 * Contract for running work on a background thread or the main thread.
 */
package com.Valsano.TestPatron.application;

public interface Executor {

    void runInBackgroundThread(Runnable runnable);

    void runInMainThread(Runnable runnable);
}
