/*
 * Login screen. It shows either an initial choice panel or the email/password form, validates the
 * input, logs in through the API and stores the response locally before opening the home screen.
 * attemptLogin zips four mapper results from the login response into one map and saves them in a
 * single bulk transaction. The boolean result goes to endLogin, going through changeAcademy first
 * for a TestPatron academy. endLogin reads the stored user, and startHome stores the email,
 * uploads the push token when needed, starts synchronization and calls loadAppAspect. Both aspect
 * callbacks here then open HomeActivity. Separately, onResume checks deep-link data and restyles
 * the screen from the academy color and logo.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.BranchData;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.database.transaction.SaveLoginTransaction;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessAcademyToAcademyTableTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessDegreeToDegreeTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessLessonsToLessonTableListRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessUserToUserTableRXMapper;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.gcm.GCMUploadTokenServiceSW;
import com.Valsano.TestPatron.services.net.service.DownloadSynchronizationService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import es.sw.database.core.BulkTransaction;
import es.sw.database.core.Select;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

  private static final String TAG = "LoginActivity";

  /**
   * Values for the "code" intent extra that choose which dialog onCreate shows. 401 matches the
   * HTTP Unauthorized status.
   */
  public static final int REGISTERED = 1001;
  public static final int UNAUTHORIZED = 401;

  @BindView(R.id.email) EditText mEmailView;
  @BindView(R.id.password) EditText mPasswordView;
  @BindView(R.id.login_progress) View mProgressView;
  @BindView(R.id.layout) RelativeLayout layout;
  @BindView(R.id.mainLogo) ImageView logo;
  @BindView(R.id.al_register_btn) Button registerButton;
  @BindView(R.id.al_have_account_btn) Button haveAccountButton;
  @BindView(R.id.email_sign_in_button) Button loginButton;
  @BindView(R.id.textViewRegister) TextView textRegister;
  @BindView(R.id.content_initial) LinearLayout contentInitial;
  @BindView(R.id.content_login) LinearLayout contentLogin;
  @BindView(R.id.al_restore_pass_btn) Button restoreButton;
  @BindView(R.id.al_back_btn) Button backButton;
  @BindView(R.id.separator_one) View separatorOne;
  @BindView(R.id.separator_three) View separatorThree;
  @BindView(R.id.bg_white) View bgWhite;

  /**
   * True while the login form is visible. onBackPressed uses it to step back to the initial panel.
   */
  private boolean isOpenContentLogin;
  private boolean isUpdateAvailableDialogVisible;

  /**
   * Set only by loadLogginAspect. showView reads it to decide whether to apply academy styling.
   */
  private boolean hasAcademy;

  /**
   * Both flag sets clear the task, so login becomes the only activity in it. The code is later
   * read with -1 as the "absent" default, so passing -1 shows no dialog.
   */
  public static Intent newIntent(Activity from, int code) {
    Intent intent = new Intent(from, LoginActivity.class);
    intent.putExtra("code", code);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  public static Intent newIntent(Activity from) {
    Intent intent = new Intent(from, LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    setupListeners();
    // The dialog appears only when a code extra was supplied.
    if (hasParams()) {
      showDialog();
    }
    mEmailView.setText(getLastEmailUsed());
    AndroidApp.getAnalyticsEventTracker(this).screen("Login Screen");
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    // A stored email longer than 3 characters opens the form directly. An empty stored email, for
    // example, shows the initial panel.
    if(getLastEmailUsed().length() > 3){
      showLoginView();
    }else{
      showInitialView();
    }

  }

  private String getLastEmailUsed() {
    return new Preferences(this).getEmail();
  }

  private void loadLogginAspect() {


      // Runs only when an aspect exists and its ID is not 7. A color that is null or "none" leaves
      // the colors and the panels untouched.
      if(getAspectApp() != null && getAspectApp().getID() != 7){
          Log.i("BRANCH", "settingColors");
          if(getAspectApp().getAcademyColor() != null && !getAspectApp().getAcademyColor().equals("none")){
              Log.i("BRANCH", "settingColors" + getAspectApp().getAcademyColor());
              // The color "#3b3b3b" is handled as "no academy": it gets the light "#efeef4" app
              // color, and hasAcademy is false. Any other color becomes the app color and turns on
              // academy styling.
              if(getAspectApp().getAcademyColor().equals("#3b3b3b")){
                  setAppColor(false, "#efeef4");
                  hasAcademy = false;
              }else{
                  setAppColor(true, getAspectApp().getAcademyColor());
                  hasAcademy = true;
              }
              showView();
          }

          // The logo is replaced through Glide only when an image value is present and is not
          // "none".
          if(getAspectApp().getAcademyImage() != null && !getAspectApp().getAcademyImage().equals("none")){
              Log.i("BRANCH", "settingImage" + getAspectApp().getAcademyImage());

              Glide.with(this)
                      .load(getAspectApp().getAcademyImage())
                      .into(logo);
          }

      }
  }

  /**
   * Picks the panel by whether the stored email is empty, unlike onCreate, which needs more than 3
   * characters. With a stored "ab", onCreate shows the initial panel, but showView then switches
   * to the form.
   */
  private  void showView(){
    Preferences preferences = new Preferences(this);
   String email = preferences.getEmail();

    if(hasAcademy){
      paintWithStyleAcademies();
    }

    if (TextUtils.isEmpty(email)) {
      showInitialView();
    }else {
      showLoginView();
    }
  }

  /**
   * Hides the white background view, then tints the texts and the buttons for the academy style.
   */
  private void paintWithStyleAcademies() {
    //BackgrounfImage
    bgWhite.setVisibility(View.GONE);
    paintTexts();
            paintButtons();

  }

  /**
   * Tints the separators, the register text, both fields' underlines and text, and their left
   * icons white. The icons are fresh drawables, tinted before being attached.
   */
  private void paintTexts() {
    int myColor = ContextCompat.getColor(this, R.color.White);
    //separators
    separatorOne.getBackground().setColorFilter(myColor, PorterDuff.Mode.SRC_IN);
    separatorThree.getBackground().setColorFilter(myColor, PorterDuff.Mode.SRC_IN);
    textRegister.setTextColor(myColor);


    mEmailView.getBackground().setColorFilter(myColor, PorterDuff.Mode.SRC_IN);
    mEmailView.setTextColor(myColor);
    Drawable d = ContextCompat.getDrawable(this, R.drawable.user_login);
    d.setColorFilter(myColor, PorterDuff.Mode.SRC_ATOP);
    mEmailView.setCompoundDrawablesWithIntrinsicBounds(d, null, null,null);


    mPasswordView.getBackground().setColorFilter(myColor, PorterDuff.Mode.SRC_IN);
    mPasswordView.setTextColor(myColor);
    d = ContextCompat.getDrawable(this, R.drawable.pass_login);
    d.setColorFilter(myColor, PorterDuff.Mode.SRC_ATOP);
    mPasswordView.setCompoundDrawablesWithIntrinsicBounds(d, null, null,null);

  }

  /**
   * Reached only when hasAcademy is true, so the academy color here is non-null and not "none".
   * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
   */
  private void paintButtons() {
    registerButton.setBackgroundResource(R.drawable.btn_rounded_login_academy);
    registerButton.setTextColor(Color.parseColor(getAspectApp().getAcademyColor()));
    haveAccountButton.setTextColor(ContextCompat.getColor(this, R.color.white));
    loginButton.setTextColor(Color.parseColor(getAspectApp().getAcademyColor()));
    loginButton.setBackgroundResource(R.drawable.btn_rounded_login_academy);
    restoreButton.setTextColor(ContextCompat.getColor(this, R.color.white));
    backButton.setTextColor(ContextCompat.getColor(this, R.color.white));
  }

  /**
   * -1 is the default used when the intent has no code extra.
   */
  private boolean hasParams() {
    return getIntent().getIntExtra("code", -1) != -1;
  }

  private boolean isUnauthorized() {
    return getIntent().getIntExtra("code", -1) == UNAUTHORIZED;
  }

  private boolean isRegistered() {
    return getIntent().getIntExtra("code", -1) == REGISTERED;
  }

  /**
   * A code that matches neither constant shows nothing.
   */
  private void showDialog() {
    if (isUnauthorized()) {
      new MaterialDialog.Builder(this).title(R.string.app_name)
          .content(R.string.unauthorized)
          .positiveText(R.string.snack_ok)
          .show();
    } else if (isRegistered()) {
      new MaterialDialog.Builder(this).title(R.string.login_confirm_account_title)
          .content(R.string.login_confirm_account)
          .positiveText(R.string.snack_ok)
          .show();
    }
  }

  private void setupListeners() {
    // Password input types get a monospace font by default. Resetting it keeps the field's font in
    // line with the email field.
    mPasswordView.setTypeface(Typeface.DEFAULT);
    mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The keyboard's login action or a hardware Enter (IME_NULL) submits the form. Returning
        // true consumes the event.
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
          attemptLogin();
          return true;
        }
        return false;
      }
    });
  }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ONRESUME","ONRESUME");
        // When deep-link data arrives as null, nothing is restyled. When there is no deep-link
        // data, the current aspect is applied.
        checkAndStoreBranchDeepLink(new branchDeepLink() {

            @Override
            public void onNewBranchData(BranchData data) {

                if(data != null){
                    loadLogginAspect();
                }


            }

            @Override
            public void onNoBranchData() {
                loadLogginAspect();
            }
        });
    }

    @Override
  public void onBackPressed() {
    // From the login form, back returns to the initial panel instead of leaving the activity.
    if (isOpenContentLogin ) {
      showInitialView();
    } else {
      super.onBackPressed();
    }
  }

  @OnClick(R.id.email_sign_in_button)
  public void attemptLogin() {
    // Hides any progress dialog left from an earlier attempt and clears old field errors before
    // validating again.
    hideProgressDialog();
    mEmailView.setError(null);
    mPasswordView.setError(null);

    String email = mEmailView.getText().toString();
    String password = mPasswordView.getText().toString();

    boolean cancel = false;
    View focusView = null;

    // Checks run in order, and only the first failure gets an error and focus. With an empty email
    // and a 3-character password, only the email error shows.
    if (TextUtils.isEmpty(email)) {
      mEmailView.setError(getString(R.string.error_field_required));
      focusView = mEmailView;
      cancel = true;
    } else if (!isEmailValid(email)) {
      mEmailView.setError(getString(R.string.error_invalid_email));
      focusView = mEmailView;
      cancel = true;
    } else if (TextUtils.isEmpty(password)) {
      mPasswordView.setError(getString(R.string.error_field_required));
      focusView = mPasswordView;
      cancel = true;
    } else if (!isPasswordValid(password)) {
      mPasswordView.setError(getString(R.string.error_invalid_password));
      focusView = mPasswordView;
      cancel = true;
    }

    if (cancel) {
      focusView.requestFocus();
    } else {
      showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
      hideKeyboard(mEmailView, mPasswordView);

      // A one-element array lets the zip lambda pass the academy on to the subscribe callback,
      // since lambdas can only capture effectively final locals.
      AcademyTable[] newAcademy = new AcademyTable[1];

      // The request, the mapping and the database write run on the io scheduler, and results are
      // delivered on the main thread. The base activity's lifecycle transformer is applied before
      // subscribing.
      SwApiFactory.createRX()
          .loginRx(email, password)

          .flatMap(accessResponseWrapper -> {
            // zip waits for one item from each of the four mappers and merges them into a map
            // keyed "user", "degree", "lessons" and "academy". The following flatMap reads the map
            // by those keys.
            return Observable.zip(
                new AccessUserToUserTableRXMapper().map(accessResponseWrapper),
                new AccessDegreeToDegreeTableRXMapper().map(accessResponseWrapper),
                new AccessLessonsToLessonTableListRXMapper().map(accessResponseWrapper),
                new AccessAcademyToAcademyTableTableRXMapper().map(accessResponseWrapper),
                (user, degree, lessons, academy) -> {
                  HashMap<String, Object> data = new HashMap<>();
                  data.put("user", user);
                  data.put("degree", degree);
                  data.put("lessons", lessons);
                  data.put("academy", academy);
                  newAcademy[0] = academy;
                  // Login analytics are sent here, before the data is saved, so they go out even
                  // if the transaction later fails.
                  Analytics.sendLoginResponse(user.getEmail(), user.getFullname(),
                      degree.getName(), user.getCommunityName(), user.getConvocatoryName(),
                      academy.getName());
                  return data;
                });
          })
          .flatMap(data -> BulkTransaction.makeTransactionRX(
              new SaveLoginTransaction((UserTable) data.get("user"), (DegreeTable) data.get("degree"),
                  (List) data.get("lessons"), (AcademyTable) data.get("academy"))))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .subscribe(result -> {
            // newAcademy[0] was filled in by the zip before the transaction ran. With an aspect
            // present and a TestPatron academy, the base-class academy change runs before
            // finishing login.
            if(getAspectApp() != null && newAcademy[0].isTestPatron()){
              changeAcademy(result);
            }else{
              endLogin(result);
            }

          }, e -> {
            // Network, mapping and transaction errors all end here.
            endLoginError(e);
          });
    }
  }

  @OnClick(R.id.al_have_account_btn)
  public void clickHaveAccount() {
    showLoginView();
  }

    /**
     * Sends the transaction result through changeAcademyBase. That method's callback then
     * continues to endLogin.
     */
    public void changeAcademy(Boolean result){
        changeAcademyBase(result, aBoolean -> {
            endLogin(aBoolean);
        });
    }

  /**
   * A true result reads the first stored user and goes home. A false result means the save failed,
   * and an indefinite snackbar is shown whose OK button only logs.
   */
  private void endLogin(boolean result) {

    if (result) {
      new Select<>(UserTable.class)
          .findFirstRX()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .subscribe(user -> {
            Analytics.sendLogin();
            startHome(user);
          }, e -> {
            endLoginError(e);
          });
    } else {
      hideProgressDialog();
      Snackbar.make(layout, getResources().getString(R.string.error_in_db), Snackbar.LENGTH_INDEFINITE)
          .setAction(R.string.snack_ok, v -> Log.d(TAG, "closed"))
          .show();
    }
  }

  private void startHome(UserTable user) {
    // Storing the email makes the next launch open the form prefilled, because onCreate then finds
    // more than 3 characters.
    new Preferences(this).storeEmail(user.getEmail());
    hideProgressDialog();
    // needGCMTokenUpload is called twice: once for the log line and once for the decision.
    Log.e(TAG, "needGCMTokenUpload " + GCMUploadTokenServiceSW.needGCMTokenUpload(LoginActivity.this));
    if (GCMUploadTokenServiceSW.needGCMTokenUpload(LoginActivity.this)) {
      GCMUploadTokenServiceSW.uploadGCMToken(this, user);
    }
    // Synchronization starts before the aspect is loaded. The home screen opens only from the
    // aspect callbacks.
    DownloadSynchronizationService.startDownload(this);
    loadAppAspect();
  }



  /**
   * The progress dialog is hidden first, so the error handling in onError is not hidden behind it.
   */
  private void endLoginError(Throwable e) {
    hideProgressDialog();
    onError(e, true);
  }


    @Override
    protected void onLoadAppAspect(AcademyTable academyTable) {

        // Both the loaded and the not-loaded outcomes open home. The academy table is not used
        // here.
        startHome();
    }

    @Override
    protected void onNotLoadAppAspect() {
        startHome();
    }

    private void startHome() {
    startActivity(HomeActivity.newIntent(this));
    // Finishing removes login from the back stack, so back from home does not return here.
    finish();
    }

  @Override
  protected boolean isPasswordValid(String password) {
    // Passwords need at least 6 characters, so "12345" fails and "123456" passes.
    return password.length() >= 6;
  }

  @OnClick(R.id.al_register_btn)
  public void gotoRegisterActivity() {
    startActivity(new Intent(this, RegisterActivity.class));
  }

  @OnClick(R.id.al_restore_pass_btn)
  public void gotoRestorePassActivity() {
    // Opens the password-restore page in the app's web view, with the restore-password title.
    startActivity(WebViewActivity.newIntent(this, "https://app.example/accounts/password/new", getResources().getString(
            R.string.title_activity_restore_password)));
  }

  @OnClick(R.id.al_back_btn)
  public void gotoBack() {
    onBackPressed();
  }

  /**
   * Each panel switch updates isOpenContentLogin together with visibility, keeping back navigation
   * consistent.
   */
  private void showInitialView(){
    contentInitial.setVisibility(View.VISIBLE);
    contentLogin.setVisibility(View.GONE);
    isOpenContentLogin = false;
  }

  private void showLoginView(){
    contentInitial.setVisibility(View.GONE);
    contentLogin.setVisibility(View.VISIBLE);
    isOpenContentLogin = true;
  }
}
