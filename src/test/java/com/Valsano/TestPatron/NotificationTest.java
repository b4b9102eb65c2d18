/*
 * Robolectric tests of push notifications from end to end: data messages handed to GCMSentMessage,
 * system notifications while the app is in the background, the notifications list with its taps,
 * swipes and pull to refresh, the preference switches, and upload of the push token. A shadow of
 * FirebaseInstanceId issues a fixed device token, and device uses it as the key of the account's
 * device record on the test server. Tests either set the front screen with inFront or give
 * ActivityManager a background process, and the pushes then become in-app dialogs or system
 * notifications. Results are checked against the server's stored account and the local UserTable
 * row, mostly by polling with await, since network calls finish later. Tests that point the
 * testpatron.server property at an address where nothing answers set it back to server.url()
 * before they end.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.CompleteDataToDoExamActivity;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.presentation.activity.notifications.list.NotificationsListActivity;
import com.Valsano.TestPatron.presentation.activity.notifications.preferences.NotificationsPreferencesActivity;
import com.Valsano.TestPatron.services.net.gcm.GCMSentMessage;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import es.sw.database.table.Table;
import es.sw.gcm.QuickstartPreferences;
import es.sw.gcm.SWRegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs the token shadow for every test in this class.
 */
@Config(shadows = NotificationTest.ShadowFirebaseInstanceId.class)
public class NotificationTest extends AppTestBase {

    /**
     * The token the shadow issues unless a test changes it; tests that change it restore it in
     * finally, because the field is static and later tests would otherwise see the changed value.
     */
    private static final String TOKEN = "token-del-dispositivo";

    @Test
    public void foregroundPushWithDeepLinkMovesHomeToItsTab() {
        String email = newAccount();
        HomeActivity home = logIn(email);
        ViewPager pages = home.findViewById(R.id.container_without_academy);
        await(() -> pages.getAdapter() != null);
        // With home reported in front, the push becomes an in-app dialog rather than a system
        // notification.
        inFront(HomeActivity.class);

        // The id of an existing notification of the account, so the app can mark that same one
        // read on the server.
        push(welcomeId(email, 1), "{\"action_type\":\"open_deep_link\",\"action_param\":\"testpatron://statistics\"}");

        // The notification is marked read on receipt, before the dialog is answered.
        await(() -> isRead(email, 1));
        clickDialog("Aviso", DialogAction.POSITIVE);
        // The positive button ran the deep link, which lands on page 1.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void backgroundPushShowsSystemNotificationThatOpensHomeWithIt() {
        String email = newAccount();
        logIn(email);
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, new String[0]);
        // A single process of the app with cached importance reports the app as not in front, so
        // the push is posted as a system notification.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(process));

        int id = welcomeId(email, 1);
        push(id, "{\"action_type\":\"open_deep_link\",\"action_param\":\"testpatron://updateprofile\"}");

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The system notification is posted under the pushed notification's id.
        android.app.Notification shown = shadowOf(notifications).getNotification(id);
        assertEquals("Aviso", shadowOf(shown).getContentTitle().toString());
        // The intent saved in the notification's PendingIntent is what a tap launches; it is
        // opened through the splash, as the system would.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        open(SplashActivity.class, tap);
        next(HomeActivity.class);
        await(() -> isRead(email, 1));
        clickDialog("Aviso", DialogAction.POSITIVE);
        // The updateprofile deep link starts CompleteDataToDoExamActivity.
        assertEquals(CompleteDataToDoExamActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profilePushRefillsTheProfileTabWithoutAskingAndLaterPicksStillSave() {
        String email = newAccount();
        HomeActivity home = logIn(email);
        View tab = ProfileTest.profile(home).getView();
        Spinner community = tab.findViewById(R.id.aep_cccaa_sp);
        // The current adapter instance is kept, so a later refill can be told apart by a different
        // instance.
        Object filled = community.getAdapter();
        // changed on the web
        SwApiFactory.createRX().updateUserRx(storedUser().getToken(), email, "Ana Web", null, null, null, null).toBlocking().first();
        inFront(HomeActivity.class);
        // Counted before the push, so the assertion at the end shows the push added no dialog.
        long shown = alerts();

        push(welcomeId(email, 1), "{\"action_type\":\"open_deep_link\",\"action_param\":\"testpatron://action/updateprofile\"}");

        // A new adapter together with the server's name shows the form was refilled.
        await(() -> community.getAdapter() != filled
                && "Ana Web".equals(((TextView) tab.findViewById(R.id.aep_name_et)).getText().toString()));
        // A pick made after the refill must still be saved: position 8 ends up as community_id 8
        // on the server.
        community.setSelection(8);
        await(() -> server.account(email).has("community_id"));
        assertEquals(8, server.account(email).get("community_id").getAsInt());
        assertEquals(shown, alerts());
    }

    @Test
    public void pushesThatAskSendTheUsersAnswer() {
        String email = newAccount();
        logIn(email);
        inFront(HomeActivity.class);
        // One existing id serves all three pushes; only the action differs between them.
        int id = welcomeId(email, 0);

        // Answering yes to this action turns the daily reminder on in the server's account.
        push(id, "{\"action_type\":\"activate_daily_reminder\",\"action_param\":\"-\"}");
        clickDialog("Aviso", DialogAction.POSITIVE);
        await(() -> server.account(email).get("daily_reminder").getAsBoolean());

        // Answering yes here stores "Por libre" as the academy name.
        push(id, "{\"action_type\":\"ask_name_academy\",\"action_param\":\"-\"}");
        clickDialog("Aviso", DialogAction.POSITIVE);
        await(() -> server.account(email).has("academy_name"));
        assertEquals("Por libre", server.account(email).get("academy_name").getAsString());

        push(id, "{\"action_type\":\"ask_exam_result\",\"action_param\":\"-\"}");
        // Answering no stores "No apto" and opens a second dialog, titled "¡Ánimo!", whose
        // positive button starts CompleteDataToDoExamActivity.
        clickDialog("Aviso", DialogAction.NEGATIVE);
        await(() -> server.account(email).has("exam_result"));
        assertEquals("No apto", server.account(email).get("exam_result").getAsString());
        clickDialog("¡Ánimo!", DialogAction.POSITIVE);
        assertEquals(CompleteDataToDoExamActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsTheAccountsNotificationsAndATapMarksOneReadAndRunsItsAction() {
        String email = newAccount();
        logIn(email);
        NotificationsListActivity list = open(NotificationsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_notifications_list);
        // Rows are bound after the load finishes; waiting for position 1 ensures both
        // notifications of a new account are shown.
        await(() -> row(rows, 1) != null);
        assertEquals("2", badge(list));
        assertEquals("Empieza hoy", ((TextView) row(rows, 1).findViewById(R.id.tv_title)).getText().toString());

        // Tapping marks only row 1 read: the badge drops to 1, row 0 stays unread, and the row's
        // dialog then leads to HomeActivity.
        row(rows, 1).performClick();

        await(() -> isRead(email, 1) && "1".equals(badge(list)));
        assertFalse(isRead(email, 0));
        clickDialog("Empieza hoy", DialogAction.POSITIVE);
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipeItemsMarkARowReadOrRunItsAction() {
        String email = newAccount();
        logIn(email);
        NotificationsListActivity list = open(NotificationsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_notifications_list);
        await(() -> row(rows, 1) != null);

        // A drag to the right uncovers the left items; the first of them marks row 0 read without
        // opening any dialog and hides its unread dot.
        swipeAndTap(row(rows, 0), 400);
        await(() -> isRead(email, 0) && "1".equals(badge(list)));
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.view_unread).getVisibility());
        assertEquals(0, alerts());

        // A drag to the left uncovers the right items; the first of them marks row 1 read and
        // starts HomeActivity, which is polled for because the start comes later.
        swipeAndTap(row(rows, 1), -400);
        await(() -> isRead(email, 1));
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingTheListReloadsIt() throws Exception {
        String email = newAccount();
        logIn(email);
        NotificationsListActivity list = open(NotificationsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_notifications_list);
        await(() -> row(rows, 1) != null);
        UserTable user = storedUser();
        // Marks the first notification read behind the app's back, so only a reload can show it as
        // read.
        SwApiFactory.createRX().markNotificationRead(user.getToken(), user.getEmail(), welcomeId(email, 0)).toBlocking().first();

        SwipeRefreshLayout refresh = list.findViewById(R.id.swiperefresh);
        // A 1500 pixel pull down from the top corner starts the refresh spinner at once.
        drag(refresh, 0, 1500);
        assertTrue(refresh.isRefreshing());
        // Robolectric plays the spinner's animation but draws nothing, so its view never reports
        // the end that starts the refresh: that report is made here.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            // The spinner view is matched by its simple class name because its class is not
            // referenced directly here.
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(refresh.getChildAt(i));
            }
        }

        // The reload shows the server's change: the badge drops to 1 and row 0 loses its unread
        // dot.
        await(() -> "1".equals(badge(list)) && row(rows, 0) != null
                && row(rows, 0).findViewById(R.id.view_unread).getVisibility() == View.INVISIBLE);
        await(() -> !refresh.isRefreshing());
    }

    @Test
    public void failedLoadsStopTheSpinnerAndALaterLoadShowsTheList() {
        logIn(newAccount());
        // Set before the screen is built, so its first load fails and the error shows in a
        // snackbar.
        System.setProperty("testpatron.server", "http://127.0.0.1:9");
        ActivityController<NotificationsListActivity> screen = Robolectric.buildActivity(NotificationsListActivity.class).setup();
        NotificationsListActivity list = screen.get();
        SwipeRefreshLayout refresh = list.findViewById(R.id.swiperefresh);
        await(() -> snackbarText(list) != null);
        refresh.setRefreshing(true);
        // A refresh that also fails must still stop the spinner.
        list.onRefresh();
        await(() -> !refresh.isRefreshing());

        System.setProperty("testpatron.server", server.url());
        // With the server restored, pausing and resuming the screen loads the list again, which
        // the rows appearing show.
        screen.pause().resume();
        RecyclerView rows = list.findViewById(R.id.recycler_notifications_list);
        await(() -> row(rows, 1) != null);
    }

    @Test
    public void preferenceSwitchesSendTheUsersChoices() throws Exception {
        String email = newAccount();
        logIn(email);
        // Runs the services started at login, which register the device, so device(email) exists
        // before the main switch changes it.
        runStartedServices();
        NotificationsPreferencesActivity preferences = open(NotificationsPreferencesActivity.class);
        ToggleButton main = preferences.findViewById(R.id.switch_main_notis);
        ToggleButton daily = preferences.findViewById(R.id.switch_daily_reminder);
        ToggleButton offers = preferences.findViewById(R.id.switch_offers_and_promotions);
        await(() -> daily.getVisibility() == View.VISIBLE);
        // Defaults for a new account: notifications on, daily reminder off, offers on.
        assertTrue(main.isChecked());
        assertFalse(daily.isChecked());
        assertTrue(offers.isChecked());

        // Turning the main switch off updates the device record on the server and the local
        // enabled_notifications flag, read here with true as its default.
        main.performClick();
        await(() -> !device(email).get("want_to_receive_notifications").getAsBoolean());
        await(() -> !QuickstartPreferences.getBoolean(app(), "enabled_notifications", true));
        daily.performClick();
        await(() -> server.account(email).get("daily_reminder").getAsBoolean());
        offers.performClick();
        await(() -> !server.account(email).get("accepts_marketing").getAsBoolean());
        // The local user row follows the server: offers off, while the daily reminder stays on.
        await(() -> !storedUser().isActivateOffersAndPromotions());
        assertTrue(storedUser().isActivateDailyReminder());
    }

    @Test
    public void refusedMainChoicePutsTheSwitchBackOnce() throws Exception {
        logIn(newAccount());
        NotificationsPreferencesActivity preferences = open(NotificationsPreferencesActivity.class);
        ToggleButton main = preferences.findViewById(R.id.switch_main_notis);
        await(() -> preferences.findViewById(R.id.switch_daily_reminder).getVisibility() == View.VISIBLE);
        // A device without a push token: the server refuses to register it.
        ShadowFirebaseInstanceId.token = null;
        try {
            main.performClick();
            await(() -> alerts() > 0);
            // After the first alert, the pause and the further wait give any second alert time to
            // appear before the count is checked.
            Thread.sleep(500);
            await(() -> true);
        } finally {
            ShadowFirebaseInstanceId.token = TOKEN;
        }

        assertTrue(main.isChecked());
        // Exactly one alert, and the switch is back on.
        assertEquals(1, alerts());
    }

    @Test
    public void failedReminderAndOffersChoicesPutTheirSwitchesBack() {
        String email = newAccount();
        logIn(email);
        NotificationsPreferencesActivity preferences = open(NotificationsPreferencesActivity.class);
        ToggleButton daily = preferences.findViewById(R.id.switch_daily_reminder);
        ToggleButton offers = preferences.findViewById(R.id.switch_offers_and_promotions);
        await(() -> daily.getVisibility() == View.VISIBLE);
        // Set only after the screen has loaded, so just the switch requests fail; each failure
        // shows one alert and puts its switch back.
        System.setProperty("testpatron.server", "http://127.0.0.1:9");
        daily.performClick();
        await(() -> alerts() == 1);
        offers.performClick();
        await(() -> alerts() == 2);
        assertFalse(daily.isChecked());
        assertTrue(offers.isChecked());

        System.setProperty("testpatron.server", server.url());
        // With the server restored, the offers change now goes through, and the reminder stays off
        // both locally and on the server, so the failed click left nothing behind.
        offers.performClick();
        await(() -> !storedUser().isActivateOffersAndPromotions());
        assertFalse(storedUser().isActivateDailyReminder());
        assertFalse(server.account(email).get("daily_reminder").getAsBoolean());
    }

    @Test
    public void loginUploadsThePushToken() throws Exception {
        String email = newAccount();
        logIn(email);

        // The token is uploaded by a service that login starts; running the started services
        // carries out the upload.
        runStartedServices();

        assertEquals("android", device(email).get("os").getAsString());
        assertFalse(SWRegistrationIntentService.needGCMTokenUpload(app()));
    }

    @Test
    public void aNewTokenIsUploadedForTheLoggedUser() throws Exception {
        String email = newAccount();
        logIn(email);
        runStartedServices();
        // The shadow must issue the new token too, since registration reads it from
        // FirebaseInstanceId and not from the onNewToken argument.
        ShadowFirebaseInstanceId.token = "token-nuevo";
        try {
            Robolectric.buildService(GCMSentMessage.class).create().get().onNewToken("token-nuevo");
            runStartedServices();
        } finally {
            ShadowFirebaseInstanceId.token = TOKEN;
        }

        // The account's devices are keyed by token.
        assertTrue(server.account(email).getAsJsonObject("devices").has("token-nuevo"));
    }

    @Test
    public void registrationSendsTheDevicesToken() throws Exception {
        // Registers through the registration form, so the token upload follows registration rather
        // than login.
        fillRegistration("conpush@example.com");
        runStartedServices();

        await(() -> server.account("conpush@example.com") != null);
        assertEquals("android", device("conpush@example.com").get("os").getAsString());
    }

    // Helpers
    //--------------------------------------------------------------------

    /** The device's push registration, which Robolectric lacks: it has issued this token. */
    @Implements(FirebaseInstanceId.class)
    public static class ShadowFirebaseInstanceId {
        /**
         * Static and mutable: shared by every shadow instance and every test in the run.
         */
        static String token = TOKEN;

        @Implementation
        protected String getToken() {
            return token;
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands the app's push service a data message, as the device's push service does. */
    private static void push(int id, String action) {
        // The data keys the app reads from a push; action is itself a JSON string holding
        // action_type and action_param.
        Map<String, String> data = new HashMap<>();
        data.put("id", String.valueOf(id));
        data.put("title", "Aviso");
        data.put("message", "Mira esto");
        data.put("date", "14/06/2025");
        data.put("has_close_button", "true");
        data.put("action", action);
        // A new service for each push, as the system creates it.
        GCMSentMessage service = Robolectric.buildService(GCMSentMessage.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
    }

    /** The system's answer to "which screen is in front". */
    private static void inFront(Class<? extends Activity> screen) {
        // Replaces the task list with one task whose top activity is the given screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), screen);
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    private static JsonObject welcome(String email, int index) {
        // Notifications in the server's order; a new account has two, at indexes 0 and 1.
        return server.account(email).getAsJsonArray("notifications").get(index).getAsJsonObject();
    }

    private static int welcomeId(String email, int index) {
        return welcome(email, index).getAsJsonObject("data").get("id").getAsInt();
    }

    private static boolean isRead(String email, int index) {
        // The read flag as stored on the server, not as the app shows it.
        return welcome(email, index).get("read").getAsBoolean();
    }

    /** The account's device of the token that the device has issued. */
    private static JsonObject device(String email) {
        return server.account(email).getAsJsonObject("devices").getAsJsonObject(TOKEN);
    }

    private static UserTable storedUser() {
        try {
            // The first UserTable row is the logged-in user; the checked exception is wrapped so
            // lambdas passed to await can call this.
            return Table.findFirst(UserTable.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static View row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // Null while the position has no bound view, so callers poll until it appears.
        return holder == null ? null : holder.itemView;
    }

    private static String badge(Activity screen) {
        TextView badge = screen.findViewById(R.id.badge_text);
        // Null while the badge is hidden, so a check such as "1".equals(badge(list)) fails until
        // it shows.
        return badge == null || badge.getVisibility() != View.VISIBLE ? null : badge.getText().toString();
    }

    /** A finger's drag across the view, from its top left corner. */
    private static void drag(View view, float dx, float dy) {
        // All events share one down time; ten moves come 10 ms apart, each a tenth further. For dy
        // 1500 the moves go down 150 px each, and the up comes at 110 ms at (10, 1510).
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    10 + dx * step / 10, 10 + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    /** Drags the row open to one side (right: the left items) and taps the item it uncovers. */
    private static void swipeAndTap(View row, float dx) {
        drag(row, dx, 0);
        // Lets the swipe animation finish before the uncovered items are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 0 holds the left items, uncovered by a drag to the right; child 1 holds the right
        // items.
        ViewGroup items = (ViewGroup) ((ViewGroup) row).getChildAt(dx > 0 ? 0 : 1);
        assertEquals(View.VISIBLE, items.getVisibility());
        items.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The error and message dialogs shown so far. */
    private static long alerts() {
        // Counts every dialog shown since the test began, dismissed ones included, leaving out
        // progress dialogs.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MaterialDialog && !isProgress(d)).count();
    }

    private static boolean isProgress(Dialog dialog) {
        return ((MaterialDialog) dialog).getProgressBar() != null;
    }

    /** Waits for the dialog with this title and presses one of its buttons. */
    private static void clickDialog(String title, DialogAction button) {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The title check matters when dialogs follow one another, as after ask_exam_result,
            // so the button is pressed on the intended one.
            return dialog instanceof MaterialDialog && dialog.isShowing()
                    && title.equals(((MaterialDialog) dialog).getTitleView().getText().toString());
        });
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
        await(() -> true);
    }
}
