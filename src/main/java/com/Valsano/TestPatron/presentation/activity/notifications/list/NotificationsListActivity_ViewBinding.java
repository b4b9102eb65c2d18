package com.Valsano.TestPatron.presentation.activity.notifications.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

/**
 * This binds the three views from the decor view by id.
 */
public class NotificationsListActivity_ViewBinding implements Unbinder {
  private NotificationsListActivity target;

  public NotificationsListActivity_ViewBinding(NotificationsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsListActivity_ViewBinding(NotificationsListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_notifications_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'mTvEmptyList'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsListActivity target = this.target;
    // unbind may run only once. Nulling the fields releases the views from the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mTvEmptyList = null;
  }
}
