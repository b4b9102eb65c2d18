/*
 * Binds EditProfileActivity's view fields by id and routes the update button's clicks to
 * updateUser. unbind reverses this by clearing the fields and the listener.
 */
package com.Valsano.TestPatron.presentation.activity.profile;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View updateButtonView;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // layout.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.nameET = Utils.findRequiredViewAsType(source, R.id.aep_name_et, "field 'nameET'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.aep_email_et, "field 'emailET'", EditText.class);
    target.examDateET = Utils.findRequiredViewAsType(source, R.id.aep_date_et, "field 'examDateET'", EditText.class);
    target.academyAET = Utils.findRequiredViewAsType(source, R.id.aep_academy_et, "field 'academyAET'", AutoCompleteTextView.class);
    target.communityAutSP = Utils.findRequiredViewAsType(source, R.id.aep_cccaa_sp, "field 'communityAutSP'", Spinner.class);
    target.degreeSP = Utils.findRequiredViewAsType(source, R.id.aep_degree_sp, "field 'degreeSP'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.aep_update_btn, "method 'updateUser'");
    updateButtonView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not start two updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateUser();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.nameET = null;
    target.emailET = null;
    target.examDateET = null;
    target.academyAET = null;
    target.communityAutSP = null;
    target.degreeSP = null;

    // Removing the listener stops the button from holding the activity through the click callback.
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
