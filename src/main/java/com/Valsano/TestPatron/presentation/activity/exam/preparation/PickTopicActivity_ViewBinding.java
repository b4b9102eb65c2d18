/*
 * ButterKnife binding for PickTopicActivity. It finds the list view and progress bar, assigns them
 * to the activity's fields, and forwards list item clicks to onItemClick with the clicked
 * position. unbind clears the fields and the listener, and a second call throws.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class PickTopicActivity_ViewBinding implements Unbinder {
  private PickTopicActivity target;

  /**
   * Kept so unbind can remove the item click listener.
   */
  private View listViewView;

  public PickTopicActivity_ViewBinding(PickTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickTopicActivity_ViewBinding(final PickTopicActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description names both the field and the click
    // method it serves.
    view = Utils.findRequiredView(source, R.id.aebts_lv, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.aebts_lv, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the adapter view, row view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.apc_pb, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PickTopicActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    // Drops the reference so the binding no longer holds the list view.
    listViewView = null;
  }
}
