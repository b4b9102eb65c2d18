/*
 * Binds LoginActivity's view fields and five click handlers to views found by id under a root
 * view, and undoes both on unbind. Each clickable view is also kept in a private field, so unbind
 * can remove its listener after the target's fields are nulled. A missing view or a wrong view
 * type fails during construction, and a second unbind throws.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept separately from the target's fields because those are nulled before the listeners are
   * removed.
   */
  private View haveAccountButtonView;
  private View registerButtonView;
  private View loginButtonView;
  private View restoreButtonView;
  private View backButtonView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The activity's decor view is the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.login_progress, "field 'mProgressView'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.mainLogo, "field 'logo'", ImageView.class);
    View view;
    // For clickable views, the view is looked up once with a message naming both the field and the
    // method. It is then cast for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.al_register_btn, "field 'registerButton' and method 'gotoRegisterActivity'");
    target.registerButton = Utils.castView(view, R.id.al_register_btn, "field 'registerButton'", Button.class);
    registerButtonView = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after one has already been
    // dispatched, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegisterActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.al_have_account_btn, "field 'haveAccountButton' and method 'clickHaveAccount'");
    target.haveAccountButton = Utils.castView(view, R.id.al_have_account_btn, "field 'haveAccountButton'", Button.class);
    haveAccountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHaveAccount();
      }
    });
    // A login button click runs the same attemptLogin path as the keyboard action.
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'loginButton' and method 'attemptLogin'");
    target.loginButton = Utils.castView(view, R.id.email_sign_in_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptLogin();
      }
    });
    target.textRegister = Utils.findRequiredViewAsType(source, R.id.textViewRegister, "field 'textRegister'", TextView.class);
    target.contentInitial = Utils.findRequiredViewAsType(source, R.id.content_initial, "field 'contentInitial'", LinearLayout.class);
    target.contentLogin = Utils.findRequiredViewAsType(source, R.id.content_login, "field 'contentLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.al_restore_pass_btn, "field 'restoreButton' and method 'gotoRestorePassActivity'");
    target.restoreButton = Utils.castView(view, R.id.al_restore_pass_btn, "field 'restoreButton'", Button.class);
    restoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRestorePassActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.al_back_btn, "field 'backButton' and method 'gotoBack'");
    target.backButton = Utils.castView(view, R.id.al_back_btn, "field 'backButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBack();
      }
    });
    // The separators and the background are plain Views, so no cast is needed.
    target.separatorOne = Utils.findRequiredView(source, R.id.separator_one, "field 'separatorOne'");
    target.separatorThree = Utils.findRequiredView(source, R.id.separator_three, "field 'separatorThree'");
    target.bgWhite = Utils.findRequiredView(source, R.id.bg_white, "field 'bgWhite'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing the target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;
    target.mPasswordView = null;
    target.mProgressView = null;
    target.layout = null;
    target.logo = null;
    target.registerButton = null;
    target.haveAccountButton = null;
    target.loginButton = null;
    target.textRegister = null;
    target.contentInitial = null;
    target.contentLogin = null;
    target.restoreButton = null;
    target.backButton = null;
    target.separatorOne = null;
    target.separatorThree = null;
    target.bgWhite = null;

    // Each listener captures the target activity. Removing the listeners lets the views stop
    // referencing the activity once it is unbound.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    haveAccountButtonView.setOnClickListener(null);
    haveAccountButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    restoreButtonView.setOnClickListener(null);
    restoreButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
