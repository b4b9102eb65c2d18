/*
 * Shows the app's version name and code and turns each button tap on this screen into an outside
 * action: opening an Instagram profile, sharing the app, composing emails, opening Play Store
 * pages or a website. ButterKnife fills the bound views in onCreate and routes taps to the
 * annotated methods. Each handler builds its strings from resources and passes them to the es.sw
 * helper classes. onResume hands control to BaseActivity's branchLOGIC.
 */
package com.Valsano.TestPatron.presentation.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;

import es.sw.api.Accounts;
import es.sw.api.Config;
import es.sw.appstore.AppStoreUtil;
import es.sw.intents.Intents;
import es.sw.social.Instagram;
import es.sw.social.exception.SocialNetworkNotFoundException;

import java.util.List;

public class SettingsActivity extends BaseActivity {

  private static final String TAG = "SettingsActivity";

  /**
   * Root scroll view, used only as the anchor for the Snackbar shown when Instagram can't be
   * opened.
   */
  @BindView(R.id.scrollView) View view;
  @BindView(R.id.compilation) TextView compilationTV;
  @BindView(R.id.version) TextView versionTV;


  /**
   * The returned intent carries no extras, since this screen reads none.
   */
  public static Intent newIntent(Activity sourceActivity) {
    return new Intent(sourceActivity, SettingsActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_settings);
    // Binding must follow setContentView, because views are looked up in the inflated layout, and
    // must precede setupUI, which writes into them.
    ButterKnife.bind(this);
    setupUI();
    AndroidApp.getAnalyticsEventTracker(this).screen("Acerca de");
  }

  private void setupUI(){
    versionTV.setText(Config.versionName(this));
    compilationTV.setText(Config.versionCode(this));
  }

  /**
   * If openInstagramProfile throws SocialNetworkNotFoundException, the tap ends in a long Snackbar
   * message instead of a crash.
   */
  @OnClick(R.id.instagram_btn) public void openInstagramValsanoProfile(){
    try {
      Instagram.openInstagramProfile(this,"exampleapps");
    } catch (SocialNetworkNotFoundException e) {
      Snackbar.make(view, getResources().getString(R.string.settings_social_network_not_present_in_device), Snackbar.LENGTH_LONG).show();
    }
  }

 @OnClick(R.id.facebook_btn) public void shareOnFacebook(){
    Intents.share(this,getResources().getString(R.string.setting_share),getResources().getString(R.string.setting_share_text));
  }

  @OnClick(R.id.twitter_btn) public void shareOnTwitter(){
    Intents.share(this,getResources().getString(R.string.setting_share),getResources().getString(R.string.setting_share_text));
  }

  @OnClick(R.id.email_about_btn) public void sendEmail(){
    Intents.openEmailWith(this, getResources().getString(R.string.setting_email), "info@studio.example");
  }

  @OnClick(R.id.our_apss_btn) public void openOurApps(){
    String ourGoogleID = "YOUR_DEVELOPER_ID";
    AppStoreUtil.openPlayStoreForDeveloper(this, ourGoogleID);
  }

  @OnClick(R.id.betas_programs_btn) public void openBetaProgram(){
    // The first email account on the device, if any, is put into the beta request text; with no
    // accounts the empty string is formatted in.
    List<Accounts.EmailAccount> accounts = Accounts.emailAccounts(this);
    String email = "";
    if (!accounts.isEmpty())
      email = accounts.get(0).getEmail();
    Intents.openEmailWith(this, getResources().getString(R.string.setting_email), "info@studio.example", getResources().getString(R.string.settings_add_to_beta), String.format(getResources().getString(R.string.settings_beta_info), email) );
  }

  @OnClick(R.id.send_error_btn) public void openSendError(){
    // Subject is the report-error string, a space, then the app name.
    final String subject = String.format("%s %s", getResources().getString(R.string.settings_report_error), Config.appName(this));
    // Body lists app name, version code, Android API level and device model; on a device with
    // SDK_INT 30 the OS field reads 30.
    final String body = String.format("App: %s, código de versión: %s, código Android OS: %s, modelo: %s", Config.appName(this), Config.versionCode(this), String.valueOf(Build.VERSION.SDK_INT), Config.deviceName());
    Intents.openEmailWith(this, getResources().getString(R.string.setting_email), "info@studio.example", subject, body);
  }

  @OnClick(R.id.valsano_website_btn) public void openWebsite(){
    Intents.openWebsite(this, "http://www.studio.example/");
  }

  @OnClick(R.id.write_playstore_btn) public void openPlayStore(){
    AppStoreUtil.openPlayStoreForCurrentPackage(this);
  }

  @Override protected void onResume() {
    super.onResume();
    branchLOGIC(true, null);
  }

}
