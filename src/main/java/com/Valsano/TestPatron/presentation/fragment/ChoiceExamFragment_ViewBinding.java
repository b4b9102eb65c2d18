/*
 * Finds the fragment's views in the inflated layout, stores six of them in its fields and wires
 * six debounced click handlers to its methods. unbind later clears all of these. The constructor
 * needs the layout to exist, and unbind must run once, when the views are released. The *View
 * fields keep the clickable views so unbind can detach their listeners, even for views the
 * fragment holds no field for.
 */
package com.Valsano.TestPatron.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

/**
 * Binds ChoiceExamFragment's views and sends the clicks on the three exam modes, the subscription
 * info, the academy logo and the help button to its methods.
 */
public class ChoiceExamFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChoiceExamFragment target;

  private View btnHelpView;
  private View logoIVView;
  private View examContainerView;
  private View byThemeContainerView;
  private View randomContainerView;
  private View infoIbView;

  public ChoiceExamFragment_ViewBinding(final ChoiceExamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // missing from the layout, so the failure happens at bind time and not later as a null field.
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'buttonHelpClicked'");
    // castView throws when the view found is not an ImageView.
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", ImageView.class);
    btnHelpView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread runs its posted
    // re-enable. That flag is shared by all such listeners, so on a quick double tap across two
    // buttons only the first handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonHelpClicked();
      }
    });
    target.btnInfoIv = Utils.findRequiredViewAsType(source, R.id.btn_info_iv, "field 'btnInfoIv'", ImageView.class);
    // Stored as a plain View with no cast, since no specific type is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.inAppDescTV = Utils.findRequiredViewAsType(source, R.id.buy_subscription_tv, "field 'inAppDescTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fce_logo_iv, "field 'logoIV' and method 'onViewClicked'");
    target.logoIV = Utils.castView(view, R.id.fce_logo_iv, "field 'logoIV'", ImageView.class);
    logoIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.playStoreView = Utils.findRequiredView(source, R.id.fce_gps_view, "field 'playStoreView'");
    // These views have a click handler only, so the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.fce_exam_container, "method 'gotoExam'");
    examContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoExam();
      }
    });
    view = Utils.findRequiredView(source, R.id.fce_by_theme_container, "method 'gotoByTheme'");
    byThemeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoByTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.fce_random_container, "method 'gotoRandom'");
    randomContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoRandom();
      }
    });
    view = Utils.findRequiredView(source, R.id.fce_info_ib, "method 'showSubscriptionInfo'");
    infoIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showSubscriptionInfo();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the fields can still be cleared through it after this.target is set to
    // null.
    ChoiceExamFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHelp = null;
    target.btnInfoIv = null;
    target.view = null;
    target.inAppDescTV = null;
    target.logoIV = null;
    target.playStoreView = null;

    // Removing the listeners stops these views from keeping the fragment reachable after unbind.
    btnHelpView.setOnClickListener(null);
    btnHelpView = null;
    logoIVView.setOnClickListener(null);
    logoIVView = null;
    examContainerView.setOnClickListener(null);
    examContainerView = null;
    byThemeContainerView.setOnClickListener(null);
    byThemeContainerView = null;
    randomContainerView.setOnClickListener(null);
    randomContainerView = null;
    infoIbView.setOnClickListener(null);
    infoIbView = null;
  }
}
