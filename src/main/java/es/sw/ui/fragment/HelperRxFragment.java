/*
 * Base RxLifecycle fragment with keyboard, error-clearing and progress dialog helpers, plus small
 * form helpers. These read field text and spinner selections, show a snackbar with an OK action,
 * and check emails, password length and spinner choices. One progress dialog field links
 * showProgressDialog, hideProgressDialog and onDestroy. It is created on the first show while
 * attached, hidden but kept by hide, and dismissed and set to null in onDestroy.
 */
package es.sw.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.snackbar.Snackbar;
import com.Valsano.TestPatron.R;
import com.trello.rxlifecycle.components.support.RxFragment;

import es.sw.util.NullChecker;

public class HelperRxFragment extends RxFragment {

  private static final String TAG = HelperRxFragment.class.getSimpleName();
  private ProgressDialog progressDialog;

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (hasProgressDialog())
      progressDialog.dismiss();
    this.progressDialog = null;
  }

  /**
   * Hides the keyboard for whichever view in the activity holds focus. It does nothing when the
   * fragment is detached or no view has focus.
   */
  protected void hideKeyboard() {
    Activity activity = getActivity();

    if (activity == null) return;

    View view = activity.getCurrentFocus();
    if (view != null){
      InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Unlike the no-argument version, this one uses the given field's window token even if another
   * view has focus.
   */
  protected void hideKeyboard(EditText et) {
    if (getActivity() == null) return;
    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
  }

  protected void hideKeyboard(EditText... ets) {
    if (getActivity()==null) return;
    InputMethodManager inputManager =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      for (EditText et : ets) {
        inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
      }
    }
  }

  protected void clearErrors(EditText... ets) {
    for (EditText et : ets) {
      et.setError(null);
    }
  }

  protected void showProgressDialog(String message) {
    // Reuses an existing dialog, swaps its message and shows it again, so repeated calls never
    // stack dialogs.
    if (NullChecker.isNull(progressDialog))
      createProgressDialog();
    if (progressDialog != null) {
      progressDialog.setMessage(message);
      progressDialog.show();
    }
  }

  protected void hideProgressDialog() {
    if (progressDialog != null)
      progressDialog.hide();
  }

  private boolean hasProgressDialog() {
    return this.progressDialog != null;
  }

  private void createProgressDialog() {
    // While detached no dialog is created, so showProgressDialog then does nothing.
    if (getActivity() == null) return;
    // Builds and displays an indeterminate, cancelable dialog titled with the app name. The caller
    // sets the real message right after.
    this.progressDialog = ProgressDialog
        .show(getActivity(), getResources().getString(R.string.app_name), "", true, true);
  }

  protected boolean isNotEmpty(EditText et) {
    // Whitespace counts as content, so " " is not empty here and isEmpty returns false for it.
    return et.getText().toString() != null && !et.getText().toString().isEmpty();
  }

  protected String getText(EditText et) {
    // Returns the field's current text as a String, with an empty-string fallback.
    return et.getText().toString() != null ? et.getText().toString() : "";
  }

  protected boolean isEmpty(EditText et) {
    return et.getText().toString() == null || et.getText().toString().isEmpty();
  }

  protected String getSelection(Spinner sp) {
    // Needs a selected item. With nothing selected, getSelectedItem returns null and toString
    // cannot be called on it.
    return sp.getSelectedItem().toString();
  }

  protected void showSnack(View v, String message) {
    // The snackbar stays for the long duration unless the OK action, labelled from snack_ok,
    // dismisses it sooner.
    final Snackbar snackBar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
    snackBar.setAction(getResources().getString(R.string.snack_ok), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener captures the final local so it can dismiss the snackbar it belongs to.
        snackBar.dismiss();
      }
    });
    snackBar.show();
  }

  protected boolean isEmailValid(String email) {
    // The whole string must match Android's email pattern. isInvalid below is the exact negation.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }
  
  protected boolean isInvalid(String email) {
    return !Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  protected boolean isPasswordValid(String password) {
    // Only length is checked: "123456" passes and "12345" fails.
    return password.length() >= 6;
  }
  
  protected boolean isValueSelected(Spinner spinner) {
    // Position 0 counts as no choice and any higher position as a choice. A spinner with no
    // selection reports -1, which neither this method nor isValueUnselected treats as selected or
    // unselected.
    return spinner.getSelectedItemPosition() > 0;
  }
  
  protected boolean isValueUnselected(Spinner spinner) {
    return spinner.getSelectedItemPosition() == 0;
  }

}
