/*
 * ButterKnife binding for RegisterActivity. The constructor finds each bound view by id under the
 * source view, checks its type and assigns it to the matching activity field. It also attaches a
 * debounced click listener to the register button that calls tryToContinueToStepTwo. unbind
 * reverses this by nulling each field and detaching the listener; a second call throws because
 * target is already null.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.presentation.view.SmoothCheckBox;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept so that unbind can detach the click listener after target.buttonSend has been nulled.
   */
  private View buttonSendView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run, as
    // it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class, and the
    // quoted field name appears in the error message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'layout'", RelativeLayout.class);
    target.emailACTV = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailACTV'", AutoCompleteTextView.class);
    target.repeatEmailET = Utils.findRequiredViewAsType(source, R.id.ar_repeat_email_et, "field 'repeatEmailET'", EditText.class);
    target.passET = Utils.findRequiredViewAsType(source, R.id.ar_password_et, "field 'passET'", EditText.class);
    target.repeatPassET = Utils.findRequiredViewAsType(source, R.id.ar_repeat_password_et, "field 'repeatPassET'", EditText.class);
    target.nameET = Utils.findRequiredViewAsType(source, R.id.ar_name_et, "field 'nameET'", EditText.class);
    target.checkBoxPubli = Utils.findRequiredViewAsType(source, R.id.checkbox_publi, "field 'checkBoxPubli'", SmoothCheckBox.class);
    target.checkBoxTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_terms, "field 'checkBoxTerms'", SmoothCheckBox.class);
    target.checkBoxPubliTV = Utils.findRequiredViewAsType(source, R.id.checkbox_publi_tv, "field 'checkBoxPubliTV'", TextView.class);
    target.checkBoxTermsTV = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_tv, "field 'checkBoxTermsTV'", TextView.class);
    target.checkEmailIV = Utils.findRequiredViewAsType(source, R.id.check_email, "field 'checkEmailIV'", ImageView.class);
    target.checkRepeatEmailIV = Utils.findRequiredViewAsType(source, R.id.check_repeat_email, "field 'checkRepeatEmailIV'", ImageView.class);
    target.checkPasswordIV = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'checkPasswordIV'", ImageView.class);
    target.checkRepeatPasswordIV = Utils.findRequiredViewAsType(source, R.id.check_repeat_password, "field 'checkRepeatPasswordIV'", ImageView.class);
    target.checkNameIV = Utils.findRequiredViewAsType(source, R.id.check_name, "field 'checkNameIV'", ImageView.class);
    target.viewBackground = Utils.findRequiredViewAsType(source, R.id.view_background, "field 'viewBackground'", ImageView.class);
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.ar_register_btn, "field 'buttonSend' and method 'tryToContinueToStepTwo'");
    target.buttonSend = Utils.castView(view, R.id.ar_register_btn, "field 'buttonSend'", Button.class);
    buttonSendView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // starts a single validation pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryToContinueToStepTwo();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first means a repeated unbind fails at once instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.emailACTV = null;
    target.repeatEmailET = null;
    target.passET = null;
    target.repeatPassET = null;
    target.nameET = null;
    target.checkBoxPubli = null;
    target.checkBoxTerms = null;
    target.checkBoxPubliTV = null;
    target.checkBoxTermsTV = null;
    target.checkEmailIV = null;
    target.checkRepeatEmailIV = null;
    target.checkPasswordIV = null;
    target.checkRepeatPasswordIV = null;
    target.checkNameIV = null;
    target.viewBackground = null;
    target.buttonSend = null;

    buttonSendView.setOnClickListener(null);
    buttonSendView = null;
  }
}
