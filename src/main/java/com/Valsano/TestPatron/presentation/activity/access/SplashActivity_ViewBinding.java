/*
 * Searches the activity's decor view by default, so construction must follow setContentView.
 * unbind nulls the binder's own reference before the activity's field, which makes a repeated call
 * fail at its check.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

/**
 * Binds SplashActivity's root layout view and clears it again on unbind.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id; no type cast is applied.
    target.view = Utils.findRequiredView(source, R.id.layout, "field 'view'");
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
