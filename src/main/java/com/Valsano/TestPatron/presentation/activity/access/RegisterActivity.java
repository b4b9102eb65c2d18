/*
 * Collects registration details (email twice, password twice, name, a marketing checkbox and a
 * terms checkbox), marks each field with a green or red icon as the user types, and on submit runs
 * an ordered validation that stops at the first failing field. A valid submit shows a progress
 * dialog and requests a push token. When the token event arrives, register sends the form to the
 * API on an IO thread and handles the result on the main thread. Success records analytics, stores
 * the returned email and shows a dialog that leads to the login screen; failure hides the progress
 * dialog and hands the error to onError.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.view.CustomSnackBar;
import com.Valsano.TestPatron.presentation.view.SmoothCheckBox;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.gcm.GCMGetTokenServiceSW;
import com.Valsano.TestPatron.services.net.responses.AccessResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.MaterialDialog;

import es.sw.bus.OnGetGcmTokenEvent;
import es.sw.gcm.QuickstartPreferences;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Text color for the checkbox labels and the terms link spans. It is black by default, setupUI
     * switches it to white for some academy appearances, and setSpanTextTerms reads it, so it must
     * be settled before that call.
     */
    private int colorText;

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call and after the
     * binding is cleared.
     */
    @BindView(R.id.main_rl) RelativeLayout layout;

    @BindView(R.id.email) AutoCompleteTextView emailACTV;
    @BindView(R.id.ar_repeat_email_et) EditText repeatEmailET;
    @BindView(R.id.ar_password_et) EditText passET;
    @BindView(R.id.ar_repeat_password_et) EditText repeatPassET;
    @BindView(R.id.ar_name_et) EditText nameET;
    @BindView(R.id.checkbox_publi) SmoothCheckBox checkBoxPubli;
    @BindView(R.id.checkbox_terms) SmoothCheckBox checkBoxTerms;
    @BindView(R.id.checkbox_publi_tv) TextView checkBoxPubliTV;
    @BindView(R.id.checkbox_terms_tv) TextView checkBoxTermsTV;
    /**
     * Status icons beside each input; the validators set each one to a green check, a red check or
     * no image.
     */
    @BindView(R.id.check_email) ImageView checkEmailIV;
    @BindView(R.id.check_repeat_email) ImageView checkRepeatEmailIV;
    @BindView(R.id.check_password) ImageView checkPasswordIV;
    @BindView(R.id.check_repeat_password) ImageView checkRepeatPasswordIV;
    @BindView(R.id.check_name) ImageView checkNameIV;
    @BindView(R.id.view_background) ImageView viewBackground;
    @BindView(R.id.ar_register_btn) Button buttonSend;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // setupUI assigns this field again, so the value that counts is the one chosen there.
        colorText = ContextCompat.getColor(this, R.color.Black);

        setupUI();

        // Both checkboxes start unchecked, so the terms box must be ticked before
        // tryToContinueToStepTwo lets registration proceed.
        checkBoxPubli.setChecked(false);
        checkBoxTerms.setChecked(false);
    }

    private void setupUI() {
        colorText = ContextCompat.getColor(this, R.color.Black);

        // The color changes only when an appearance exists, its ID is not 7, and its academy color
        // is neither null nor "none". One specific academy color keeps black text; any other value
        // gives white text, a dimmed background and a button whose text takes the academy color.
        if(getAspectApp() != null )
            if( getAspectApp().getID() != 7
            &&  getAspectApp().getAcademyColor() != null
            &&  !getAspectApp().getAcademyColor().equals("none") )
                if(getAspectApp().getAcademyColor().equals("#3b3b3b"))
                    colorText = ContextCompat.getColor(this, R.color.Black);
                else {
                    colorText = ContextCompat.getColor(this, R.color.White);
                    // Alpha 100 on the 0 to 255 scale leaves the background image partly
                    // transparent.
                    viewBackground.setImageAlpha(100);
                    colorText = ContextCompat.getColor(this, R.color.White);
                    buttonSend.setBackgroundResource(R.drawable.btn_rounded_login_academy);
                    // Color.parseColor throws IllegalArgumentException if the academy color string
                    // is not in a color format it recognises.
                    buttonSend.setTextColor(Color.parseColor(getAspectApp().getAcademyColor()));
                }
        setupListener();

        // Must run after colorText is settled, because the link color spans capture its value when
        // they are created.
        setSpanTextTerms();

        checkBoxPubliTV.setTextColor(colorText);
        checkBoxTermsTV.setTextColor(colorText);
    }

    /**
     * Checks the fields in a fixed order (email, repeat email, password, repeat password, name,
     * terms) and records only the first failure, so each tap sets at most one error and focus
     * target.
     */
    @OnClick(R.id.ar_register_btn)
    public void tryToContinueToStepTwo() {

        // Clears errors from the previous attempt so that only the current first failure is shown.
        emailACTV.setError(null);
        passET.setError(null);
        nameET.setError(null);
        repeatEmailET.setError(null);
        repeatPassET.setError(null);
        checkBoxTermsTV.setError(null);

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(emailACTV.getText().toString())) {
            emailACTV.setError(getResources().getString(R.string.error_field_required));
            focusView = emailACTV;
            cancel = true;
        } else if (!isEmailValid(emailACTV.getText().toString())) {
            emailACTV.setError(getResources().getString(R.string.error_invalid_email));
            focusView = emailACTV;
            cancel = true;
        } else if ( TextUtils.isEmpty(repeatEmailET.getText().toString()) ) {
            repeatEmailET.setError(getResources().getString(R.string.error_field_required));
            focusView = repeatEmailET;
            cancel = true;
        } else if ( !emailACTV.getText().toString().equalsIgnoreCase(repeatEmailET.getText().toString()) ) {
            repeatEmailET.setError(getResources().getString(R.string.error_emails_not_match));
            focusView = repeatEmailET;
            cancel = true;
        } else if ( TextUtils.isEmpty(passET.getText().toString())) {
            passET.setError(getString(R.string.error_field_required));
            focusView = passET;
            cancel = true;
        } else if ( !isPasswordValid(passET.getText().toString())) {
            passET.setError(getString(R.string.error_invalid_password));
            focusView = passET;
            cancel = true;
        } else if ( TextUtils.isEmpty(repeatPassET.getText().toString()) ) {
            repeatPassET.setError(getResources().getString(R.string.error_field_required));
            focusView = repeatPassET;
            cancel = true;
        } else if ( !isPasswordValid(repeatPassET.getText().toString())) {
            repeatPassET.setError(getResources().getString(R.string.error_invalid_password));
            focusView = repeatPassET;
            cancel = true;
        } else if ( !repeatPassET.getText().toString().equals(passET.getText().toString())) {
            repeatPassET.setError(getResources().getString(R.string.error_password_not_match));
            focusView = repeatPassET;
            cancel = true;
        } else if ( TextUtils.isEmpty(nameET.getText().toString()) ) {
            nameET.setError(getResources().getString(R.string.error_field_required));
            focusView = nameET;
            cancel = true;
        } else if(nameET.getText().toString().trim().length() < 1) {
            nameET.setError(getResources().getString(R.string.register_error_name));
            focusView = nameET;
            cancel = true;
        } else if (!checkBoxTerms.isChecked()) {
            CustomSnackBar.showBigSnackBar(this, getResources().getString(R.string.register_checkbox_terms_required));
            focusView = checkBoxTerms;
            cancel = true;
        }


        // On failure, validateData also refreshes every status icon before focus moves to the
        // failing field.
        if (cancel) {
            // There was an error; don't attempt registration and focus the first
            // form field with an error.
            validateData();
            if(focusView != null)
                focusView.requestFocus();
        } else {
            // Show a progress dialog and start the registration.
            onClickRegister();
        }


    }

    /**
     * Registration needs the push token, so this step only shows progress and requests the token.
     * The request itself is sent later, from the token event handler.
     */
    private void onClickRegister() {

        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

        getDeviceToken();
    }

    private void register(String token) {

        // The password field fills both password arguments; the repeat field was already checked
        // equal on submit. The call runs on an IO scheduler and delivers the wrapper or the error
        // on the main thread, where views may be touched.
        SwApiFactory.createRX()
                .registerV2Rx(
                        emailACTV.getText().toString(),
                        passET.getText().toString(),
                        passET.getText().toString(),
                        nameET.getText().toString(),
                        checkBoxPubli.isChecked(),
                        "android",
                        token, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        wrapper -> onEndRegister(wrapper),
                        e -> endRegisterError(e)
                );
    }

    /**
     * Email, full name and marketing consent come from the server response, not from the form, so
     * analytics and the stored email use the values the server returned.
     */
    private void onEndRegister(final AccessResponseWrapper wrapper) {
        Analytics.sendRegisterNew(
                wrapper.data.email,
                wrapper.data.fullname,
                wrapper.data.accepts_marketing );
        // Sets the "enabled_notifications" flag to true only after a successful registration.
        QuickstartPreferences.setBoolean(this, "enabled_notifications", true);

        // SAVE USER'S EMAIL
        new Preferences(this).storeEmail(wrapper.data.email);

        // The progress dialog opened in onClickRegister is closed here on success and in
        // endRegisterError on failure.
        hideProgressDialog();
        showDialogRegister();
    }

    /**
     * The dialog cannot be cancelled, so its positive button is the only way out; it opens
     * LoginActivity with the REGISTERED flag.
     */
    private void showDialogRegister() {
        new MaterialDialog.Builder(this)
                .title(R.string.login_confirm_account_title)
                .content(R.string.login_confirm_account)
                .positiveText(R.string.snack_ok)
                .onPositive((dialog, which) ->
                        startActivity(LoginActivity.newIntent(RegisterActivity.this, LoginActivity.REGISTERED)))
                .cancelable(false)
                .show();
    }


    private void endRegisterError(Throwable e) {
        hideProgressDialog();
        onError(e, true);
    }

    /**
     * These three helpers set an icon to a green check or a red check, or clear it. The validators
     * pick among them.
     */
    private void markValidDataEdittext(ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_green));
    }

    private void markNotValidDataEdittext(ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_red));
    }


    private void removeCheckEdittext(ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    /**
     * Every field's text watcher calls validateData, so each keystroke refreshes all five status
     * icons, not just the one being edited.
     */
    private void setupListener(){

        nameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action submits the form. Returning false for other actions leaves
                // them unconsumed, so the keyboard handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    tryToContinueToStepTwo();
                    return true;
                }
                return false;
            }
        });

        emailACTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateData();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        repeatEmailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passET.setTypeface(Typeface.DEFAULT);

        passET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        repeatPassET.setTypeface(Typeface.DEFAULT);

        repeatPassET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs the three validators in sequence. Text watchers call it on every change, and a failed
     * submit calls it too.
     */
    private void validateData() {

        emailValidator();

        passwordValidator();

        nameValidator();
    }

    /**
     * Empty text clears the icon and whitespace-only text shows red; otherwise the trimmed text
     * decides between green and red.
     */
    private void emailValidator() {
        if ( TextUtils.isEmpty(emailACTV.getText().toString()) )
            removeCheckEdittext(checkEmailIV);
        else if ( emailACTV.getText().toString().trim().length() == 0 )
            markNotValidDataEdittext(checkEmailIV);
        else if ( isEmailValid(emailACTV.getText().toString().trim()) )
            markValidDataEdittext(checkEmailIV);
        else
            markNotValidDataEdittext(checkEmailIV);


        // The repeat comparison ignores case but uses untrimmed text, so a trailing space in only
        // one of the two fields shows red.
        if ( TextUtils.isEmpty(repeatEmailET.getText().toString())  )
            removeCheckEdittext(checkRepeatEmailIV);
        else if ( repeatEmailET.getText().toString().trim().length() == 0 )
            markNotValidDataEdittext(checkRepeatEmailIV);
        else if ( !emailACTV.getText().toString().equalsIgnoreCase(repeatEmailET.getText().toString()) )
            markNotValidDataEdittext(checkRepeatEmailIV);
        else
            markValidDataEdittext(checkRepeatEmailIV);
    }



    private void passwordValidator() {
        if ( TextUtils.isEmpty(passET.getText().toString()) )
            removeCheckEdittext(checkPasswordIV);
        else if ( passET.getText().toString().trim().length() == 0 )
            markNotValidDataEdittext(checkPasswordIV);
        else if ( isPasswordValid(passET.getText().toString().trim()) )
            markValidDataEdittext(checkPasswordIV);
        else
            markNotValidDataEdittext(checkPasswordIV);

        // Compares the raw repeat text with the trimmed password; for example, password "abc " and
        // repeat "abc" show green. A match alone gives green, since isPasswordValid is not applied
        // to the repeat field here.
        if ( TextUtils.isEmpty(repeatPassET.getText().toString()) )
            removeCheckEdittext(checkRepeatPasswordIV);
        else if ( repeatPassET.getText().toString().trim().length() == 0 )
            markNotValidDataEdittext(checkRepeatPasswordIV);
        else if (repeatPassET.getText().toString().equals((passET.getText().toString().trim())))
            markValidDataEdittext(checkRepeatPasswordIV);
        else
            markNotValidDataEdittext(checkRepeatPasswordIV);
    }

    private void nameValidator() {
        // Green needs a trimmed length of at least 2, and whitespace-only text shows red. Anything
        // else clears the icon, including empty text and a single character such as "a".
        if (nameET.getText().toString().trim().length() > 1)
            markValidDataEdittext(checkNameIV);
        else if (nameET.getText().toString().length() > 0 && nameET.getText().toString().trim().length() == 0)
            markNotValidDataEdittext(checkNameIV);
        else
            removeCheckEdittext(checkNameIV);
    }

    /**
     * Underlines two substrings of the terms label (both taken from string resources), tints them
     * with colorText and makes each open WebViewActivity. Both substrings must occur in the full
     * text; otherwise indexOf returns -1 and setSpan throws IndexOutOfBoundsException. Only the
     * first occurrence of each substring is linked.
     */
    public void setSpanTextTerms() {
        final String fullText = getString(R.string.register_checkbox_terms);
        final SpannableString spannableString = new SpannableString(fullText);

        final String stringToLink1 = getString(R.string.register_checkbox_spannable_terms);
        final String stringToLink2 = getString(R.string.register_checkbox_spannable_privacy);

        spannableString.setSpan(new UnderlineSpan(),
                fullText.indexOf(stringToLink1),
                fullText.indexOf(stringToLink1) + stringToLink1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(),
                fullText.indexOf(stringToLink2),
                fullText.indexOf(stringToLink2) + stringToLink2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Both click handlers open WebViewActivity with a fixed page address and a title from
        // resources. updateDrawState keeps ClickableSpan's default drawing.
        final ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                startActivity(WebViewActivity.newIntent(
                        RegisterActivity.this,
                        "http://www.company.example/interno/app/privacidad.html",
                        getResources().getString(R.string.title_activity_privacy)));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        final ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                startActivity(WebViewActivity.newIntent(
                        RegisterActivity.this,
                        "http://www.company.example/interno/app/uso.html",
                        getResources().getString(R.string.title_activity_terms)));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        spannableString.setSpan(clickableSpanTerms,
                fullText.indexOf(stringToLink1),
                fullText.indexOf(stringToLink1) + stringToLink1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpanPrivacy,
                fullText.indexOf(stringToLink2),
                fullText.indexOf(stringToLink2) + stringToLink2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Two separate span objects are needed, because setting one span instance again only moves
        // it to the new range.
        final ForegroundColorSpan colorTextSpannableSpan1 =
                new ForegroundColorSpan( colorText );
        final ForegroundColorSpan colorTextSpannableSpan2 =
                new ForegroundColorSpan( colorText );

        spannableString.setSpan(colorTextSpannableSpan1,
                fullText.indexOf(stringToLink1),
                fullText.indexOf(stringToLink1) + stringToLink1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(colorTextSpannableSpan2,
                fullText.indexOf(stringToLink2),
                fullText.indexOf(stringToLink2) + stringToLink2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // links would not respond.
        checkBoxTermsTV.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxTermsTV.setText(spannableString);
    }


    public void getDeviceToken(){
        //  API GCM. TOKEN
        // 1. ASK THE TOKEN SERVICE FOR THE TOKEN
        GCMGetTokenServiceSW.requestGCMToken(this);
        // 2. ON GET TOKEN GET REGISTERED
    }

    /** GCM TOKEN RECEIVER */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnGetGcmTokenEvent(OnGetGcmTokenEvent event) {
        // 3. GET TOKEN
        register(event.gcmToken);
    }


}
