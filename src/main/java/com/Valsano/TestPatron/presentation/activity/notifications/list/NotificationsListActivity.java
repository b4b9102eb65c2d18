package com.Valsano.TestPatron.presentation.activity.notifications.list;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.services.net.responses.NotificationsListResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;

import es.sw.bus.ReloadNotificationsEvent;
import es.sw.bus.UpdateBadgeNotifications;
import es.sw.database.core.Select;
import es.sw.ui.swiperefresh.SwipeRefreshLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Notifications list
 */
public class NotificationsListActivity extends BaseActivity implements OnNotificationsItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = NotificationsListActivity.class.getSimpleName();

    @BindView(R.id.swiperefresh) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_notifications_list) RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty_list) TextView mTvEmptyList;

    private RecyclerNotificationsListAdapter mAdapter;
    private List<Notification> mNotifications;
    TextView textBadgeCount;
    private int mUnreadCount = 0;
    /**
     * onCreate already starts a load, so the first onResume must not start another. Later resumes,
     * such as returning from a dialog target screen, reload the list.
     */
    private boolean mIsFirstTime = true;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, NotificationsListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_list);
        ButterKnife.bind(this);

        // Get list notifications from api
        getNotificationsList(true);

        configureSwipeRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This skips the reload on the first resume after onCreate. Without it the list would be
        // fetched twice at launch.
        if (!mIsFirstTime) {
            reloadNotificationList();
        }

        mIsFirstTime = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        View badgeView = MenuItemCompat.getActionView(menu.findItem(R.id.action_badge));
        textBadgeCount = badgeView.findViewById(R.id.badge_text);
        // The server response can arrive before the menu exists. While textBadgeCount is null,
        // setupBadge only posts the event, so the stored count is applied again here.
        setupBadge(mUnreadCount);
        return  true;
    }

    /**
     * Configure swipe refresh
     */
    private void configureSwipeRefresh() {
        SwipeRefreshLayoutHelper.configure(refreshLayout, this, ContextCompat.getColor(this, R.color.black), true);
    }

    /**
     * Hide loading swipe refresh
     */
    void hideSwipeRefresh() {
        SwipeRefreshLayoutHelper.hide(refreshLayout);
    }

    /**
     * Configure recycler
     */
    private void configureRecycler() {
        // A span count of 1 gives a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(NotificationsListActivity.this, 1));
        mAdapter = new RecyclerNotificationsListAdapter(mNotifications, NotificationsListActivity.this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The caller must read the scroll position before this runs, because configureRecycler
     * replaces the layout manager. The new adapter is built over the current mNotifications.
     */
    private void resetRecycler(int scrollPosition){
        mRecyclerView.setAdapter(null);
        mRecyclerView.setLayoutManager(null);
        mAdapter = null;
        configureRecycler();
        setScrollPosition(scrollPosition);
    }

    /**
     * Get notifications list
     */
    private void getNotificationsList(final boolean firstTime) {
        showProgressDialog(this.getResources().getString(R.string.progress_dialog_sending_data));

        // The first user row from the local table supplies the token and email. bindToLifecycle
        // drops the result if the activity ends before the response arrives.
        SoftwhisperService service = SwApiFactory.createRX();
        new Select<>(UserTable.class).findFirstRX()
                .flatMap(user -> service.getNotifications(user.getToken(), user.getEmail()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(res -> onGetNotifications(res, firstTime), e -> onGetNotificationsError(e));
    }

    private void onGetNotifications(NotificationsListResponseWrapper notificationsListResponseWrapper, final boolean firstTime) {
        // A failed response or one without data is treated as an empty list with zero unread. The
        // empty view then shows instead of stale rows.
        if (notificationsListResponseWrapper.isSuccess() && notificationsListResponseWrapper.hasData()) {
            mNotifications = notificationsListResponseWrapper.data.getNotifications();
            mUnreadCount = notificationsListResponseWrapper.data.getUnread();
            setupBadge(mUnreadCount);
            manageViews();

        }else {
            mNotifications = new ArrayList<>();
            mUnreadCount = 0;
            setupBadge(mUnreadCount);
            manageViews();
        }

        // On the first load the recycler has no layout manager yet, so getScrollPosition would
        // fail. Only later loads rebuild the recycler, keep the scroll position and hide the
        // refresh spinner.
        if (firstTime) {
            configureRecycler();
        } else {
            resetRecycler(getScrollPosition());
            hideSwipeRefresh();
        }

        hideProgressDialog();
    }

    /**
     * Any failure, whether from the network or the local user lookup, clears the list and the
     * badge, and builds the recycler over the empty list, so a later load finds its layout
     * manager. The snackbar falls back to the generic server text when the message is null or
     * empty.
     */
    private void onGetNotificationsError(Throwable error) {
        hideProgressDialog();
        hideSwipeRefresh();
        showSnack(error.getMessage() != null && !error.getMessage().isEmpty() ? error.getMessage() : this.getResources().getString(R.string.error_connecting_server));

        mNotifications = new ArrayList<>();
        mUnreadCount = 0;
        setupBadge(mUnreadCount);
        manageViews();
        configureRecycler();
    }

    /**
     * Counts above 99 show the capped text with 5 px side padding, for example 120 shows the max
     * string. Counts from 1 to 99 show the digits, and 0 or less hides the badge.
     */
    private void setupBadge(int count) {
        if (textBadgeCount != null) {
            if (count > 0) {
                textBadgeCount.setVisibility(View.VISIBLE);
                if (count > 99) {
                    textBadgeCount.setText(R.string.max_number_badge);
                    textBadgeCount.setPadding(5, 0, 5, 0);
                }else {
                    textBadgeCount.setText(String.valueOf(count));
                    textBadgeCount.setPadding(0, 0, 0, 0);
                }

            } else {
                if (textBadgeCount.getVisibility() == View.VISIBLE) {
                    textBadgeCount.setVisibility(View.GONE);
                }
            }
        }

        // Notify subscribers of the new unread count
        EventBus.getDefault().post(new UpdateBadgeNotifications(count));
    }

    @Override
    public void onItemClick(int position) {
        showDetailsNotifications(position);
    }

    @Override
    public void onMarkRead(int position) {
        markNotificationRead(position, false);
    }

    @Override
    public void onOpenAction(int position) {
        markNotificationRead(position, true);
    }

    /**
     * Get notification details
     */
    private void showDetailsNotifications(int position) {
        // Tapping a row marks it read without redirect. Dialog-type actions then open at once,
        // while the mark-read request may still be pending.
        markNotificationRead(position, false);

        if (mNotifications.get(position) != null) {
            if (isActivateDailyReminderTypeAction(mNotifications.get(position))) {
                showDialogActivateDailyReminder(mNotifications.get(position));
            } else if (isAskNameAcademyTypeAction(mNotifications.get(position))) {
                showDialogFreeVsAcademy(mNotifications.get(position));
            } else if (isAskExamResultTypeAction(mNotifications.get(position))) {
                showDialogAskExamResult(mNotifications.get(position));
            } else {
                showDialogNotificationDetails(mNotifications.get(position));
            }
        }
    }

    /**
     * Mark notification as read
     */
    public void markNotificationRead (int position, boolean redirectAction) {
        // Cancel push notification from status bar
        deleteNotificationFromTheStatusBar(mNotifications.get(position).getId());

        // Only unread items go to the server, and the redirect then waits for that response on
        // both success and error. Items already read redirect immediately.
        if (!mNotifications.get(position).isRead()) {
            markNotificationReadServer(position, mNotifications, redirectAction);
        } else {
            if (redirectAction) {
                if (mNotifications.get(position) != null) {
                    navigateToNotificationAction(mNotifications.get(position));
                }
            }
        }
    }

    private void deleteNotificationFromTheStatusBar (int id) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so cancel is guarded.
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    private void markNotificationReadServer(final int position, final List<Notification> notifications, final boolean redirectAction) {
        showProgressDialog(this.getResources().getString(R.string.progress_dialog_sending_data));

        SoftwhisperService service = SwApiFactory.createRX();
        // The id comes from the list passed in, but both callbacks index mNotifications at the
        // same position.
        new Select<>(UserTable.class).findFirstRX()
                .flatMap(user -> service.markNotificationRead(user.getToken(), user.getEmail(), notifications.get(position).getId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(res -> onMarkNotificationReaderServer(redirectAction, position), e -> onMarkNotificationReaderServerError(e, redirectAction, position));
    }

    private void onMarkNotificationReaderServer(boolean redirectAction, int position) {
        // The count is clamped at zero so repeated decrements never show a negative badge.
        if (mUnreadCount > 0) {
            mUnreadCount--;
        }
        // The local item is flagged instead of refetching. The rebuild then drops its unread
        // marker and left swipe items.
        mNotifications.get(position).markRead();
        setupBadge(mUnreadCount);
        resetRecycler(getScrollPosition());
        hideProgressDialog();

        if (redirectAction) {
            if (mNotifications.get(position) != null) {
                navigateToNotificationAction(mNotifications.get(position));
            }
        }
    }

    private void onMarkNotificationReaderServerError(Throwable error, boolean redirectAction, int position) {
        hideProgressDialog();
        showSnack(error.getMessage());

        // The item stays unread locally on failure, but the redirect still happens so the action
        // is not blocked by mark-read.
        if (redirectAction) {
            if (mNotifications.get(position) != null) {
                navigateToNotificationAction(mNotifications.get(position));
            }
        }
    }

    private void navigateToNotificationAction(Notification notification) {
        // The dialog types are checked before the deeplink type; any other action goes to
        // manageActions.
        if (isActivateDailyReminderTypeAction(notification)) {
            showDialogActivateDailyReminder(notification);
        } else if (isAskNameAcademyTypeAction(notification)) {
            showDialogFreeVsAcademy(notification);
        } else if (isAskExamResultTypeAction(notification)) {
            showDialogAskExamResult(notification);
        } else if (isDeeplinkTypeAction(notification)) {
            manageDeeplinkTypeAction(notification.getAction());
        } else {
            manageActions(notification.getAction());
        }
    }

    /**
     * Swipe refresh
     */
    @Override
    public void onRefresh() {
        getNotificationsList(false);
    }

    private int getScrollPosition () {
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        // This returns RecyclerView.NO_POSITION (-1) when no row is fully visible.
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    private void setScrollPosition (int position) {
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPosition(position);
    }

    /**
     * View manage
     */
    private void showEmptyView() {
        mTvEmptyList.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mTvEmptyList.setVisibility(View.GONE);
    }

    private void hideNotificationList() {
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showNotificationList() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void manageViews() {
        if (mNotifications != null && mNotifications.size() > 0) {
            showNotificationList();
            hideEmptyView();
        } else {
            hideNotificationList();
            showEmptyView();
        }
    }

    private void reloadNotificationList() {
        getNotificationsList(false);
    }

    /**
     * Views are touched here, so delivery must be on the main thread; posting
     * ReloadNotificationsEvent triggers a full refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadNotificationsEvent(ReloadNotificationsEvent event) {
        reloadNotificationList();
    }
}
