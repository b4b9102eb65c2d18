/*
 * Wires the activity's layout to its fields and click handlers in one pass. The constructor looks
 * up each view by id, casts it, stores it on the target and attaches a debouncing listener that
 * calls the target's handler. unbind undoes all of this. Besides the target's fields, the binder
 * keeps its own reference to every clickable view, because unbind removes the listeners only after
 * it has nulled those fields.
 */
package com.Valsano.TestPatron.presentation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

/**
 * Binds CompleteDataToDoExamActivity's spinners, their titles and buttons, and the save and later
 * buttons. Each title and its button open the same spinner.
 */
public class CompleteDataToDoExamActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; the null check in unbind depends on it.
   */
  private CompleteDataToDoExamActivity target;

  /**
   * The clickable views are kept here as well as on the target, because unbind nulls the target's
   * fields before it removes the listeners.
   */
  private View degreeTitleView;
  private View degreeBtnView;
  private View communityTitleView;
  private View communityBtnView;
  private View convocatoryBtnView;
  private View convocatoryTitleView;
  private View saveButtonView;
  private View laterButtonView;

  /**
   * Searches the whole window through its decor view. The activity must therefore already have set
   * its content view, or the first required lookup throws.
   */
  public CompleteDataToDoExamActivity_ViewBinding(CompleteDataToDoExamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it.
   */
  public CompleteDataToDoExamActivity_ViewBinding(final CompleteDataToDoExamActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click handler.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view is of another type; the
    // quoted text names the field in that message.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RelativeLayout.class);
    target.degreeSP = Utils.findRequiredViewAsType(source, R.id.acde_degree_sp, "field 'degreeSP'", Spinner.class);
    // Lookup and cast are split so that the same View object can also receive the listener.
    view = Utils.findRequiredView(source, R.id.title_degree, "field 'degreeTitle' and method 'clickSpinnerDegree'");
    target.degreeTitle = Utils.castView(view, R.id.title_degree, "field 'degreeTitle'", TextView.class);
    degreeTitleView = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a double tap calls clickSpinnerDegree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpinnerDegree();
      }
    });
    view = Utils.findRequiredView(source, R.id.degree_btn, "field 'degreeBtn' and method 'clickSpinnerDegree'");
    // Bound as a TextView although the field is used as a button; castView fails if the layout's
    // view is not a TextView.
    target.degreeBtn = Utils.castView(view, R.id.degree_btn, "field 'degreeBtn'", TextView.class);
    degreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpinnerDegree();
      }
    });
    target.communityAutSP = Utils.findRequiredViewAsType(source, R.id.acde_ccaa_sp, "field 'communityAutSP'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.title_ccaa, "field 'communityTitle' and method 'clickSpinnerCommunity'");
    target.communityTitle = Utils.castView(view, R.id.title_ccaa, "field 'communityTitle'", TextView.class);
    communityTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpinnerCommunity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ccaa_btn, "field 'communityBtn' and method 'clickSpinnerCommunity'");
    target.communityBtn = Utils.castView(view, R.id.ccaa_btn, "field 'communityBtn'", TextView.class);
    communityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpinnerCommunity();
      }
    });
    // The lookups are independent, so their order does not matter. However, the first missing id
    // aborts the constructor and leaves in place the fields and listeners that were set before it.
    view = Utils.findRequiredView(source, R.id.convocatory_btn, "field 'convocatoryBtn' and method 'clickSpinnerConvocatory'");
    target.convocatoryBtn = Utils.castView(view, R.id.convocatory_btn, "field 'convocatoryBtn'", TextView.class);
    convocatoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpinnerConvocatory();
      }
    });
    target.convocatorySP = Utils.findRequiredViewAsType(source, R.id.acde_convocatory_sp, "field 'convocatorySP'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.title_convocatory, "field 'convocatoryTitle' and method 'clickSpinnerConvocatory'");
    target.convocatoryTitle = Utils.castView(view, R.id.title_convocatory, "field 'convocatoryTitle'", TextView.class);
    convocatoryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpinnerConvocatory();
      }
    });
    // Kept as a plain View, so no type is checked.
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'messageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acde_save_btn, "field 'saveButton' and method 'clickSave'");
    target.saveButton = Utils.castView(view, R.id.acde_save_btn, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.acde_later_btn, "field 'laterButton' and method 'clickLater'");
    target.laterButton = Utils.castView(view, R.id.acde_later_btn, "field 'laterButton'", Button.class);
    laterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLater();
      }
    });
  }

  @Override
  public void unbind() {
    CompleteDataToDoExamActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before everything else, so a second unbind fails at the check above.
    this.target = null;

    // From here on, activity code that touches a bound field gets null rather than a stale view.
    target.contentView = null;
    target.degreeSP = null;
    target.degreeTitle = null;
    target.degreeBtn = null;
    target.communityAutSP = null;
    target.communityTitle = null;
    target.communityBtn = null;
    target.convocatoryBtn = null;
    target.convocatorySP = null;
    target.convocatoryTitle = null;
    target.mProgressView = null;
    target.messageTv = null;
    target.saveButton = null;
    target.laterButton = null;

    // Removing the listeners stops these views from keeping the activity reachable after unbind.
    degreeTitleView.setOnClickListener(null);
    // The binder drops its own reference once that view's listener has been removed.
    degreeTitleView = null;
    degreeBtnView.setOnClickListener(null);
    degreeBtnView = null;
    communityTitleView.setOnClickListener(null);
    communityTitleView = null;
    communityBtnView.setOnClickListener(null);
    communityBtnView = null;
    convocatoryBtnView.setOnClickListener(null);
    convocatoryBtnView = null;
    convocatoryTitleView.setOnClickListener(null);
    convocatoryTitleView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    laterButtonView.setOnClickListener(null);
    laterButtonView = null;
  }
}
