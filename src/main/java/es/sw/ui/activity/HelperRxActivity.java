/*
 * Rx lifecycle-aware counterpart of HelperActivity with the same keyboard, field, validation and
 * action-bar helpers, plus a hideKeyboard for the currently focused view. Its progress dialog is
 * not reused. showProgressDialog creates a shown dialog only when none is held and otherwise just
 * updates the message, while hideProgressDialog cancels and releases it, so the next show builds a
 * new one.
 */
package es.sw.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.Valsano.TestPatron.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import es.sw.util.NullChecker;

public abstract class HelperRxActivity extends RxAppCompatActivity {

  private static final String TAG = HelperRxActivity.class.getSimpleName();

  private ProgressDialog progressDialog;

  @Override protected void onDestroy() {
    super.onDestroy();

    // hideProgressDialog already cancels the dialog and clears the field.
    if (hasProgressDialog()) hideProgressDialog();
    progressDialog = null;
  }

  /**
   * Helper Keyboard
   */
  protected void hideKeyboard() {
    // Check if no view has focus:
    View view = this.getCurrentFocus();
    // Without a focused view there is no window token to pass, so nothing is hidden.
    if (view != null) {
      InputMethodManager imm =
          (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  protected void hideKeyboard(EditText et) {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
  }

  /**
   * A single-argument call resolves to the fixed-arity overload above, not to this varargs one.
   */
  protected void hideKeyboard(EditText ... ets) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      for (EditText et : ets) {
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
      }
    }
  }

  /**
   * Helper Error
   */
  protected void clearErrors(EditText... ets) {
    for (EditText et : ets) et.setError(null);
  }

  /**
   * Helper Progress
   */
  protected void showProgressDialog(String message) {
    if (NullChecker.isNull(progressDialog)) {
      createProgressDialog();
    }
    // Unlike HelperActivity, show() is not called here; the dialog becomes visible only through
    // createProgressDialog, so a second call before hideProgressDialog just changes the text.
    if (progressDialog != null) progressDialog.setMessage(message);
  }

  protected void hideProgressDialog() {
    if (progressDialog != null) {
      progressDialog.hide();
      // cancel() also dismisses the dialog; dropping the reference makes the next
      // showProgressDialog create a fresh one.
      progressDialog.cancel();
      progressDialog = null;
    }
  }

  private boolean hasProgressDialog() {
    return progressDialog != null;
  }

  private void createProgressDialog() {
    progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), "",
        true, true);
  }

  /**
   * Helper Fields
   */
  protected String getText(EditText et) {
    return (et.getText().toString() != null) ? et.getText().toString() : "";
  }

  protected boolean isNotEmpty(EditText et) {
    return et.getText().toString() != null && !et.getText().toString().isEmpty();
  }

  /**
   * Text is not trimmed, so a field holding only spaces counts as filled.
   */
  protected boolean isEmpty(EditText et) {
    return et.getText().toString() == null || et.getText().toString().isEmpty();
  }

  protected String getSelection(Spinner sp) {
    // Needs a selected item; with none, getSelectedItem returns null.
    return sp.getSelectedItem().toString();
  }

  protected boolean isValueSelected(Spinner sp) {
    // Position 0 is the placeholder; -1, meaning no selection, makes both selection checks false.
    return sp.getSelectedItemPosition() > 0;
  }

  protected boolean isValueUnselected(Spinner sp) {
    return sp.getSelectedItemPosition() == 0;
  }

  /**
   * Email or Password
   */
  protected boolean isEmailValid(String email) {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  protected boolean isInvalid(String email) {
    // Exact negation of isEmailValid; both need a non-null string.
    return !Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  protected boolean isPasswordValid(String password) {
    // Eight characters minimum, two more than HelperActivity's rule, so "abc123" fails here.
    return password.length() >= 8;
  }

  /**
   * Helper ToolBar
   */
  protected void showBackInActionBar() {
    // getSupportActionBar is null when the activity has no action bar, and then nothing changes.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
  }

  protected void hideBackInActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayShowHomeEnabled(false);
    }
  }
}
