/*
 * Binds a profile-editing fragment to its layout. The constructor finds required views by id,
 * assigns typed references (edit texts, labels, spinners, containers) to the fragment and attaches
 * debounced click listeners that forward taps to the fragment's handlers. Those handlers cover the
 * pickers, navigation, subscriptions, logout, account and statistics deletion, and saving. The
 * degree, community and convocatory pickers each respond to two views, a button and a row, and
 * both call the same handler. Every listener-bearing view is also kept in this binding's own
 * fields so unbind can detach it. Call unbind once; afterwards the fragment's bound fields are
 * null.
 */
package com.Valsano.TestPatron.presentation.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.presentation.view.ClosableSpinner;

public class EditProfileFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; null after unbind, which marks the binding as already cleared.
     */
    private EditProfileFragment target;

    /**
     * These fields exist so unbind can detach each listener; most of these views have no matching
     * field on the fragment.
     */
    private View academyView;
    private View logoutBtnView;
    private View deleteAccountBtnView;
    private View notificationsListView;
    private View deleteStatisticsBtnView;
    private View updateBtnView;
    private View degreeBtnView;
    private View communityBtnView;
    private View convocatoryBtnView;
    private View degreeRowView;
    private View communityRowView;
    private View convocatoryRowView;
    private View matriculaView;
    private View notificationPreferencesView;
    private View settingsBtnView;
    private View buySubscriptionBtnView;
    private View cancelSubscriptionBtnView;

    public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
        this.target = target;

        // Bound as plain View with no type check; like every lookup here, it throws with the
        // quoted field name if the id is absent from the layout.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.inAppView = Utils.findRequiredView(source, R.id.buy_subscription_bg, "field 'inAppView'");
        target.inAppDescTV = Utils.findRequiredViewAsType(source, R.id.buy_subscription_tv, "field 'inAppDescTV'", TextView.class);
        target.nameET = Utils.findRequiredViewAsType(source, R.id.aep_name_et, "field 'nameET'", EditText.class);
        target.emailET = Utils.findRequiredViewAsType(source, R.id.aep_email_et, "field 'emailET'", EditText.class);
        target.academyTV = Utils.findRequiredViewAsType(source, R.id.aep_academy_tv, "field 'academyTV'", TextView.class);
        // The cast to ClosableSpinner is checked at bind time, so a layout that uses another
        // spinner class fails here rather than at first use.
        target.communityAutSP = Utils.findRequiredViewAsType(source, R.id.aep_cccaa_sp, "field 'communityAutSP'", ClosableSpinner.class);
        target.degreeSP = Utils.findRequiredViewAsType(source, R.id.aep_degree_sp, "field 'degreeSP'", ClosableSpinner.class);
        target.convocatorySP = Utils.findRequiredViewAsType(source, R.id.aep_convocatory_sp, "field 'convocatorySP'", ClosableSpinner.class);
        // One lookup serves both the degreeBtn field and its click handler, which is why the
        // description names both uses for the error message.
        target.degreeBtn = Utils.castView(Utils.findRequiredView(source, R.id.degree_btn, "field 'degreeBtn' and method 'clickSpinnerDegree'"), R.id.degree_btn, "field 'degreeBtn'", TextView.class);
        degreeBtnView = target.degreeBtn;
        // Debounced: rapid repeated taps produce a single clickSpinnerDegree call.
        degreeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerDegree();
            }
        });
        target.communityBtn = Utils.castView(Utils.findRequiredView(source, R.id.ccaa_btn, "field 'communityBtn' and method 'clickSpinnerCommunity'"), R.id.ccaa_btn, "field 'communityBtn'", TextView.class);
        communityBtnView = target.communityBtn;
        communityBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerCommunity();
            }
        });
        target.convocatoryBtn = Utils.castView(Utils.findRequiredView(source, R.id.convocatory_btn, "field 'convocatoryBtn' and method 'clickSpinnerConvocatory'"), R.id.convocatory_btn, "field 'convocatoryBtn'", TextView.class);
        convocatoryBtnView = target.convocatoryBtn;
        convocatoryBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerConvocatory();
            }
        });
        target.degreeTitle = Utils.findRequiredViewAsType(source, R.id.title_degree, "field 'degreeTitle'", TextView.class);
        target.communityTitle = Utils.findRequiredViewAsType(source, R.id.title_ccaa, "field 'communityTitle'", TextView.class);
        target.convocatoryTitle = Utils.findRequiredViewAsType(source, R.id.title_convocatory, "field 'convocatoryTitle'", TextView.class);
        target.badgeNotifications = Utils.findRequiredViewAsType(source, R.id.badge_notifications_profile, "field 'badgeNotifications'", TextView.class);
        target.sectionMatricula = Utils.findRequiredViewAsType(source, R.id.profile_matricula_section, "field 'sectionMatricula'", LinearLayout.class);
        // Second entry point to clickSpinnerDegree: tapping the row behaves like tapping
        // degreeBtn, and unbind has to detach both listeners.
        degreeRowView = Utils.findRequiredView(source, R.id.row_degree, "method 'clickSpinnerDegree'");
        degreeRowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerDegree();
            }
        });
        // Same pairing as the degree row: this row and communityBtn both route to
        // clickSpinnerCommunity.
        communityRowView = Utils.findRequiredView(source, R.id.row_ccaa, "method 'clickSpinnerCommunity'");
        communityRowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerCommunity();
            }
        });
        // This row and convocatoryBtn both route to clickSpinnerConvocatory.
        convocatoryRowView = Utils.findRequiredView(source, R.id.row_convocatory, "method 'clickSpinnerConvocatory'");
        convocatoryRowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerConvocatory();
            }
        });
        // From here on, views are bound only for clicks; the fragment gets no field for them, so
        // these binding fields are their only references.
        matriculaView = Utils.findRequiredView(source, R.id.goto_matricula, "method 'gotoMatriculaWeb'");
        matriculaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoMatriculaWeb();
            }
        });
        notificationsListView = Utils.findRequiredView(source, R.id.fep_goto_notifications_list, "method 'gotoNotificationsList'");
        notificationsListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoNotificationsList();
            }
        });
        notificationPreferencesView = Utils.findRequiredView(source, R.id.goto_preferences_notifications, "method 'gotoPreferencesNotifications'");
        notificationPreferencesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoPreferencesNotifications();
            }
        });
        settingsBtnView = Utils.findRequiredView(source, R.id.ep_settings_btn, "method 'gotoSettings'");
        settingsBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoSettings();
            }
        });
        academyView = Utils.findRequiredView(source, R.id.fep_goto_academy, "method 'gotoAcademy'");
        academyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoAcademy();
            }
        });
        // The buy and cancel subscription buttons are both required, so each id must be present in
        // the layout or binding throws here.
        buySubscriptionBtnView = Utils.findRequiredView(source, R.id.buy_subscription_btn, "method 'buyInAppSubscription'");
        buySubscriptionBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buyInAppSubscription();
            }
        });
        cancelSubscriptionBtnView = Utils.findRequiredView(source, R.id.cancel_subscription_btn, "method 'cancelInAppSubscription'");
        cancelSubscriptionBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelInAppSubscription();
            }
        });
        // Logout, account deletion and statistics deletion are forwarded straight to the fragment;
        // the binding adds no confirmation step of its own.
        logoutBtnView = Utils.findRequiredView(source, R.id.as_logout_btn, "method 'logout'");
        logoutBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.logout();
            }
        });
        deleteAccountBtnView = Utils.findRequiredView(source, R.id.as_delete_account_btn, "method 'clickDeleteAccount'");
        deleteAccountBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDeleteAccount();
            }
        });
        deleteStatisticsBtnView = Utils.findRequiredView(source, R.id.as_del_stats_btn, "method 'deleteStatistics'");
        deleteStatisticsBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.deleteStatistics();
            }
        });
        // updateUser is called with no arguments; anything it needs comes from fragment state such
        // as the fields bound above.
        updateBtnView = Utils.findRequiredView(source, R.id.aep_update_btn, "method 'updateUser'");
        updateBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.updateUser();
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a second call stops at the check above instead of dereferencing the
        // null target on the next line.
        this.target = null;

        // After this, every bound fragment field is null, so fragment code running after unbind
        // must not touch them.
        target.view = null;
        target.inAppView = null;
        target.inAppDescTV = null;
        target.nameET = null;
        target.emailET = null;
        target.academyTV = null;
        target.communityAutSP = null;
        target.degreeSP = null;
        target.convocatorySP = null;
        target.degreeBtn = null;
        target.communityBtn = null;
        target.convocatoryBtn = null;
        target.degreeTitle = null;
        target.communityTitle = null;
        target.convocatoryTitle = null;
        target.badgeNotifications = null;
        target.sectionMatricula = null;

        // Each listener captured the fragment, so detaching them keeps views that outlive it from
        // retaining it or invoking its handlers. The row and the button for each picker are
        // detached separately because both carry listeners.
        degreeBtnView.setOnClickListener(null);
        degreeBtnView = null;
        communityBtnView.setOnClickListener(null);
        communityBtnView = null;
        convocatoryBtnView.setOnClickListener(null);
        convocatoryBtnView = null;
        degreeRowView.setOnClickListener(null);
        degreeRowView = null;
        communityRowView.setOnClickListener(null);
        communityRowView = null;
        convocatoryRowView.setOnClickListener(null);
        convocatoryRowView = null;
        matriculaView.setOnClickListener(null);
        matriculaView = null;
        notificationsListView.setOnClickListener(null);
        notificationsListView = null;
        notificationPreferencesView.setOnClickListener(null);
        notificationPreferencesView = null;
        settingsBtnView.setOnClickListener(null);
        settingsBtnView = null;
        academyView.setOnClickListener(null);
        academyView = null;
        buySubscriptionBtnView.setOnClickListener(null);
        buySubscriptionBtnView = null;
        cancelSubscriptionBtnView.setOnClickListener(null);
        cancelSubscriptionBtnView = null;
        logoutBtnView.setOnClickListener(null);
        logoutBtnView = null;
        deleteAccountBtnView.setOnClickListener(null);
        deleteAccountBtnView = null;
        deleteStatisticsBtnView.setOnClickListener(null);
        deleteStatisticsBtnView = null;
        updateBtnView.setOnClickListener(null);
        updateBtnView = null;
    }
}
