/*
 * Connects AcademyDetailActivity's annotated fields and its onClick method to the views of its
 * layout, and undoes that link on unbind. The constructor looks up each view by id, casts it to
 * the field's type and stores it in the activity; the eight clickable views also get a listener
 * that forwards to the activity's single onClick, and are kept in this object's own fields. unbind
 * clears the activity's fields, then uses those private references to remove the listeners, and
 * may only be called once.
 */
package com.Valsano.TestPatron.presentation.activity.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class AcademyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AcademyDetailActivity target;

  /**
   * Private copies of the clickable views, needed by unbind to detach listeners after the
   * activity's own fields are set to null.
   */
  private View addressTextView;

  private View emailTextView;

  private View phoneTextView;

  private View webTextView;

  private View twitterButtonView;

  private View instagramButtonView;

  private View facebookButtonView;

  private View youtubeButtonView;

  public AcademyDetailActivity_ViewBinding(AcademyDetailActivity target) {
    // With only an activity, views are searched from the whole window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AcademyDetailActivity_ViewBinding(final AcademyDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout change fails at bind time rather than at first
    // use.
    target.academyDetailTB = Utils.findRequiredViewAsType(source, R.id.aad_academy_detail_tb, "field 'academyDetailTB'", Toolbar.class);
    target.viewLL = Utils.findRequiredViewAsType(source, R.id.aad_view_ll, "field 'viewLL'", LinearLayout.class);
    target.titleToobarTV = Utils.findRequiredViewAsType(source, R.id.aad_title_toolbar_tv, "field 'titleToobarTV'", TextView.class);
    target.academyIV = Utils.findRequiredViewAsType(source, R.id.aad_iv, "field 'academyIV'", ImageView.class);
    // For clickable views lookup and cast are split so the same View can both fill the field and
    // receive the listener; the message names the field and the method for the error case.
    view = Utils.findRequiredView(source, R.id.aad_address_tv, "field 'adressTV' and method 'onClick'");
    target.adressTV = Utils.castView(view, R.id.aad_address_tv, "field 'adressTV'", TextView.class);
    addressTextView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, across all such
    // listeners, so a double tap starts one action; doClick hands on the clicked view so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aad_email_tv, "field 'emailTV' and method 'onClick'");
    target.emailTV = Utils.castView(view, R.id.aad_email_tv, "field 'emailTV'", TextView.class);
    emailTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aad_tlf_tv, "field 'tlfTV' and method 'onClick'");
    target.tlfTV = Utils.castView(view, R.id.aad_tlf_tv, "field 'tlfTV'", TextView.class);
    phoneTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aad_web_tv, "field 'webTV' and method 'onClick'");
    target.webTV = Utils.castView(view, R.id.aad_web_tv, "field 'webTV'", TextView.class);
    webTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four image buttons bind the same way as the text views, each to the shared onClick; only
    // the id, type and stored field change.
    view = Utils.findRequiredView(source, R.id.aad_fb_ibtn, "field 'fbBTN' and method 'onClick'");
    target.fbBTN = Utils.castView(view, R.id.aad_fb_ibtn, "field 'fbBTN'", ImageButton.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aad_tw_ibtn, "field 'twitterBTN' and method 'onClick'");
    target.twitterBTN = Utils.castView(view, R.id.aad_tw_ibtn, "field 'twitterBTN'", ImageButton.class);
    twitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aad_in_ibtn, "field 'instagramBTN' and method 'onClick'");
    target.instagramBTN = Utils.castView(view, R.id.aad_in_ibtn, "field 'instagramBTN'", ImageButton.class);
    instagramButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aad_yt_ibtn, "field 'youtubeBTN' and method 'onClick'");
    target.youtubeBTN = Utils.castView(view, R.id.aad_yt_ibtn, "field 'youtubeBTN'", ImageButton.class);
    youtubeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AcademyDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before touching any view, so the binding counts as cleared even if a step below
    // fails.
    this.target = null;

    // Once these are null the activity no longer holds its views, and any later use of them there
    // throws NullPointerException.
    target.academyDetailTB = null;
    target.viewLL = null;
    target.titleToobarTV = null;
    target.academyIV = null;
    target.adressTV = null;
    target.emailTV = null;
    target.tlfTV = null;
    target.webTV = null;
    target.fbBTN = null;
    target.twitterBTN = null;
    target.instagramBTN = null;
    target.youtubeBTN = null;

    // Removing each listener drops the anonymous class, which reaches the activity through target,
    // from the view.
    addressTextView.setOnClickListener(null);
    addressTextView = null;
    emailTextView.setOnClickListener(null);
    emailTextView = null;
    phoneTextView.setOnClickListener(null);
    phoneTextView = null;
    webTextView.setOnClickListener(null);
    webTextView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    twitterButtonView.setOnClickListener(null);
    twitterButtonView = null;
    instagramButtonView.setOnClickListener(null);
    instagramButtonView = null;
    youtubeButtonView.setOnClickListener(null);
    youtubeButtonView = null;
  }
}
