/*
 * The ExecutorService is created in the constructor, and run returns as soon as the task is
 * queued. A long task delays every later one, and no shutdown is ever called here.
 */
package com.Valsano.TestPatron.services.infrastruture.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs runnables off the main thread, one at a time and in the order given.
public class ExecutorImpl {

  private ExecutorService executorService;

  public ExecutorImpl() {
    this.executorService = Executors.newSingleThreadExecutor();
  }

  public void run(Runnable runnable) {
    executorService.execute(runnable);
  }
}
