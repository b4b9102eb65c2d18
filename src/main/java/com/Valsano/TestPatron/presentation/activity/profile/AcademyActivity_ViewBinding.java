/*
 * Connects the views of AcademyActivity's layout to its fields and click methods, and undoes that
 * connection on unbind. The constructor looks up each view by id under the source view, casts it
 * to the field's type and stores it in the activity. For clickable views, it also keeps a private
 * reference and installs a DebouncingOnClickListener that forwards to the matching activity
 * method. unbind clears the activity's view fields and removes those listeners, so the views no
 * longer point back to the activity.
 */
package com.Valsano.TestPatron.presentation.activity.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

/**
 * A null target marks the bindings as already cleared.
 */
public class AcademyActivity_ViewBinding implements Unbinder {
  private AcademyActivity target;

  /**
   * References to each view that got a listener, so unbind can remove the listeners. aa_left_btn
   * is held only here, because the activity has no field for it.
   */
  private View emailTextView;
  private View addressTextView;
  private View phoneTextView;
  private View webTextView;
  private View exchangeCouponButtonView;
  private View facebookButtonView;
  private View twitterButtonView;
  private View instagramButtonView;
  private View youtubeButtonView;
  private View leftAcademyButtonView;

  public AcademyActivity_ViewBinding(AcademyActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AcademyActivity_ViewBinding(final AcademyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names the field when the id is missing from the
    // layout, so a layout that drops a view fails at binding time instead of leaving a null field.
    target.hasNotSubscriptionView = Utils.findRequiredView(source, R.id.aa_has_not_subscription_view, "field 'hasNotSubscriptionView'");
    target.hasSubscriptionView = Utils.findRequiredView(source, R.id.aa_has_subscription_view, "field 'hasSubscriptionView'");
    target.academyIV = Utils.findRequiredViewAsType(source, R.id.aa_iv, "field 'academyIV'", ImageView.class);
    // For a view that is both a field and a click target, one lookup serves both: the view is cast
    // to the field type, saved for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.aa_address_tv, "field 'adressTV' and method 'openMaps'");
    target.adressTV = Utils.castView(view, R.id.aa_address_tv, "field 'adressTV'", TextView.class);
    addressTextView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap calls openMaps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMaps();
      }
    });
    view = Utils.findRequiredView(source, R.id.aa_email_tv, "field 'emailTV' and method 'openEmail'");
    target.emailTV = Utils.castView(view, R.id.aa_email_tv, "field 'emailTV'", TextView.class);
    emailTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.aa_tlf_tv, "field 'tlfTV' and method 'openDialer'");
    target.tlfTV = Utils.castView(view, R.id.aa_tlf_tv, "field 'tlfTV'", TextView.class);
    phoneTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialer();
      }
    });
    view = Utils.findRequiredView(source, R.id.aa_web_tv, "field 'webTV' and method 'openWeb'");
    target.webTV = Utils.castView(view, R.id.aa_web_tv, "field 'webTV'", TextView.class);
    webTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWeb();
      }
    });
    // Views with no click method are looked up and cast in a single call.
    target.couponET = Utils.findRequiredViewAsType(source, R.id.lec_et, "field 'couponET'", EditText.class);
    target.untilDateTV = Utils.findRequiredViewAsType(source, R.id.lps_date_tv, "field 'untilDateTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lec_btn, "field 'exchangeCouponBTN' and method 'tryExchangeCoupon'");
    target.exchangeCouponBTN = Utils.castView(view, R.id.lec_btn, "field 'exchangeCouponBTN'", Button.class);
    exchangeCouponButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryExchangeCoupon();
      }
    });
    target.socialView = Utils.findRequiredViewAsType(source, R.id.aa_social_layout, "field 'socialView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.aa_fb_ibtn, "field 'fbBTN' and method 'openFacebook'");
    target.fbBTN = Utils.castView(view, R.id.aa_fb_ibtn, "field 'fbBTN'", ImageButton.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.aa_tw_ibtn, "field 'twitterBTN' and method 'openTwitter'");
    target.twitterBTN = Utils.castView(view, R.id.aa_tw_ibtn, "field 'twitterBTN'", ImageButton.class);
    twitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.aa_in_ibtn, "field 'instagramBTN' and method 'openInstagram'");
    target.instagramBTN = Utils.castView(view, R.id.aa_in_ibtn, "field 'instagramBTN'", ImageButton.class);
    instagramButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.aa_yt_ibtn, "field 'youtubeBTN' and method 'openYoutube'");
    target.youtubeBTN = Utils.castView(view, R.id.aa_yt_ibtn, "field 'youtubeBTN'", ImageButton.class);
    youtubeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openYoutube();
      }
    });
    // The lookup names only the method, because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.aa_left_btn, "method 'leftAcademy'");
    leftAcademyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftAcademy();
      }
    });
  }

  @Override
  public void unbind() {
    AcademyActivity target = this.target;
    // A second call fails, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field set in the constructor, so the activity holds no views from the
    // layout after this.
    target.hasNotSubscriptionView = null;
    target.hasSubscriptionView = null;
    target.academyIV = null;
    target.adressTV = null;
    target.emailTV = null;
    target.tlfTV = null;
    target.webTV = null;
    target.couponET = null;
    target.untilDateTV = null;
    target.exchangeCouponBTN = null;
    target.socialView = null;
    target.fbBTN = null;
    target.twitterBTN = null;
    target.instagramBTN = null;
    target.youtubeBTN = null;

    // Removing each listener drops the anonymous listener, which refers to the activity, from its
    // view.
    addressTextView.setOnClickListener(null);
    addressTextView = null;
    emailTextView.setOnClickListener(null);
    emailTextView = null;
    phoneTextView.setOnClickListener(null);
    phoneTextView = null;
    webTextView.setOnClickListener(null);
    webTextView = null;
    exchangeCouponButtonView.setOnClickListener(null);
    exchangeCouponButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    twitterButtonView.setOnClickListener(null);
    twitterButtonView = null;
    instagramButtonView.setOnClickListener(null);
    instagramButtonView = null;
    youtubeButtonView.setOnClickListener(null);
    youtubeButtonView = null;
    leftAcademyButtonView.setOnClickListener(null);
    leftAcademyButtonView = null;
  }
}
