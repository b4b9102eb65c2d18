/*
 * Binds and clears LessonStatisticsActivity's list, progress bar and empty-state text view,
 * throwing if any id is missing or has the wrong type; no listeners are set.
 */
package com.Valsano.TestPatron.presentation.activity.statistics;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class LessonStatisticsActivity_ViewBinding implements Unbinder {
  private LessonStatisticsActivity target;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public LessonStatisticsActivity_ViewBinding(LessonStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LessonStatisticsActivity_ViewBinding(LessonStatisticsActivity target, View source) {
    this.target = target;

    // Each lookup is independent, so the order only decides which missing view is reported first.
    target.listView = Utils.findRequiredViewAsType(source, R.id.acs_lv, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.acs_pb, "field 'progressBar'", ProgressBar.class);
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.acs_tv, "field 'emptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    LessonStatisticsActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.emptyTV = null;
  }
}
