/*
 * Drives the second registration screen, which holds no state between attempts beyond two fields.
 * onCreate binds the views, reads the RegisterForm from the intent and starts the setup request.
 * When that request answers, setupSpinner stores the response and fills both spinners.
 * attemptRegister needs that stored response: it turns the chosen spinner positions back into
 * degree and community ids, then sends the register call. On success the email is saved and the
 * login screen opens; on any failure the button comes back and the error is shown.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.access.RegisterForm;
import com.Valsano.TestPatron.domain.model.api.AutonomousCommunity;
import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.responses.AccessResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.SetupResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;

import es.sw.date.DateUtil;
import es.sw.date.FormDate;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Second registration step. It fills the certification and community spinners from the setup
 * request, offers an optional exam date, and registers with the account data carried in the
 * RegisterForm, the chosen degree and community, the date and the academy coupon.
 */
public class RegisterStepTwoActivity extends BaseActivity
        implements CalendarDatePickerDialogFragment.OnDateSetListener, CalendarDatePickerDialogFragment.OnDialogDismissListener {


    /*** Variables y tags**/
    private static final String TAG = "RegisterStepTwoActivity";


    /** Elementos de la vista **/
    @BindView(R.id.ar_code_et) EditText couponET;
    /**
     * The picked date is optional; attemptRegister validates it only when the text is non-empty.
     */
    @BindView(R.id.ar_date_et) EditText dateET;
    @BindView(R.id.ar_ccaa_sp) Spinner ccaaSP;
    @BindView(R.id.main_rl) RelativeLayout layout;
    @BindView(R.id.ar_register_btn) Button registerBTN;
    @BindView(R.id.ar_certification_sp) Spinner certificationSP;


    /**
     * Filled once by getParams from the "params" extra; read only in attemptRegister, which takes
     * email, password, name and the publicity flag from it.
     */
    private RegisterForm registerForm;
    /**
     * Null until the setup request succeeds, and still null after it fails, so hasSetupAvailable
     * stays false and attemptRegister keeps refusing.
     */
    private SetupResponseWrapper setupResponseWrapper;


    /**
     * **** CONSTRUCTOR / CALLBACKS **************************************************
     **/

    public static Intent newIntent(Activity act, RegisterForm registerForm) {
        Intent intent = new Intent(act, RegisterStepTwoActivity.class);
        // The key "params" must match the one getParams reads.
        intent.putExtra("params", registerForm);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_step_two);

        // Binding must come before setupListener and checkPreferencesForDeepLinkAndAsignAcademy,
        // because both touch couponET and dateET.
        ButterKnife.bind(this);



        getParams(getIntent());
        setupListener();

        // The request runs on the io scheduler and answers on the main thread, where the spinners
        // can be changed; bindToLifecycle drops the answer once the activity is gone.
        SwApiFactory.createRX()
                .setupRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(wrapper -> setupSpinner(wrapper), e -> onRegisterError(e));



        // Runs right after the setup request is started, without waiting for its answer, since it
        // only touches the coupon field.
        checkPreferencesForDeepLinkAndAsignAcademy();

    }



    /**
     * Handles the setup request's failure: it hides any dialog and stores a null wrapper, so the
     * spinners stay empty, then reports the error with false, while endRegisterError passes true.
     */
    private void onRegisterError(Throwable throwable){
        hideProgressDialog();
        setupSpinner(null);
        onError(throwable, false);
    }

    /**
     * ***CONFIGURACION *****************************************************
     */
    private void checkPreferencesForDeepLinkAndAsignAcademy() {

        if (getAspectApp() != null) {
            // An academy code counts only if it is non-null, non-empty and not "none"; the field
            // is then hidden but keeps the text, so getText(couponET) still sends it at register
            // time.
            if (getAspectApp().getAcademyCode() != null && !getAspectApp().getAcademyCode().isEmpty() && !getAspectApp().getAcademyCode().equals("none")) {

                couponET.setText(getAspectApp().getAcademyCode());
                couponET.setVisibility(View.GONE);



            }
        }
    }


    private void setupListener() {
        //SCHOOL CODE ON EDITOR ACTION
        couponET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the GO action starts a register attempt; returning false leaves any other
                // action to the default handling.
                if (id == EditorInfo.IME_ACTION_GO) {
                    attemptRegister();
                    return true;
                }
                return false;
            }
        });

        dateET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens only when the field gains focus; onDialogDismiss moves focus to
                // couponET, so the date field can gain focus, and open the picker, again.
                if (hasFocus) {
                    showDatePicker();

                }

            }
        });
    }

    /**
     * **** CONTROL DE LA INTERFAZ **************************************************
     **/
    private void getParams(Intent i) {
        registerForm = i.getParcelableExtra("params");
    }

    private void setupSpinner(SetupResponseWrapper wrapper) {
        setupResponseWrapper = wrapper;
        // The wrapper is kept even when it has no data. Only a null wrapper makes attemptRegister
        // show the loading snack; without data the spinners stay empty and its checks refuse.
        if (wrapper != null && wrapper.hasData()) {
            final List<String> ccaa = new ArrayList<>();
            // Index 0 is always the prompt, and attemptRegister reads selection 0 (or -1, an empty
            // spinner) as nothing chosen. With 3 communities the adapter holds 4 entries and the
            // names sit at 1 to 3, so selection n is the list's item n - 1.
            ccaa.add(getResources().getString(R.string.prompt_must_select_ccaa));
            for (AutonomousCommunity it : wrapper.getData().getCommunities()) {
                ccaa.add(it.getName());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ccaa);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            ccaaSP.setAdapter(dataAdapter);

            final List<String> certifications = new ArrayList<>();
            certifications.add(getResources().getString(R.string.prompt_must_select_degree));
            // Names are added in the order of getDegrees(), which lets attemptRegister map
            // selection n back to item n - 1 of that list.
            for (Degree it : wrapper.getData().getDegrees()) {
                certifications.add(it.name);
            }

            ArrayAdapter<String> certificationsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, certifications);
            certificationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            certificationSP.setAdapter(certificationsAdapter);
        }
    }


    /**
     * **** ACTIONS **************************************************
     **/

    @OnClick(R.id.ar_register_btn)
    public void attemptRegister() {





        // Covers both the time before the setup answer arrives and the case where it failed.
        if (!hasSetupAvailable()) {
            showSnack(getResources().getString(R.string.register_loading_setup));
            return;
        }

        // Reset errors.
        dateET.setError(null);

        // Store values at the time of the register attempt.
        final String date = getText(dateET);

        boolean cancel = false;
        View focusView = null;

        //CHECK CERTIFICATION
        if (certificationSP.getSelectedItemPosition() <= 0) {
            Snackbar.make(certificationSP, R.string.error_cert_field_required, Snackbar.LENGTH_SHORT).show();
            certificationSP.performClick();

            cancel = true;
        }
        //CHECK CCAA
        else if (ccaaSP.getSelectedItemPosition() <= 0) {
            Snackbar.make(ccaaSP,R.string.error_ccaa_field_required, Snackbar.LENGTH_SHORT).show();
            ccaaSP.performClick();
            cancel = true;

        } else if (!date.isEmpty() && DateUtil.isInvalidDate(getText(dateET), "dd/MM/yyyy")) {
            dateET.setError(getString(R.string.error_invalid_date));
            focusView = dateET;
            cancel = true;

        }


        // Only the date check sets focusView; the spinner checks open their spinner with
        // performClick instead.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }

        } else {

            //OCULTAMOS EL TECLADO
            hideKeyboard();
            //OCULTAMOS EL BOTON
            hideRegisterButton();

            // The hidden button and this dialog are both restored in onEndRegister and in
            // endRegisterError.
            showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

            // The push token is fetched at the moment of each attempt and sent with the platform
            // name "android".
            String GCMToken = getDeviceToken();

            // The password is passed for two arguments. With certification position 2 the call
            // sends the id of degrees.get(1) as a String, and the same position minus one is used
            // for communities. A non-empty date is converted from dd/MM/yyyy to yyyy-MM-dd.
            SwApiFactory.createRX()
                    .registerV2Rx(
                            registerForm.getEmail(),
                            registerForm.getPass(),
                            registerForm.getPass(),
                            registerForm.getName(),
                            registerForm.getAcceptedPubli() == 1, "android", GCMToken,
                            date.isEmpty() ? null : DateUtil.convert(date, "dd/MM/yyyy", "yyyy-MM-dd"),
                            String.valueOf(setupResponseWrapper.getData().getDegrees().get(certificationSP.getSelectedItemPosition() - 1).id),
                            String.valueOf(setupResponseWrapper.getData().getCommunities().get(ccaaSP.getSelectedItemPosition() - 1).id),
                            getText(couponET))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(wrapper -> onEndRegister(wrapper), e -> endRegisterError(e));


        }
    }

    public String getDeviceToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    private void hideRegisterButton() {
        registerBTN.setVisibility(View.INVISIBLE);
    }

    private void showRegisterButton() {
        registerBTN.setVisibility(View.VISIBLE);
    }

    private boolean hasSetupAvailable() {
        return setupResponseWrapper != null;
    }


    /**
     * Saves the email from the response, not the one typed in the first step, then opens the login
     * screen in its REGISTERED mode.
     */
    private void onEndRegister(AccessResponseWrapper wrapper) {
        //GUARDAMOS EL EMAIL PARA RECORDARLO
        new Preferences(this).storeEmail(wrapper.data.email);


        hideProgressDialog();
        showRegisterButton();

        //REDIRECCIONAMOS
        startActivity(LoginActivity.newIntent(this, LoginActivity.REGISTERED));

    }

    private void endRegisterError(Throwable e) {
        showRegisterButton();
        hideProgressDialog();

        onError(e, true);

    }


    //widget donde seleccionaremos nuestra fecha de nacimiento
    private void showDatePicker() {
        // The picker opens at today's date. Joda months run 1 to 12 and the picker's run 0 to 11,
        // so 1 is subtracted here and added back in onDateSet.
        final DateTime date = DateTime.now();
        CalendarDatePickerDialogFragment cdp = CalendarDatePickerDialogFragment.newInstance(this,
                date.getYear(),
                date.getMonthOfYear() - 1,
                date.getDayOfMonth());
        cdp.setOnDismissListener(this);

        cdp.setThemeCustom(R.style.CustomBetterPickersRadialTimePickerDialog);
        cdp.show(getSupportFragmentManager(), TAG);
    }

    /**
     * **** Fragment's Callbacks **************************************************
     **/
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The month is turned back to 1-based before it is formatted into the field.
        dateET.setText(FormDate.fromInput(year, (monthOfYear + 1), dayOfMonth));
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        showSoftKeyboard(couponET);

    }


}
