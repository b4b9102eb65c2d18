/*
 * Decides where the app starts. It first waits for the deep link check, keeping any link data. It
 * then reads the first stored user off the main thread: no user or a read error opens
 * LoginActivity. With a user and Play Services available, it may upload the push token, starts the
 * sync upload and loads the app aspect. The aspect callbacks either switch academy once, when a
 * deep link came in this session and the current academy is TestPatron, or open HomeActivity,
 * passing on any notification from the intent.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.BranchData;
import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.services.net.gcm.GCMUploadTokenServiceSW;
import com.Valsano.TestPatron.services.net.service.UploadSynchronizationService;
import com.google.android.material.snackbar.Snackbar;

import es.sw.database.core.Select;
import es.sw.gcm.PlayServicesValidator;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private static final String EXTRA_NOTIFICATION = "notification";

    /**
     * Elementos de la vista
     **/
    @BindView(R.id.layout) View view;
 /**
  * Set only when the deep link callback brings data; cleared in onLoadAppAspect before
  * changeAcademy, so the second aspect load falls through to startHome.
  */
 private Boolean DeepLinkOnThisSession = false;
private BranchData branchdata =null;

    public static Intent newIntent(Context context, Notification extra) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The notification is wrapped with Parceler under EXTRA_NOTIFICATION; startHome unwraps it
        // with the same key.
        intent.putExtra(EXTRA_NOTIFICATION, Parcels.wrap(extra));
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        setAppColor(false,"#efeef4");
        checkAndStoreBranchDeepLink(new BaseActivity.branchDeepLink() {
            @Override
            public void onNewBranchData(BranchData branchData) {
                // A null branchData is treated like no link data; both callbacks go on to read the
                // stored user.
                if (branchData!=null){
                    DeepLinkOnThisSession = true;
                    branchdata= branchData;
                }
                    checkIfLoggedUser();
            }

            @Override
            public void onNoBranchData() {
                    checkIfLoggedUser();
            }
        });

    }


    private void checkIfLoggedUser() {

        new Select<>(UserTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(table -> onFetchloggedUser(table), e -> onFetchError(e));
    }

    private void onFetchloggedUser(UserTable userTable) {
        // Play Services are checked only after the user has been read, so every startup path past
        // the read passes this check first.
        if (PlayServicesValidator.areAvailable(this)) {

            if (isNotLoggedUser(userTable)) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                if (GCMUploadTokenServiceSW.needGCMTokenUpload(this)) {
                    GCMUploadTokenServiceSW.uploadGCMToken(this, userTable);
                }

             // The sync upload is started for every logged-in user, whether or not a token upload
             // was needed.
             UploadSynchronizationService.startUpload(this);
                //SPLASH UPDATE
                loadAppAspect();


            }
        } else {
            if (PlayServicesValidator.areRecoverable(this)) {
                PlayServicesValidator.recover(this);
            } else {
                // When the Play Services problem cannot be recovered, the snack stays until OK is
                // pressed, which closes the screen.
                Snackbar.make(view, getResources().getString(R.string.no_compatibility_with_play_services), Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_ok, v -> finish()).show();
            }
        }
    }


    private void changeAcademy() {
        // Once the academy has changed, loadAppAspect runs again and calls onLoadAppAspect; the
        // flag is already false by then, so that second pass opens Home.
        changeAcademyBase(false, aBoolean -> loadAppAspect());

    }


    /**
     * Any failure to read the user table is handled like having no user.
     */
    private void onFetchError(Throwable throwable) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }




    /**
     * *** SplashUpdateUI*****************************************************************
     */

    @Override
    protected void onLoadAppAspect(AcademyTable academyTable) {
        Log.d("TAG", "ACADEMY ID" + academyTable.id + "DeepLinkOnThisSession"+DeepLinkOnThisSession );
        // The academy is switched only once per session, and only when a deep link arrived while
        // the current academy is TestPatron.
        if(DeepLinkOnThisSession && academyTable.isTestPatron()){
            DeepLinkOnThisSession=false;
            if (branchdata!=null){
                setAspectApp(branchdata);

            }
            changeAcademy();
        }else {
            startHome();

        }

    }

    @Override
    protected void onNotLoadAppAspect() {
        startHome();
    }

    private void startHome() {
        Notification parcelable = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_NOTIFICATION));
        Intent intent;

        // Home gets the notification only when one was unwrapped from the intent.
        if (parcelable != null) {
            intent = HomeActivity.newIntent(this, parcelable);
        } else {
            intent = HomeActivity.newIntent(this);
        }

        startActivity(intent);

        finish();
    }

    private boolean isNotLoggedUser(UserTable userTable) {
        // A user counts as logged in whenever any UserTable row exists; no field of it is checked.
        return userTable == null;
    }
}
