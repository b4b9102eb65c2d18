/*
 * Binds each annotated field of RegisterStepTwoActivity to its view by id, failing if a required
 * view is absent. The register button also gets a debouncing click listener that calls
 * attemptRegister. unbind later nulls every field and detaches that listener.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class RegisterStepTwoActivity_ViewBinding implements Unbinder {
  private RegisterStepTwoActivity target;

  private View registerBtnView;

  public RegisterStepTwoActivity_ViewBinding(RegisterStepTwoActivity target) {
    // Without an explicit root, the window's decor view is used to look up the views.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterStepTwoActivity_ViewBinding(final RegisterStepTwoActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'layout'", RelativeLayout.class);
    target.dateET = Utils.findRequiredViewAsType(source, R.id.ar_date_et, "field 'dateET'", EditText.class);
    target.couponET = Utils.findRequiredViewAsType(source, R.id.ar_code_et, "field 'couponET'", EditText.class);
    target.ccaaSP = Utils.findRequiredViewAsType(source, R.id.ar_ccaa_sp, "field 'ccaaSP'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ar_register_btn, "field 'registerBTN' and method 'attemptRegister'");
    target.registerBTN = Utils.castView(view, R.id.ar_register_btn, "field 'registerBTN'", Button.class);
    // Kept so that unbind can remove the click listener after the target's fields are cleared.
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptRegister();
      }
    });
    target.certificationSP = Utils.findRequiredViewAsType(source, R.id.ar_certification_sp, "field 'certificationSP'", Spinner.class);
  }

  @Override
  public void unbind() {
    RegisterStepTwoActivity target = this.target;
    // Calling unbind a second time throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.dateET = null;
    target.couponET = null;
    target.ccaaSP = null;
    target.registerBTN = null;
    target.certificationSP = null;

    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
