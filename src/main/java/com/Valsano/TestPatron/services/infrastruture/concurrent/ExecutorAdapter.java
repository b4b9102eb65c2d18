/*
 * Forwards each call unchanged: background work goes to ExecutorImpl's single worker and
 * main-thread work to MainThreadImpl, so ordering is whatever those give.
 */
package com.Valsano.TestPatron.services.infrastruture.concurrent;

import com.Valsano.TestPatron.application.Executor;

// Serves the application's Executor with a background executor and the main-thread poster.
public class ExecutorAdapter implements Executor {

  private ExecutorImpl executor;
  private MainThreadImpl mainThread;

  public ExecutorAdapter(ExecutorImpl executor, MainThreadImpl mainThread) {
    this.executor = executor;
    this.mainThread = mainThread;
  }

  @Override
  public void runInBackgroundThread(Runnable runnable) {
    executor.run(runnable);
  }

  @Override
  public void runInMainThread(Runnable runnable) {
    mainThread.run(runnable);
  }
}
