/*
 * Builds the home once the stored academy is known and keeps it in step with later changes.
 * onCreate binds the views, sets the toolbar, registers the HomeEvents subscriber and asks
 * BaseActivity for the academy. The resulting callbacks end in showTabs, which adopts one pager
 * and tab pair, fills it from a page array and only then fetches the unread count. Every other
 * step reads the pages array: showPage maps a page value to its position in it, and the adapter
 * turns positions back into fragments and titles. A change of set, or an UpdateHomeEvent, restarts
 * the activity instead of rebuilding the pager in place.
 */
package com.Valsano.TestPatron.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.events.UpdateHomeEvent;
import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;
import com.Valsano.TestPatron.presentation.fragment.ChoiceExamFragment;
import com.Valsano.TestPatron.presentation.fragment.academy.AcademyMapFragment;
import com.Valsano.TestPatron.presentation.fragment.marketplace.MarketPlaceFragment;
import com.Valsano.TestPatron.presentation.fragment.profile.EditProfileFragment;
import com.Valsano.TestPatron.presentation.fragment.stats.SimulationStatsFragment;
import com.Valsano.TestPatron.presentation.fragment.stats.TopicStatsFragment;
import com.Valsano.TestPatron.presentation.widget.SmartViewPager;
import com.Valsano.TestPatron.services.infrastruture.shared.AppConfigurationPreferences;
import com.Valsano.TestPatron.services.net.responses.AppConfigurationCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.CountUnreadNotificationsCloudWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.google.android.material.tabs.TabLayout;

import es.sw.bus.MoreInfoSubscriptionEvent;
import es.sw.bus.ReloadCountUnreadNotificationsEvent;
import es.sw.bus.UpdateBadgeNotifications;
import es.sw.bus.eventsdeeplink.NavigateToMarketEvent;
import es.sw.bus.eventsdeeplink.NavigateToProfileEvent;
import es.sw.bus.eventsdeeplink.NavigateToStatisticsEvent;
import es.sw.bus.eventsdeeplink.NavigateToStatisticsExamsEvent;
import es.sw.bus.eventsdeeplink.NavigateToStatisticsTopicsEvent;
import es.sw.bus.eventsdeeplink.NavigateToStudyEvent;
import es.sw.database.core.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Main screen after login or splash: a toolbar over one of two tab sets, chosen by the stored
 * academy. Users of an academy get study, exam and topic statistics, market and profile. Users of
 * the free academy (AcademyTable.isTestPatron) also get the map of nearby academies, before the
 * market.
 */
public class HomeActivity extends BaseActivity {

    /**
     * newIntent stores the wrapped notification under this key and onCreate reads it back, so both
     * sides must use the same string.
     */
    private static final String EXTRA_NOTIFICATION = "notification";

    /*
     * Pages. The deep links name study, statistics (exams, topics), market and profile, so every
     * set has them; statistics opens its first page, the exam statistics.
     */
    private static final int PAGE_STUDY = 0;
    /**
     * Page values index PAGE_TITLES and are what getItem switches on. They are not pager
     * positions, which depend on the set in use.
     */
    private static final int PAGE_STATISTICS_EXAMS = 1;
    private static final int PAGE_STATISTICS_TOPICS = 2;
    private static final int PAGE_ACADEMIES = 3;
    private static final int PAGE_MARKET = 4;
    private static final int PAGE_PROFILE = 5;

    /**
     * Tab titles, indexed by page.
     */
    private static final int[] PAGE_TITLES = {
            R.string.home_tab_study,
            R.string.home_tab_statistics_exams,
            R.string.home_tab_statistics_topics,
            R.string.home_tab_academies,
            R.string.home_tab_market,
            R.string.home_tab_profile};

    /**
     * Without PAGE_ACADEMIES, the positions shift after the topic statistics: PAGE_MARKET (4) sits
     * at position 3 and PAGE_PROFILE (5) at position 4. In this set, showPage(PAGE_ACADEMIES)
     * finds no match and does nothing.
     */
    private static final int[] PAGES_WITH_ACADEMY = {PAGE_STUDY, PAGE_STATISTICS_EXAMS,
            PAGE_STATISTICS_TOPICS, PAGE_MARKET, PAGE_PROFILE};
    /**
     * All six values in order, so in this set each position equals its page value.
     */
    private static final int[] PAGES_WITHOUT_ACADEMY = {PAGE_STUDY, PAGE_STATISTICS_EXAMS,
            PAGE_STATISTICS_TOPICS, PAGE_ACADEMIES, PAGE_MARKET, PAGE_PROFILE};

    /**
     * Both pager and tab pairs are bound from the layout. showTabs adopts one pair and makes it
     * visible, leaving the other as the layout declares it.
     */
    @BindView(R.id.main_content) View view;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabs_with_academy) TabLayout tabLayoutWithAcademy;
    @BindView(R.id.tabs_without_academy) TabLayout tabLayoutWithoutAcademy;
    @BindView(R.id.container_with_academy) SmartViewPager viewPagerWithAcademy;
    @BindView(R.id.container_without_academy) SmartViewPager viewPagerWithoutAcademy;

    /**
     * The set on screen. pages stays null until the stored academy has been read, and the
     * navigation events do nothing until then.
     */
    private int[] pages;
    /**
     * These point at the adopted pair once showTabs has run and are null before that; showPage
     * avoids them by checking pages first.
     */
    private SmartViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * A single instance, so the register in onCreate and the unregister in onDestroy act on the
     * same subscriber.
     */
    private final HomeEvents homeEvents = new HomeEvents();

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /**
     * The notification is wrapped with Parceler, and onCreate shows it.
     */
    public static Intent newIntent(Context context, Notification notification) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Parcels.wrap turns the notification into a Parcelable for the extra, and onCreate
        // reverses this with Parcels.unwrap.
        intent.putExtra(EXTRA_NOTIFICATION, Parcels.wrap(notification));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come before setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        // Set before BaseActivity.onStart, which paints the action bar.
        setSupportActionBar(toolbar);
        // Pairs with the unregister in onDestroy. EventBus throws when the same subscriber is
        // registered twice, so this must run once per instance.
        EventBus.getDefault().register(homeEvents);

        // The tab set is chosen in onLoadAppAspect / onNotLoadAppAspect.
        loadAppAspect();
        // Runs alongside the academy read and does not depend on which tab set is chosen.
        fetchAppConfiguration();

        // A restored activity has already shown its notification.
        if (savedInstanceState == null) {
            Notification notification = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_NOTIFICATION));
            if (notification != null) {
                showNotification(notification);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no bus event reaches this instance while it is
        // being torn down.
        EventBus.getDefault().unregister(homeEvents);
        super.onDestroy();
    }

    /**
     * Reads the stored academy again: repaints the academy colours, and reloads the home when the
     * user has moved into or out of an academy.
     */
    public void reloadAppAspect() {
        loadAppAspect();
    }

    @Override
    protected void onLoadAppAspect(AcademyTable academyTable) {
        // A member of an academy gets the five-page set, and the free academy gets all six,
        // including the map.
        showTabs(!academyTable.isTestPatron());
    }

    /**
     * No stored academy counts as no academy.
     */
    @Override
    protected void onNotLoadAppAspect() {
        showTabs(false);
    }

    // region > Tabs

    /**
     * The set is built once. A later read that asks for the other set reloads the home, so no page
     * of the old set is left behind.
     */
    private void showTabs(boolean withAcademy) {
        int[] fittingPages = withAcademy ? PAGES_WITH_ACADEMY : PAGES_WITHOUT_ACADEMY;
        // First call: adopt the pair that fits, give it the adapter and start the count request.
        if (pages == null) {
            pages = fittingPages;
            viewPager = withAcademy ? viewPagerWithAcademy : viewPagerWithoutAcademy;
            tabLayout = withAcademy ? tabLayoutWithAcademy : tabLayoutWithoutAcademy;

            // The adapter holds the same array as pages, so positions mean the same to both.
            viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), pages));
            // Every page stays alive, so pages that listen while off screen (the profile badge,
            // the statistics broadcasts) are there from the start.
            viewPager.setOffscreenPageLimit(pages.length - 1);
            // setupWithViewPager creates one tab per adapter page, titled by getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // Only now is the profile page there to take the count.
            fetchCountUnreadNotifications();
        } else if (pages != fittingPages) {
            // A reference check is enough, since pages only ever holds one of the two constant
            // arrays. Example: pages is the six-page array and the academy read now reports a
            // member academy, so fittingPages is the five-page array and the home restarts.
            reloadHome();
            // Returning skips the colour step, because this instance is finishing.
            return;
        }
        // The tabs continue the toolbar, which BaseActivity paints with the navigation colour.
        tabLayout.setBackgroundColor(getAppColorStyle().getNavigationColor());
    }

    /**
     * Moves to the page when the set on screen has it.
     */
    private void showPage(int page) {
        // Navigation events that arrive before the academy has been read are dropped, not queued.
        if (pages == null) return;
        // A linear scan for the page value; in the five-page set, PAGE_PROFILE (5) matches at
        // position 4.
        for (int position = 0; position < pages.length; position++) {
            if (pages[position] == page) {
                // The values within a set are distinct, so at most one position matches.
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Starts a fresh home and closes this one. finish() comes first, so the start is not handed
     * back to this instance as the top of the stack.
     */
    private void reloadHome() {
        finish();
        startActivity(newIntent(this));
    }

    // endregion

    /**
     * Same dispatch as BaseActivity.onReceivedNewNotification, which reacts only in the front
     * activity and so not while this one is being created.
     */
    private void showNotification(Notification notification) {
        // The read mark is sent for every type before any dialog shows.
        markNotificationReadServer(notification.getId());
        // The types are tried in this order and the first match wins; any other type gets the
        // plain details dialog.
        if (isActivateDailyReminderTypeAction(notification)) {
            showDialogActivateDailyReminder(notification);
        } else if (isAskNameAcademyTypeAction(notification)) {
            showDialogFreeVsAcademy(notification);
        } else if (isAskExamResultTypeAction(notification)) {
            showDialogAskExamResult(notification);
        } else {
            showDialogNotificationDetails(notification);
        }
    }

    // region > Requests

    /**
     * Stores the number of exams a free user may take, which the study and profile pages and the
     * subscription screen show. Errors keep the stored number.
     */
    private void fetchAppConfiguration() {
        // A new service object is made for each request, and none is kept on the activity.
        SoftwhisperService softService = SwApiFactory.createRX();
        // The first stored user supplies the token and email for the request. subscribeOn moves
        // the database read and the call off the main thread, and observeOn brings the results
        // back to it. bindToLifecycle ends the subscription with the activity, so no callback
        // reaches a destroyed screen.
        new Select<>(UserTable.class)
                .findFirstRX()
                .flatMap(user -> softService.getAppConfigurationRX(user.getToken(), user.getEmail()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(wrapper -> onFetchAppConfiguration(wrapper), er -> onFetchAppConfigurationError(er));
    }

    private void onFetchAppConfiguration(AppConfigurationCloudWrapper wrapper) {
        // Both flags are required, so a successful reply without data leaves the stored number as
        // it was.
        if (wrapper.isSuccess() && wrapper.hasData()) {
            new AppConfigurationPreferences(this).setTotalExamsAllowed(wrapper.data.total_exams_allowed);
        }
    }

    /**
     * Present so that an error has a handler: RxJava 1 raises OnErrorNotImplementedException when
     * a subscription made without one receives an error.
     */
    private void onFetchAppConfigurationError(Throwable throwable) {
    }

    /**
     * Posts the server's unread count for the badge of the profile page. Errors keep the badge as
     * it is.
     */
    private void fetchCountUnreadNotifications() {
        // Same chain as fetchAppConfiguration, so it also runs off the main thread and stops with
        // the activity.
        SoftwhisperService softService = SwApiFactory.createRX();
        new Select<>(UserTable.class)
                .findFirstRX()
                .flatMap(user -> softService.getCountUnreadNotifications(user.getToken(), user.getEmail()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(wrapper -> onFetchCountUnreadNotifications(wrapper), er -> onFetchCountUnreadNotificationsError(er));
    }

    private void onFetchCountUnreadNotifications(CountUnreadNotificationsCloudWrapper wrapper) {
        if (wrapper.isSuccess() && wrapper.hasData()) {
            // The count goes out on the bus, so the activity needs no reference to the profile
            // fragment. That fragment must already be listening, which is why the first fetch
            // waits for showTabs.
            EventBus.getDefault().post(new UpdateBadgeNotifications(wrapper.data.unread));
        }
    }

    private void onFetchCountUnreadNotificationsError(Throwable throwable) {
    }

    // endregion

    /**
     * Bus subscriber that stays registered from onCreate to onDestroy. These events are mostly
     * posted by screens opened over this one (a deep link, an instructions screen, the academy
     * screen), while BaseActivity has taken this activity off the bus between onStop and onStart.
     * Public, because EventBus calls its methods by reflection.
     */
    public class HomeEvents {

        /**
         * MAIN thread mode runs each handler on the main thread, whatever thread posted the event,
         * so the pager can be touched directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNavigateToStudyEvent(NavigateToStudyEvent event) {
            showPage(PAGE_STUDY);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNavigateToStatisticsEvent(NavigateToStatisticsEvent event) {
            showPage(PAGE_STATISTICS_EXAMS);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNavigateToStatisticsExamsEvent(NavigateToStatisticsExamsEvent event) {
            showPage(PAGE_STATISTICS_EXAMS);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNavigateToStatisticsTopicsEvent(NavigateToStatisticsTopicsEvent event) {
            showPage(PAGE_STATISTICS_TOPICS);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNavigateToMarketEvent(NavigateToMarketEvent event) {
            showPage(PAGE_MARKET);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNavigateToProfileEvent(NavigateToProfileEvent event) {
            showPage(PAGE_PROFILE);
        }

        /**
         * Posted when the user asks for more information in the daily-limit dialog of an
         * instructions screen, which then closes.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMoreInfoSubscriptionEvent(MoreInfoSubscriptionEvent event) {
            // HomeActivity.this is needed because, inside the inner class, this is the subscriber.
            startActivity(SubscriptionInfoActivity.newIntent(HomeActivity.this));
        }

        /**
         * Posted after a notification has been marked read on the server.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReloadCountUnreadNotificationsEvent(ReloadCountUnreadNotificationsEvent event) {
            // Fetches again rather than decrementing locally, so the badge shows the server's
            // count.
            fetchCountUnreadNotifications();
        }

        /**
         * Posted by AcademyActivity when the user's academy has changed, just before it closes.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateHomeEvent(UpdateHomeEvent event) {
            // Restarts even when the new academy fits the current set, so every page is created
            // anew.
            reloadHome();
        }
    }

    /**
     * One fragment per page of the set. FragmentPagerAdapter keeps the fragments under tags of the
     * pager id, so the two pagers never share one, and a restored activity finds its pages again.
     * The one-argument constructor keeps setUserVisibleHint, which the pages rely on.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        /**
         * The page values in position order, the same array as the activity's pages field.
         */
        private final int[] pages;

        HomePagerAdapter(FragmentManager fm, int[] pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            // Switches on the page value held at the position, not on the position itself.
            // Example: position 3 of the five-page set holds PAGE_MARKET, so this returns
            // MarketPlaceFragment.
            switch (pages[position]) {
                case PAGE_STUDY:
                    return ChoiceExamFragment.newInstance();
                case PAGE_STATISTICS_EXAMS:
                    return SimulationStatsFragment.newInstance();
                case PAGE_STATISTICS_TOPICS:
                    return TopicStatsFragment.newInstance();
                case PAGE_ACADEMIES:
                    return AcademyMapFragment.newInstance();
                case PAGE_MARKET:
                    return MarketPlaceFragment.newInstance();
                // Reached by PAGE_PROFILE, and also by any value not listed above.
                default:
                    return EditProfileFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Five or six, the length of the set.
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Maps position to page value to title: position 3 of the six-page set gives
            // PAGE_ACADEMIES and so R.string.home_tab_academies.
            return getString(PAGE_TITLES[pages[position]]);
        }
    }
}
