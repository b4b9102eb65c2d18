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

/**
 * Binds the profile editing layout onto EditProfileFragment's fields and wires seventeen click
 * targets to its methods. Unbind reverses both.
 */
public class EditProfileFragment_ViewBinding implements Unbinder {
    private EditProfileFragment target;

    /**
     * Only views with click handlers are kept here. Views bound purely as fields, such as the
     * spinners and titles, need no listener cleanup.
     */
    private View view2131689663;
    private View view2131689668;
    private View view2131689674;
    private View view2131689662;
    private View view2131689667;
    private View view2131689673;
    private View view2131689635;
    private View view2131689610;
    private View view2131689611;
    private View view2131689636;
    private View view2131689637;
    private View view2131689640;
    private View view2131689642;
    private View view2131689645;
    private View view2131689647;
    private View view2131689649;
    private View view2131689653;

    /**
     * If a required view is missing, the constructor throws partway through. Fields assigned
     * before that point stay set on the fragment, and those after it are never assigned.
     */
    public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
        this.target = target;

        // This is bound as a plain View, so a view of any type with this id is accepted.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.inAppView = Utils.findRequiredView(source, R.id.buy_subscription_bg, "field 'inAppView'");
        target.inAppDescTV = Utils.findRequiredViewAsType(source, R.id.buy_subscription_tv, "field 'inAppDescTV'", TextView.class);
        target.nameET = Utils.findRequiredViewAsType(source, R.id.aep_name_et, "field 'nameET'", EditText.class);
        target.emailET = Utils.findRequiredViewAsType(source, R.id.aep_email_et, "field 'emailET'", EditText.class);
        target.academyTV = Utils.findRequiredViewAsType(source, R.id.aep_academy_tv, "field 'academyTV'", TextView.class);
        // The layout must use ClosableSpinner or a subclass for these ids, or the type check
        // throws.
        target.communityAutSP = Utils.findRequiredViewAsType(source, R.id.aep_cccaa_sp, "field 'communityAutSP'", ClosableSpinner.class);
        target.degreeSP = Utils.findRequiredViewAsType(source, R.id.aep_degree_sp, "field 'degreeSP'", ClosableSpinner.class);
        target.convocatorySP = Utils.findRequiredViewAsType(source, R.id.aep_convocatory_sp, "field 'convocatorySP'", ClosableSpinner.class);
        // degreeBtn and the row_degree view below both call clickSpinnerDegree, so tapping either
        // one runs the same handler. Community and convocatory are paired the same way with their
        // rows.
        target.degreeBtn = Utils.castView(Utils.findRequiredView(source, R.id.degree_btn, "field 'degreeBtn' and method 'clickSpinnerDegree'"), R.id.degree_btn, "field 'degreeBtn'", TextView.class);
        view2131689635 = target.degreeBtn;
        // The debouncing listener drops a click that arrives before an earlier debounced click has
        // been released, even one on another view. A quick double tap therefore calls the handler
        // once.
        view2131689635.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerDegree();
            }
        });
        target.communityBtn = Utils.castView(Utils.findRequiredView(source, R.id.ccaa_btn, "field 'communityBtn' and method 'clickSpinnerCommunity'"), R.id.ccaa_btn, "field 'communityBtn'", TextView.class);
        view2131689610 = target.communityBtn;
        view2131689610.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerCommunity();
            }
        });
        target.convocatoryBtn = Utils.castView(Utils.findRequiredView(source, R.id.convocatory_btn, "field 'convocatoryBtn' and method 'clickSpinnerConvocatory'"), R.id.convocatory_btn, "field 'convocatoryBtn'", TextView.class);
        view2131689611 = target.convocatoryBtn;
        view2131689611.setOnClickListener(new DebouncingOnClickListener() {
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
        // This row has a click handler only, so the fragment holds no field for it.
        view2131689636 = Utils.findRequiredView(source, R.id.row_degree, "method 'clickSpinnerDegree'");
        view2131689636.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerDegree();
            }
        });
        view2131689637 = Utils.findRequiredView(source, R.id.row_ccaa, "method 'clickSpinnerCommunity'");
        view2131689637.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerCommunity();
            }
        });
        view2131689640 = Utils.findRequiredView(source, R.id.row_convocatory, "method 'clickSpinnerConvocatory'");
        view2131689640.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSpinnerConvocatory();
            }
        });
        view2131689642 = Utils.findRequiredView(source, R.id.goto_matricula, "method 'gotoMatriculaWeb'");
        view2131689642.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoMatriculaWeb();
            }
        });
        view2131689662 = Utils.findRequiredView(source, R.id.fep_goto_notifications_list, "method 'gotoNotificationsList'");
        view2131689662.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoNotificationsList();
            }
        });
        view2131689645 = Utils.findRequiredView(source, R.id.goto_preferences_notifications, "method 'gotoPreferencesNotifications'");
        view2131689645.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoPreferencesNotifications();
            }
        });
        view2131689647 = Utils.findRequiredView(source, R.id.ep_settings_btn, "method 'gotoSettings'");
        view2131689647.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoSettings();
            }
        });
        view2131689663 = Utils.findRequiredView(source, R.id.fep_goto_academy, "method 'gotoAcademy'");
        view2131689663.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoAcademy();
            }
        });
        view2131689649 = Utils.findRequiredView(source, R.id.buy_subscription_btn, "method 'buyInAppSubscription'");
        view2131689649.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buyInAppSubscription();
            }
        });
        view2131689653 = Utils.findRequiredView(source, R.id.cancel_subscription_btn, "method 'cancelInAppSubscription'");
        view2131689653.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelInAppSubscription();
            }
        });
        view2131689668 = Utils.findRequiredView(source, R.id.as_logout_btn, "method 'logout'");
        view2131689668.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.logout();
            }
        });
        view2131689674 = Utils.findRequiredView(source, R.id.as_delete_account_btn, "method 'clickDeleteAccount'");
        view2131689674.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDeleteAccount();
            }
        });
        view2131689667 = Utils.findRequiredView(source, R.id.as_del_stats_btn, "method 'deleteStatistics'");
        view2131689667.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.deleteStatistics();
            }
        });
        view2131689673 = Utils.findRequiredView(source, R.id.aep_update_btn, "method 'updateUser'");
        view2131689673.setOnClickListener(new DebouncingOnClickListener() {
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
        this.target = null;

        // Only fields assigned in the constructor are nulled here. Listener-only views such as the
        // rows and action buttons were never placed on the fragment.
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

        // Removing each listener drops the anonymous listener, and with it the fragment reference
        // that listener captured. Otherwise the view would keep the fragment reachable.
        view2131689635.setOnClickListener(null);
        view2131689635 = null;
        view2131689610.setOnClickListener(null);
        view2131689610 = null;
        view2131689611.setOnClickListener(null);
        view2131689611 = null;
        view2131689636.setOnClickListener(null);
        view2131689636 = null;
        view2131689637.setOnClickListener(null);
        view2131689637 = null;
        view2131689640.setOnClickListener(null);
        view2131689640 = null;
        view2131689642.setOnClickListener(null);
        view2131689642 = null;
        view2131689662.setOnClickListener(null);
        view2131689662 = null;
        view2131689645.setOnClickListener(null);
        view2131689645 = null;
        view2131689647.setOnClickListener(null);
        view2131689647 = null;
        view2131689663.setOnClickListener(null);
        view2131689663 = null;
        view2131689649.setOnClickListener(null);
        view2131689649 = null;
        view2131689653.setOnClickListener(null);
        view2131689653 = null;
        view2131689668.setOnClickListener(null);
        view2131689668 = null;
        view2131689674.setOnClickListener(null);
        view2131689674 = null;
        view2131689667.setOnClickListener(null);
        view2131689667 = null;
        view2131689673.setOnClickListener(null);
        view2131689673 = null;
    }
}
