/*
 * Looks up the review list, stores it on the activity and attaches plain and long item-click
 * listeners that pass only the row position to the activity. unbind clears the field first, then
 * detaches both listeners through the binder's own reference, so neither listener can reach the
 * activity afterwards.
 */
package com.Valsano.TestPatron.presentation.activity.exam.review;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

/**
 * Binds listView and forwards its item clicks to onExpandedRow and its long clicks to
 * onRefuseQuestion.
 */
public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  private View listViewView;

  public ReviewActivity_ViewBinding(ReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so that the anonymous listeners can capture it.
   */
  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and both handlers for the message thrown when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.era_lv, "field 'listView', method 'onExpandedRow', and method 'onRefuseQuestion'");
    // castView checks that the view is a ListView, while the listeners below only need it as an
    // AdapterView.
    target.listView = Utils.castView(view, R.id.era_lv, "field 'listView'", ListView.class);
    listViewView = view;
    // Only the position is passed on. The row view and id are dropped.
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onExpandedRow(p2);
      }
    });
    // The handler's result tells the list whether the long click was consumed.
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onRefuseQuestion(p2);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    ((AdapterView<?>) listViewView).setOnItemLongClickListener(null);
    // Dropped once its listeners are cleared, so the binder holds no view.
    listViewView = null;
  }
}
