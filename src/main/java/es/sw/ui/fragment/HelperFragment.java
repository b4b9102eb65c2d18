/*
 * Base fragment with shared helpers for subclasses: hiding the soft keyboard for one or more
 * fields, clearing field errors, checking whether a field has text, and driving one progress
 * dialog. The dialog field is shared by showProgressDialog, hideProgressDialog and onDestroy. The
 * first show creates it, later shows reuse it, hide only hides it, and onDestroy dismisses it and
 * sets it to null.
 */
package es.sw.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.Valsano.TestPatron.R;

import es.sw.util.NullChecker;

public class HelperFragment extends Fragment {

  private static final String TAG = HelperFragment.class.getSimpleName();
  /**
   * Null until the first showProgressDialog made while attached to an activity, and set back to
   * null in onDestroy.
   */
  private ProgressDialog progressDialog;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses the dialog, then drops the reference so nothing reuses it after destroy.
    if (hasProgressDialog()) progressDialog.dismiss();
    this.progressDialog = null;
  }

  protected void hideKeyboard(EditText et) {
    // Returns without doing anything when detached, because the input service is looked up through
    // the activity.
    if (getActivity() == null) return;
    InputMethodManager inputManager =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
  }

  /**
   * Same as the single-field version applied to each field in turn. With zero arguments the loop
   * does nothing.
   */
  protected void hideKeyboard(EditText... ets) {
    if (getActivity()==null) return;
    InputMethodManager inputManager =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      for (EditText et : ets)
        inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
  }

  /**
   * A null error removes both the error icon and the message from each field.
   */
  protected void clearErrors(EditText... ets) {
    for (EditText et: ets) {
      et.setError(null);
    }
  }

  protected void showProgressDialog(String message) {
    // A new dialog is built only when none exists, and a hidden one is shown again. While
    // detached, creation is skipped and the call does nothing.
    if (NullChecker.isNull(progressDialog))
      createProgressDialog();
    if (progressDialog!=null) {
      progressDialog.setMessage(message);
      progressDialog.show();
    }
  }

  protected void hideProgressDialog() {
    // Hiding keeps the instance so a later showProgressDialog can reuse it. Only onDestroy
    // dismisses it.
    if (progressDialog!=null)
      progressDialog.hide();
  }

  private boolean hasProgressDialog() {
    return this.progressDialog != null;
  }

  private void createProgressDialog() {

    if (getActivity() == null) return;
    // ProgressDialog.show builds and displays the dialog in one call: titled with the app name,
    // with an empty message, indeterminate and cancelable. showProgressDialog then replaces the
    // message.
    this.progressDialog = ProgressDialog
        .show(getActivity(), getResources().getString(R.string.app_name), "", true, true);
  }

  protected boolean isNotEmpty(EditText et) {
    // Whitespace counts as text, so a field holding " " returns true.
    return et.getText().toString() != null && !et.getText().toString().isEmpty();
  }
}
