/*
 * Robolectric tests of the home screen after login: which pager of tabs free and academy users
 * get, which pages it hosts, the unread notification badge, and how notification deep links switch
 * its page. Each test logs in through logIn, which returns the live HomeActivity. It then waits in
 * tabsShown until the chosen pager becomes visible, because that happens some time after the
 * screen opens. The server's stored account supplies the notification ids, and the badge
 * assertions follow how many of them remain unread there.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.domain.model.app.notifications.NotificationAction;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.presentation.activity.notifications.list.NotificationsListActivity;
import com.Valsano.TestPatron.presentation.fragment.ChoiceExamFragment;
import com.Valsano.TestPatron.presentation.fragment.academy.AcademyMapFragment;
import com.Valsano.TestPatron.presentation.fragment.marketplace.MarketPlaceFragment;
import com.Valsano.TestPatron.presentation.fragment.profile.EditProfileFragment;
import com.Valsano.TestPatron.presentation.fragment.stats.SimulationStatsFragment;
import com.Valsano.TestPatron.presentation.fragment.stats.TopicStatsFragment;
import com.Valsano.TestPatron.services.infrastruture.shared.AppConfigurationPreferences;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestBase {

    @Test
    public void afterLoginHomeOpensOnStudyWithEveryPageOfAFreeUserAndTheUnreadBadge() {
        HomeActivity home = logIn(newAccount());

        // A free account gets the pager without academy tabs, opened on page 0, and the academy
        // tab row stays hidden.
        ViewPager pager = tabsShown(home, R.id.container_without_academy);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.tabs_with_academy).getVisibility());
        List<Class<?>> pages = new ArrayList<>();
        // Only fragments hosted in this pager are collected, in the order the fragment manager
        // lists them; each must already be resumed with a view, so every page is built when home
        // opens, not only the visible one.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container_without_academy) {
                assertTrue(page.isResumed() && page.getView() != null);
                pages.add(page.getClass());
            }
        }
        // The list comparison is by position, so the page order is asserted as well as which pages
        // exist.
        assertEquals(Arrays.asList(ChoiceExamFragment.class, SimulationStatsFragment.class, TopicStatsFragment.class,
                AcademyMapFragment.class, MarketPlaceFragment.class, EditProfileFragment.class), pages);
        // the two welcome notifications of a new account, counted by the server
        TextView badge = home.findViewById(R.id.badge_notifications_profile);
        // Polled, because the count comes from the server after the screen is already showing.
        await(() -> badge.getText().toString().equals("2"));
        // the server's daily allowance for free users, which the study and subscription screens show
        await(() -> new AppConfigurationPreferences(home).getTotalExamsAllowed() == 3);
    }

    @Test
    public void aUserOfAnAcademyGetsTheAcademySetWithoutTheMap() {
        String email = "alumno.azul@example.com";
        // Only the last argument, "AZUL", sets this account apart from one made by newAccount, and
        // the assertions expect it to count as an academy user; toBlocking().first() waits for the
        // registration before logging in.
        SwApiFactory.createRX().registerRx(email, PASSWORD, PASSWORD, "Luis", null, null, null, null, "AZUL")
                .toBlocking().first();

        HomeActivity home = logIn(email);

        ViewPager pager = tabsShown(home, R.id.container_with_academy);
        // Five pages, one fewer than the free user's six.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.tabs_without_academy).getVisibility());
    }

    @Test
    public void notificationOpenedFromTheSplashIsShownItsDeepLinkMovesToStatisticsAndTheBadgeDropsOnceRead() {
        String email = newAccount();
        logIn(email);
        // The id of the account's first notification on the server, so the Notification built
        // below refers to a real one and reading it lowers the badge from 2 to 1.
        int welcome = server.account(email).getAsJsonArray("notifications").get(0)
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();
        Notification notification = new Notification(welcome, "Tus estadísticas", "Mira cómo vas.", "01/06/2025",
                false, true, new NotificationAction("open_deep_link", "testpatron://statistics"));

        // The splash receives the notification in its intent and hands off to HomeActivity, which
        // next picks up.
        open(SplashActivity.class, SplashActivity.newIntent(RuntimeEnvironment.getApplication(), notification));
        HomeActivity home = next(HomeActivity.class);
        ViewPager pager = tabsShown(home, R.id.container_without_academy);
        // The latest dialog is the notification itself, recognised by its message text.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mira cómo vas.", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Drains the main looper so the deep link's page change is applied before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        TextView badge = home.findViewById(R.id.badge_notifications_profile);
        await(() -> badge.getText().toString().equals("1"));
    }

    @Test
    public void deepLinkFromAnotherScreenTurnsTheStoppedHomeToTopicStatisticsAndBringsItBack() {
        HomeActivity home = logIn(newAccount());
        ViewPager pager = tabsShown(home, R.id.container_without_academy);
        // Pausing and stopping home by hand puts it in the background, as when another screen
        // covers it; the pager reference stays usable.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        NotificationsListActivity list = open(NotificationsListActivity.class);
        // Cleared so that the next started activity read below can only be the one the deep link
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        list.manageDeeplinkTypeAction(new NotificationAction("open_deep_link", "testpatron://statistics/topics"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals compares the whole flag set, so CLEAR_TOP must be the only flag on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    /** Waits for home to show the tab set of that pager, and returns the pager. */
    private static ViewPager tabsShown(HomeActivity home, int pagerId) {
        ViewPager pager = home.findViewById(pagerId);
        await(() -> pager.getVisibility() == View.VISIBLE);
        return pager;
    }
}
