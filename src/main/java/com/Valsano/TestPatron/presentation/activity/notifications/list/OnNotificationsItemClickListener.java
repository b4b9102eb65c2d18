package com.Valsano.TestPatron.presentation.activity.notifications.list;

/**
 * Positions index the list held by the activity and the adapter.
 */
public interface OnNotificationsItemClickListener {
    void onItemClick(int position);
    void onMarkRead(int indexItem);
    void onOpenAction(int indexItem);
}
