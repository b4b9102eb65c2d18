/*
 * Base activity with shared form helpers: hiding the soft keyboard, clearing field errors, reading
 * and checking EditText and Spinner values, simple email and password rules, toggling the action
 * bar's back arrow, and one reused progress dialog. The dialog is the only held state.
 * showProgressDialog creates it lazily, hideProgressDialog keeps it, and onDestroy dismisses and
 * releases it.
 */
package es.sw.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Valsano.TestPatron.R;

import es.sw.util.NullChecker;

public abstract class HelperActivity extends AppCompatActivity {

  private static final String TAG = HelperActivity.class.getSimpleName();

  private ProgressDialog progressDialog;

  @Override protected void onDestroy() {
    super.onDestroy();

    // Dismisses any dialog, then drops the reference so a later show creates a new one.
    if (hasProgressDialog()) progressDialog.dismiss();
    progressDialog = null;
  }

  /**
   * Helper Keyboard
   */
  protected void hideKeyboard(EditText et) {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
  }

  /**
   * A single-argument call resolves to the overload above, because Java tries fixed-arity methods
   * before varargs.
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
    // createProgressDialog already shows the dialog with an empty message; the message is then set
    // and show() repeated, which also brings back a dialog hidden earlier.
    if (NullChecker.isNull(progressDialog)) {
      createProgressDialog();
    }
    if (progressDialog != null) progressDialog.setMessage(message);
    if (progressDialog != null) progressDialog.show();
  }

  /**
   * Only hides the dialog, so the next showProgressDialog shows the same instance again.
   */
  protected void hideProgressDialog() {
    if (progressDialog != null) progressDialog.hide();
  }

  private boolean hasProgressDialog() {
    return progressDialog != null;
  }

  private void createProgressDialog() {
    // Indeterminate and cancelable, titled with the app name.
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

  protected boolean isEmpty(EditText et) {
    // Text is not trimmed, so a field holding only spaces is not empty.
    return et.getText().toString() == null || et.getText().toString().isEmpty();
  }

  protected String getSelection(Spinner sp) {
    // Needs a selected item; with none, getSelectedItem returns null.
    return sp.getSelectedItem().toString();
  }

  /**
   * Position 0 is taken as the unselected placeholder; with no selection the position is -1, so
   * both this and isValueUnselected return false.
   */
  protected boolean isValueSelected(Spinner sp) {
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
    return !Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  protected boolean isPasswordValid(String password) {
    // Length only: six characters pass here while HelperRxActivity requires eight, so "abc123" is
    // valid only here.
    return password.length() >= 6;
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
