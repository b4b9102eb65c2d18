/*
 * Lazily builds one Executor that pairs a background ExecutorImpl with a MainThreadImpl through
 * ExecutorAdapter, and returns that same instance to every caller of intance.
 */
package com.Valsano.TestPatron.global;

import com.Valsano.TestPatron.application.Executor;
import com.Valsano.TestPatron.services.infrastruture.concurrent.ExecutorAdapter;
import com.Valsano.TestPatron.services.infrastruture.concurrent.ExecutorImpl;
import com.Valsano.TestPatron.services.infrastruture.concurrent.MainThreadImpl;

/**
 * Singleton to declare an executor implementation throughout the application.
 */

public class ExecutorSingleton {
    private static ExecutorSingleton singleton;
    private Executor executor;

    private ExecutorSingleton() {
        ExecutorImpl executorImpl = new ExecutorImpl();
        MainThreadImpl mainThread = new MainThreadImpl();
        executor = new ExecutorAdapter(executorImpl, mainThread);
    }

    /**
     * No lock guards the null check, so the instance is created by the first call, which
     * AndroidApp.onCreate makes at startup.
     */
    public static Executor intance() {
        if (singleton == null) {
            singleton = new ExecutorSingleton();
        }
        return singleton.executor;
    }

}
