package com.Valsano.TestPatron.presentation.activity.notifications.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.presentation.widget.swipelayout.SwipeLayout;

import es.sw.util.NotificationUtils;

import java.util.List;

/**
 * The adapter keeps the list reference it is given, not a copy, so addItem and removeItem change
 * the caller's list.
 */
public class RecyclerNotificationsListAdapter extends RecyclerView.Adapter {
    private static String BLUE = "#0000FF";

    private List<Notification> mNotificationsList;
    private OnNotificationsItemClickListener mListener;

    public RecyclerNotificationsListAdapter(List<Notification> data, OnNotificationsItemClickListener listener) {
        mNotificationsList = data;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swipe_recycler_view_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Swipe items are rebuilt per position on every bind, so rows are not reused for another
        // position.
        holder.setIsRecyclable(false);
        ViewHolder viewHolder = (ViewHolder)holder;
        Notification notification = mNotificationsList.get(position);

        viewHolder.titleTv.setText(notification.getTitle());
        viewHolder.messageTv.setText(notification.getMessage());
        viewHolder.dateTv.setText(notification.getDate());

        if (notification.isRead()) {
            viewHolder.viewUnread.setVisibility(View.INVISIBLE);
            // Read rows get no left swipe items, so they cannot be marked read again.
            viewHolder.swipeLayout.setLeftTexts(null);
        } else {
            viewHolder.viewUnread.setVisibility(View.VISIBLE);
            // The mark-read swipe items for unread rows come from three resource arrays for texts,
            // text colors and backgrounds.
            viewHolder.swipeLayout.setLeftTexts(viewHolder.itemView.getResources().getStringArray(R.array.leftTexts));
            viewHolder.swipeLayout.setLeftTextColors(viewHolder.itemView.getResources().getIntArray(R.array.textColors));
            viewHolder.swipeLayout.setLeftColors(viewHolder.itemView.getResources().getIntArray(R.array.leftColors));
        }

        // Right swipe item opens the notification action
        if (notification.getAction() != null) {
            // Rows with an action get one right item, labelled for that action on a blue
            // background.
            viewHolder.swipeLayout.setRightTexts(new String[]{NotificationUtils.getTextForAction(viewHolder.contentView.getContext(), notification)});
            viewHolder.swipeLayout.setRightColors(new int[]{Color.parseColor(BLUE)});
            viewHolder.viewActions.setVisibility(View.VISIBLE);

        } else {
            viewHolder.swipeLayout.setRightTexts(null);
            viewHolder.swipeLayout.setRightIcons(null);
            viewHolder.viewActions.setVisibility(View.INVISIBLE);
        }

        // Rebuild swipe items after setting their texts and colors
        viewHolder.swipeLayout.invalidateSwipeItems(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mNotificationsList == null ? 0 : mNotificationsList.size();
    }

    public void addItem(Notification notification) {
        mNotificationsList.add(notification);
        notifyItemInserted(mNotificationsList.size() - 1);
    }

    public void setList(List<Notification> data) {
        mNotificationsList = data;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mNotificationsList.remove(position);
        notifyItemRemoved(position);
        // Positions after the removed row are refreshed, since swipe callbacks report positions.
        notifyItemRangeChanged(position, mNotificationsList.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements SwipeLayout.OnSwipeItemClickListener {
        SwipeLayout swipeLayout;
        RelativeLayout contentView;
        TextView titleTv;
        TextView messageTv;
        View viewUnread;
        TextView dateTv;
        View viewActions;

        public ViewHolder(final View view) {
            super(view);

            swipeLayout = (SwipeLayout) view;
            contentView = view.findViewById(R.id.content_view);
            titleTv = view.findViewById(R.id.tv_title);
            messageTv = view.findViewById(R.id.tv_message);
            dateTv = view.findViewById(R.id.tv_date);
            viewUnread = view.findViewById(R.id.view_unread);
            viewActions = view.findViewById(R.id.view_actions);

            swipeLayout.setOnSwipeItemClickListener(this);
        }

        @Override
        public void onSwipeItemClick(boolean isLeft, int position) {
            // A left item marks the row read and a right item opens its action. The row is
            // collapsed after either one.
            if (isLeft) {
                mListener.onMarkRead(position);

            } else {
                mListener.onOpenAction(position);
            }
            swipeLayout.collapseAll(true);
        }

        @Override
        public void onItemClick(int position) {
            mListener.onItemClick(position);
        }
    }
}
