/*
 * Binds listView, progressBar and emptyTV of a TopicStatsFragment from a root view, checking each
 * against its expected class. unbind nulls them once, and a second call throws
 * IllegalStateException.
 */
package com.Valsano.TestPatron.presentation.fragment.stats;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class TopicStatsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is the guard against unbinding twice.
   */
  private TopicStatsFragment target;

  @UiThread
  public TopicStatsFragment_ViewBinding(TopicStatsFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.acs_lv, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.acs_pb, "field 'progressBar'", ProgressBar.class);
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.acs_tv, "field 'emptyTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicStatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.emptyTV = null;
  }
}
