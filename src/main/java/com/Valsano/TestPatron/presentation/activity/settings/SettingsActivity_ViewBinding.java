/*
 * Connects SettingsActivity to its inflated layout. The constructor finds three views for the
 * activity's fields and nine buttons, giving each button a debouncing click listener that calls
 * the matching handler on the activity. Button views are kept in fields so unbind can later detach
 * their listeners and drop the references, leaving the activity's bound fields null. A binding can
 * be unbound once; a second call throws.
 */
package com.Valsano.TestPatron.presentation.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingsActivity target;

  /**
   * Each button view is held only so unbind can remove its click listener; the activity has no
   * field for these buttons.
   */
  private View betaProgramsButtonView;
  private View emailAboutButtonView;
  private View facebookButtonView;
  private View instagramButtonView;
  private View websiteButtonView;
  private View ourAppsButtonView;
  private View sendErrorButtonView;
  private View twitterButtonView;
  private View writePlayStoreButtonView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field or method in that error.
    target.view = Utils.findRequiredView(source, R.id.scrollView, "field 'view'");
    target.compilationTV = Utils.findRequiredViewAsType(source, R.id.compilation, "field 'compilationTV'", TextView.class);
    target.versionTV = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTV'", TextView.class);
    // The local view is reused for every button: found, stored in its field, then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.instagram_btn, "method 'openInstagramValsanoProfile'");
    instagramButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap runs the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagramValsanoProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_btn, "method 'shareOnFacebook'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_btn, "method 'shareOnTwitter'");
    twitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_about_btn, "method 'sendEmail'");
    emailAboutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.our_apss_btn, "method 'openOurApps'");
    ourAppsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOurApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.betas_programs_btn, "method 'openBetaProgram'");
    betaProgramsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBetaProgram();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_error_btn, "method 'openSendError'");
    sendErrorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSendError();
      }
    });
    view = Utils.findRequiredView(source, R.id.valsano_website_btn, "method 'openWebsite'");
    websiteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWebsite();
      }
    });
    view = Utils.findRequiredView(source, R.id.write_playstore_btn, "method 'openPlayStore'");
    writePlayStoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPlayStore();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Checking and clearing target first makes a second unbind fail fast instead of touching
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.compilationTV = null;
    target.versionTV = null;

    // Removing the listeners releases the anonymous listeners, which hold the activity through the
    // captured final target.
    instagramButtonView.setOnClickListener(null);
    instagramButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    twitterButtonView.setOnClickListener(null);
    twitterButtonView = null;
    emailAboutButtonView.setOnClickListener(null);
    emailAboutButtonView = null;
    ourAppsButtonView.setOnClickListener(null);
    ourAppsButtonView = null;
    betaProgramsButtonView.setOnClickListener(null);
    betaProgramsButtonView = null;
    sendErrorButtonView.setOnClickListener(null);
    sendErrorButtonView = null;
    websiteButtonView.setOnClickListener(null);
    websiteButtonView = null;
    writePlayStoreButtonView.setOnClickListener(null);
    writePlayStoreButtonView = null;
  }
}
