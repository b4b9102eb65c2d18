package com.Valsano.TestPatron.services.infrastruture.concurrent;

import android.os.Handler;
import android.os.Looper;

// Posts runnables to the main (UI) thread.
public class MainThreadImpl {

  private Handler handler;

  public MainThreadImpl() {
    // Tied to the main looper, so posted work runs on the UI thread whichever thread builds this
    // object.
    this.handler = new Handler(Looper.getMainLooper());
  }

  public void run(Runnable runnable) {
    handler.post(runnable);
  }
}
