/*
 * Base activity for the app's screens. On every start it paints the shared AppColorStyle onto the
 * content view, action bar and status bar. It turns failed requests into dialogs or a forced
 * logout, and answers pushed notifications with a dialog chosen by the action type. The activity
 * is registered with the default EventBus only between onStart and onStop. Most background work
 * reads the first UserTable or AcademyTable row, chains a call to the service from
 * SwApiFactory.createRX() with the user's token and email, runs on the io scheduler, delivers on
 * the main thread and is bound to the lifecycle. Branch data is kept on the AndroidApp instance,
 * so every activity sees the same value.
 */
package com.Valsano.TestPatron.presentation.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ShareCompat;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.BranchData;
import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.domain.model.app.notifications.NotificationAction;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.database.transaction.LogoutTransaction;
import com.Valsano.TestPatron.domain.model.database.transaction.UpdateUserProfileTransaction;
import com.Valsano.TestPatron.domain.model.database.transaction.UpdateUserTransaction;
import com.Valsano.TestPatron.domain.model.mapper.AcademyToAcademyTableMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessAcademyToAcademyTableTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessDegreeToDegreeTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessLessonsToLessonTableListRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessUserToUserTableRXMapper;
import com.Valsano.TestPatron.domain.ui.AppColorStyle;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.access.LoginActivity;
import com.Valsano.TestPatron.presentation.activity.access.RegisterActivity;
import com.Valsano.TestPatron.presentation.activity.exam.ExamActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.responses.RedeemOrChangeAcademyCloudWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.google.android.material.snackbar.Snackbar;

import es.sw.appstore.AppStoreUtil;
import es.sw.bus.DialogBuySubscriptionEvent;
import es.sw.bus.NewNotificationEvent;
import es.sw.bus.ReloadCountUnreadNotificationsEvent;
import es.sw.bus.ReloadNotificationsEvent;
import es.sw.bus.ReloadProfileEvent;
import es.sw.bus.UpdateBadgeNotifications;
import es.sw.bus.eventsdeeplink.NavigateToMarketEvent;
import es.sw.bus.eventsdeeplink.NavigateToProfileEvent;
import es.sw.bus.eventsdeeplink.NavigateToStatisticsEvent;
import es.sw.bus.eventsdeeplink.NavigateToStatisticsExamsEvent;
import es.sw.bus.eventsdeeplink.NavigateToStatisticsTopicsEvent;
import es.sw.bus.eventsdeeplink.NavigateToStudyEvent;
import es.sw.database.core.BulkTransaction;
import es.sw.database.core.Select;
import es.sw.database.exception.DefaultCustomException;
import es.sw.database.exception.NotMoreDailyExamsAvailableCustomException;
import es.sw.database.exception.UnnathourizerCustomException;
import es.sw.net.error.HttpExceptionHandler;
import es.sw.rx.RxHelper;
import es.sw.ui.activity.HelperRxActivity;
import es.sw.util.NotificationUtils;
import es.sw.util.Utils;

import io.branch.referral.Branch;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses get bindToLifecycle, showProgressDialog, hideProgressDialog and hideKeyboard through
 * HelperRxActivity, and every Rx chain and data-sending dialog here relies on them. A subclass
 * must call setContentView before onStart, because the colour code paints the first child of the
 * content frame.
 */
public abstract class BaseActivity extends HelperRxActivity {

    /**
     * Guard shared by showAlertError, showBlockingDialog and showDialogBuySubscription: each
     * builds a dialog only while this is null, and each dismiss listener sets it back to null.
     * showBlockingDialog stores its dialog here, so while that dialog is open none of the guarded
     * dialogs appear.
     */
    private MaterialDialog mMaterialDialog;
    /**
     * Tag for the Log.e calls made when a guarded dialog is about to be built.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();


    @Override
    protected void onStart() {
        // Registration happens before the colours are applied. It pairs with the unregister in
        // onStop, which keeps EventBus from seeing a second register for the same instance.
        super.onStart();
        EventBus.getDefault().register(this);
        // The colours are applied again on every start because the style lives on the application
        // object: a change made through setAppColor in another activity shows up here once this
        // activity comes back to the front.
        setBackgroundColor();
        setNavBarColor();
        setStatusBarColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stop bus in onStop event
     */
    @Override
    public void onStop() {
        super.onStop();
        // After this point, events posted while the activity is hidden are not delivered to it, so
        // onReceivedNewNotification only runs for started activities.
        EventBus.getDefault().unregister(this);
    }

    protected void setAppColor(boolean isAcademy, String appColorStyle) {
        // Updates the app-wide AppColorStyle and then repaints this activity at once. Other
        // activities pick up the change on their next onStart.
        getAppColorStyle().setAppColorStyle(isAcademy, appColorStyle);
        notifyColorChanged();
    }

    protected void notifyColorChanged() {
        // Applies the same three steps as onStart but without touching the bus. Subclasses can
        // call it after changing the style without registering twice.
        setBackgroundColor();
        setNavBarColor();
        setStatusBarColor();
    }

    private void setBackgroundColor() {
        // Throws a NullPointerException if the content frame has no child yet, because getMainView
        // returns getChildAt(0), which is null for an empty ViewGroup.
        getMainView().setBackgroundColor(getAppColorStyle().getBackgroundColor());
    }

    protected int getBackgroundColor(){
        // Reads the current colour from the shared style on each call, so the value follows any
        // later setAppColor.
        return getAppColorStyle().getBackgroundColor();
    }

    private void setNavBarColor() {
        // Screens without a support action bar are skipped silently. A new ColorDrawable is built
        // on every call, so no drawable is shared between activities.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(new ColorDrawable(getAppColorStyle().getNavigationColor()));
        }
    }

    protected void setActionBarTitle(String title) {
        // A null title keeps the action bar's current title rather than clearing it.
        if (title == null) return;
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setTitle(title);
    }

    private void setStatusBarColor() {
        // Status bar colouring needs API 21 or later; on older versions the status bar keeps its
        // theme colour. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, or the window does not draw
        // the colour passed to setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getAppColorStyle().getStatusColor());
        }
    }

    protected void onError(Throwable throwable, boolean isLogin) {

        // Sorts the failure with HttpExceptionHandler. isLogin decides what an unauthorized error
        // does when its code is neither 101 nor 102: it shows an alert when true and forces a
        // logout when false. Example: unauthorized with code 7 and isLogin false leads to
        // forceLogout; the same error with isLogin true shows its title and message. A throwable
        // the handler cannot classify and that is not a ConnectException shows nothing.
        HttpExceptionHandler exceptionHandler = new HttpExceptionHandler(throwable);
        if (exceptionHandler.canHandleException()) {
            if (exceptionHandler.isUnauthorized()) {
                UnnathourizerCustomException exception = exceptionHandler.getException();

                String title = exception.getTitle();
                String message = exception.getMessage();

                // The code checks run in order, so codes 101 and 102 win over the isLogin choice
                // even on the login path.
                if (exception.getCode() == 101) {
                    showBlockingDialog(message);
                } else if (exception.getCode() == 102) {
                    showDialogEmailInUse();
                } else if (isLogin) {
                    showAlertError(title, message);
                } else {
                    forceLogout();
                }

            } else if (exceptionHandler.isPaymentRequired()) {
                // A payment-required error opens the subscription dialog only when its code is
                // 402. Any other code shows the server's title and message instead.
                NotMoreDailyExamsAvailableCustomException exceptionDailyExams = exceptionHandler.getExceptionDailyExams();

                if (exceptionDailyExams.getCode() == 402) {
                    showDialogBuySubscription();
                } else {
                    showAlertError(exceptionDailyExams.getTitle(), exceptionDailyExams.getMessage());
                }
            } else if (exceptionHandler.notFound()) {
                // Not-found, unprocessable-entity and precondition-failed errors are handled the
                // same way: each shows the title and message carried by the
                // DefaultCustomException.
                DefaultCustomException defaultCustomException = exceptionHandler.getDefaultCustomException();
                showAlertError(defaultCustomException.getTitle(), defaultCustomException.getMessage());
            } else if (exceptionHandler.isNoNetwork()) {
                // The no-network case uses local string resources rather than text from the
                // exception.
                showAlertError(getResources().getString(R.string.default_title_error), getResources().getString(R.string.no_network));
            } else if (exceptionHandler.isUnprocessableEntity()) {
                DefaultCustomException defaultCustomException = exceptionHandler.getDefaultCustomException();
                showAlertError(defaultCustomException.getTitle(), defaultCustomException.getMessage());
            } else if (exceptionHandler.isPreconditionFailed()) {
                DefaultCustomException defaultCustomException = exceptionHandler.getDefaultCustomException();
                showAlertError(defaultCustomException.getTitle(), defaultCustomException.getMessage());
            }

        } else if (throwable instanceof ConnectException) {
            // A ConnectException that the handler does not classify still gets the same no-network
            // alert.
            showAlertError(getResources().getString(R.string.default_title_error), getResources().getString(R.string.no_network));
        }
    }

    public void showAlertError(String title, String message) {
        // Opens only while no guarded dialog is showing. title and message must be non-null, since
        // isEmpty is called on them; an empty value is replaced by the default string. The dialog
        // cannot be cancelled by back or outside touch, so only the close button dismisses it.
        if (mMaterialDialog == null) {
            Log.e(TAG, "showAlertError");

            title = title.isEmpty() ? getString(R.string.default_title_error) : title;
            message = message.isEmpty() ? getString(R.string.default_message_error) : message;

            new MaterialDialog.Builder(this)
                    .title(title)
                    .titleGravity(GravityEnum.CENTER)
                    .content(message)
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(R.string.action_close)
                    .onPositive((dialog1, which1) -> dialog1.dismiss())
                    .buttonsGravity(GravityEnum.CENTER)
                    .dismissListener(dialog -> mMaterialDialog = null)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    public void showBlockingDialog(String message) {
        // A null or empty message falls back to the default update text. The dialog cannot be
        // cancelled, and its reference is kept in mMaterialDialog until it is dismissed.
        if (mMaterialDialog == null) {
            Log.e(TAG, "showBlockingDialog");

            mMaterialDialog = new MaterialDialog.Builder(this)
                    .title(R.string.new_update_available_title)
                    .content((message == null || message.isEmpty()) ? getString(R.string.new_update_available) : message)
                    .positiveText(R.string.new_update_action)
                    .onPositive((dialog, which) -> {
                        // The package name comes from AppStoreUtil, so the store page opened is
                        // the one for the running package.
                        String packageName = AppStoreUtil.packageName(this);
                        // The store app's market scheme is tried first. If no activity handles it,
                        // the resulting ActivityNotFoundException switches to the web store page,
                        // which a browser can open.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (final android.content.ActivityNotFoundException error) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    })
                    .dismissListener(dialog -> mMaterialDialog = null)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }

    }


    private void showDialogBuySubscription() {
        // Does not act on the choice itself. Both buttons post a DialogBuySubscriptionEvent on the
        // default bus, true for more info and false for cancel, and whichever subscriber is
        // registered decides what happens.
        if (mMaterialDialog == null) {
            Log.e(TAG, "showDialogBuySubscription");

            new MaterialDialog.Builder(this)
                    .title(R.string.dialog_buy_subscription_title)
                    .titleGravity(GravityEnum.CENTER)
                    .content(getString(R.string.dialog_buy_subscription_message))
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(R.string.dialog_buy_subscription_btn_more_info)
                    .onPositive((dialog, which) -> EventBus.getDefault().post(new DialogBuySubscriptionEvent(true)))
                    .negativeText(R.string.dialog_buy_subscription_btn_cancel)
                    .onNegative((dialog, which) -> EventBus.getDefault().post(new DialogBuySubscriptionEvent(false)))
                    .buttonsGravity(GravityEnum.CENTER)
                    .dismissListener(dialog -> mMaterialDialog = null)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    public void showDialogEmailInUse() {
        // Not guarded by mMaterialDialog, so it shows even while another dialog is open.
        // Linkify.ALL turns web addresses, email addresses and phone numbers found in the message
        // into links.
        Log.e(TAG, "showDialogEmailInUse");
        SpannableString msg = new SpannableString(getString(R.string.dialog_email_in_use_message));
        Linkify.addLinks(msg, Linkify.ALL);

        new MaterialDialog.Builder(this)
                .title(R.string.dialog_email_in_use_title)
                .titleGravity(GravityEnum.CENTER)
                .content(msg)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_email_in_use_button)
                .onPositive((dialog1, which1) -> dialog1.dismiss())
                .buttonsGravity(GravityEnum.CENTER)
                .dismissListener(dialog -> mMaterialDialog = null)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }


    private void forceLogout() {
        // The colour style is reset before the logout transaction runs, so the login screen opens
        // with the default colours. Both success and failure of the transaction lead to the login
        // screen.
        getAppColorStyle().resetColor();
        BulkTransaction.makeTransactionRX(new LogoutTransaction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(aVoid -> goToLogin(), er -> onErrorLogout(er));
    }

    private void goToLogin() {
        // Passes the UNAUTHORIZED flag so LoginActivity can tell that it was opened by a forced
        // logout. This activity is not finished here.
        startActivity(LoginActivity.newIntent(this, LoginActivity.UNAUTHORIZED));
    }

    private void onErrorLogout(Throwable throwable) {
        // The error is dropped, and the user still reaches the login screen even if the local
        // logout transaction failed.
        goToLogin();
    }

    protected AppColorStyle getAppColorStyle() {
        // Requires the Application to be an AndroidApp; any other application class makes this
        // cast throw a ClassCastException.
        return ((AndroidApp) getApplication()).getAppColorStyle();
    }

    private View getMainView() {
        // The content frame holds the layout passed to setContentView as its first child, and
        // background colours and snackbars attach to that child.
        ViewGroup contentViewGroup = findViewById(android.R.id.content);
        return contentViewGroup.getChildAt(0);
    }

    /**
     * Method that loads the app aspect (academy logo and color from the user last academy database)
     */
    protected void loadAppAspect() {
        // Reads the first AcademyTable row off the main thread. A row goes to onFetchAcademy; an
        // error goes to the onNotLoadAppAspect hook. Because of bindToLifecycle, the results are
        // not delivered after the activity's lifecycle ends.
        new Select<>(AcademyTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(academyTable -> onFetchAcademy(academyTable), er -> onErrorFetchAcademy(er));
    }

    private void onFetchAcademy(AcademyTable academyTable) {
        // The order matters: colours are applied first, and then the stored BranchData is
        // overwritten with the academy's logo, colour and id, so any Branch data set earlier is
        // replaced before the subclass hook runs.
        setAppColor(true, academyTable.getBackgroundColor());
        setAspectApp(new BranchData("none", academyTable.getLogourl(), academyTable.getBackgroundColor(), academyTable.getId()));
        onLoadAppAspect(academyTable);
    }

    /**
     * Hook for subclasses, called after the academy colours and aspect data have been applied. It
     * does nothing by default.
     */
    protected void onLoadAppAspect(AcademyTable table) {

    }

    private void onErrorFetchAcademy(Throwable throwable) {
        // The read error itself is not reported. Subclasses only learn through onNotLoadAppAspect
        // that the aspect was not loaded.
        onNotLoadAppAspect();
    }

    /**
     * Hook for subclasses when the academy could not be read. It does nothing by default.
     */
    protected void onNotLoadAppAspect() {
    }

    protected void showSnack(String message) {
        // Attached to the first child of the content frame, so the content view must be set. The
        // OK action only dismisses the bar.
        final Snackbar snackbar = Snackbar.make(getMainView(), message, Snackbar.LENGTH_LONG);
        snackbar.setAction(getResources().getString(R.string.snack_ok), v -> snackbar.dismiss());
        snackbar.show();
    }


    public void showSoftKeyboard(final View view) {
        // The keyboard is requested only after the delay; SHOW_IMPLICIT marks the request as not
        // made explicitly by the user.
        view.requestFocus();
        // Focus is requested at once and again after the 500 ms delay.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                view.requestFocus();
            }
        }, 500);
    }


    public void hideSoftKeyboard() {
        // Does nothing when no view has focus, since there is no window token to pass to the input
        // manager.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * BRANCH FUNCTIONALITY;
     */


    //THIS ACT AS A PSEUDO-CACHE FOR THE CURRENT BRANCH OPERATIONS.

    public BranchData getAspectApp() {
        // Reads the BranchData held by AndroidApp, so a value set by one activity is seen by all
        // of them.
        AndroidApp app = (AndroidApp) getApplication();
        return app.getBranchdata();
    }

    public void setAspectApp(BranchData data) {
        // Overwrites the shared value. Both the Branch session callback and onFetchAcademy write
        // here, and the later write wins.
        Log.i("BRANCH", "settedbranchdata");
        AndroidApp app = (AndroidApp) getApplication();
        app.setBranchdata(data);
    }

    /**
     *
     * checkAndStoreBranchDeepLink IS A SIMPLE IMPLEMETATION OF THE INITSESSION FROM BRANCH.
     * IF THE SESSION RETURNS BRANCH DATA IT IS STORED AND PASSED TO mInterface.
     */


    public void checkAndStoreBranchDeepLink(branchDeepLink mInterface) {
        // Starts the Branch session with this intent's data and this activity. For each session
        // callback exactly one of onNewBranchData or onNoBranchData is called, and data is stored
        // through setAspectApp before the callback sees it.
        Branch branch = Branch.getInstance(getApplicationContext());
        branch.initSession((referringParams, error) -> {
            // Short-circuiting means referringParams is only read when error is null; a JSON
            // object with no keys counts as no data.
            if (error == null && referringParams.length() > 0) {
                // BranchData.create can return null, and that outcome is reported as
                // onNoBranchData, just like an empty session.
                BranchData bdata = BranchData.create(referringParams);
                if (bdata != null) {
                    setAspectApp(bdata);
                    Log.i("BRANCH", "YES NEW BRANCHDATA");
                    mInterface.onNewBranchData(bdata);
                } else {
                    Log.i("BRANCH", "NO BRANCHDATA");
                    mInterface.onNoBranchData();
                }
            } else {
                Log.i("BRANCH", "NO BRANCHDATA");
                mInterface.onNoBranchData();
            }
        }, this.getIntent().getData(), this);
    }

    /**
     * EXCHANGES THE ACADEMY CODE OF THE STORED BRANCH DATA FOR THE CURRENT USER AND SAVES THE NEW ACADEMY.
     * mInterface IS CALLED WITH loadapp IN EVERY CASE.
     */

    public void changeAcademyBase(boolean loadapp, changeAcademy mInterface) {
        // Exchanges the academy code from the stored BranchData for the first user. If no
        // BranchData is stored, the NullPointerException thrown inside flatMap reaches the error
        // callback. Success and failure both end in mInterface.onChangedAcademy(loadapp), so
        // callers always get exactly one callback per emitted result or error.
        new Select<>(UserTable.class)
                .findFirstRX()
                .flatMap(user -> SwApiFactory.createRX().exchangeCouponOrCodeRX(user.getToken(), user.getEmail(), getAspectApp().getAcademyCode()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(user -> onAcademyChange(user, loadapp, mInterface), er -> {
                    // Network and lookup failures are only printed, and the caller is told the
                    // change finished anyway.
                    er.printStackTrace();
                    mInterface.onChangedAcademy(loadapp);
                });
    }

    private void onAcademyChange(RedeemOrChangeAcademyCloudWrapper wrapper, boolean loadapp, changeAcademy mInterface) {
        // Only a successful response is persisted: the academy is mapped into a fresh
        // AcademyTable, marked with setAsLastUpdated and saved through trySave on the main thread
        // before the callback runs. An unsuccessful response calls the same callback without
        // saving anything.
        if (wrapper.isSuccess()) {
            AcademyToAcademyTableMapper academyToAcademyTableMapper = new AcademyToAcademyTableMapper();
            AcademyTable academyTable = new AcademyTable();

            academyToAcademyTableMapper.updateMap(wrapper.getAcademy(), academyTable);
            academyTable.setAsLastUpdated();

            AcademyTable.trySave(AcademyTable.class, academyTable);
            mInterface.onChangedAcademy(loadapp);
        } else {
            mInterface.onChangedAcademy(loadapp);
        }
    }

    /**
     *
     * THIS METHOD SEARCH BY FIRST DOWN IN THE DATABASE
     * AN ACADEMY PARAMETER
     * IF NULL HERE WILL BE NO ACADEMY.
     *
     */


    public interface onGetActualAcademy {
        /**
         * Receives the first stored academy, or null when the read failed.
         */
        void actualAcademy(AcademyTable data);
    }

    /**
     * A read error is turned into actualAcademy(null), so callers cannot tell a failed read from
     * an empty table.
     */
    public void getActualAcademy(onGetActualAcademy mInterface) {
        //GET ACTUAL ACADEMY IN THE DATABASE.
        new Select<>(AcademyTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(bdata -> mInterface.actualAcademy(bdata), er -> mInterface.actualAcademy(null));
    }

    /**
     * THIS METHOD ASKS FOR BRANCH INFO AND, IF THE STORED ACADEMY IS TESTPATRON,
     * CHANGES IT TO THE ACADEMY OF THE BRANCH DATA.
     * WITHOUT BRANCH INFO, WITHOUT A STORED ACADEMY OR WITH ANOTHER STORED ACADEMY NOTHING IS
     * CHANGED, BUT IT IS NOT AN ERROR: THE INTERFACE GETS onNotChanged.
     *
     * @param doitAlone RELOADS THE APP ASPECT AFTER THE ACADEMY CHANGE.
     */

    public void branchLOGIC(boolean doitAlone, BranchInterface mInterface) {
        // Chains three asynchronous steps: Branch session, stored academy lookup, and then the
        // exchange of the academy code. The lookup runs only after new Branch data was stored, so
        // changeAcademyBase reads the code that just arrived. mInterface may be null, and each
        // branch checks it before calling back. Example: if the Branch data is new and the stored
        // academy is a TestPatron one, the exchange runs; if the stored academy is any other,
        // onNotChanged is called and nothing is exchanged.
        checkAndStoreBranchDeepLink(new branchDeepLink() {
            @Override
            public void onNewBranchData(BranchData data) {
                getActualAcademy(new onGetActualAcademy() {
                    @Override
                    public void actualAcademy(AcademyTable data) {
                        // No stored academy means there is nothing to replace, and this path ends
                        // in onNotChanged.
                        if (data != null) {

                            if (data.isTestPatron()) {
                                //IF IS TESTPATRON WE CHANGE TO THE ACADEMY OF THE BRANCH DATA.
                                changeAcademyBase(false, new changeAcademy() {
                                    // loadapp is always the false passed to changeAcademyBase
                                    // above. loadAppAspect reruns only when doitAlone is true.
                                    public void onChangedAcademy(Boolean loadapp) {
                                        // The aspect is reloaded after the exchange has finished,
                                        // so a saved academy can be picked up by loadAppAspect.
                                        if (doitAlone) {
                                            loadAppAspect();
                                        }
                                        // onChanged is called even when the exchange failed,
                                        // because changeAcademyBase reports every outcome through
                                        // onChangedAcademy.
                                        if (mInterface != null) {
                                            mInterface.onChanged(loadapp);
                                        }

                                    }
                                });
                            } else if (mInterface != null) {
                                mInterface.onNotChanged();
                            }

                        } else {
                            if (mInterface != null) {
                                mInterface.onNotChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNoBranchData() {
                if (mInterface != null) {
                    mInterface.onNotChanged();
                }
            }
        });
    }

    /**
     * Callback for changeAcademyBase. It gets back the loadapp flag the caller passed in, whatever
     * the outcome of the exchange.
     */
    public interface changeAcademy {
        void onChangedAcademy(Boolean loadapp);
    }

    /**
     * Callback for checkAndStoreBranchDeepLink. Exactly one method is called per Branch session
     * callback.
     */
    public interface branchDeepLink {
        void onNewBranchData(BranchData data);

        void onNoBranchData();
    }

    /**
     * Result of branchLOGIC: onChanged after an exchange attempt, onNotChanged when no attempt was
     * made.
     */
    public interface BranchInterface {
        void onChanged(boolean loadapp);

        void onNotChanged();
    }


    public void shareAcademy(String string) {
        // Shares the string appended unencoded to a fixed link prefix, as plain text through the
        // system chooser.
        ShareCompat.IntentBuilder.from(this)
                .setText("https://share-link.example/" + string)
                .setType("text/plain")
                .startChooser();
    }



    /*
     * EVENTBUS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNewNotification(NewNotificationEvent event) {
        // Every started BaseActivity is registered and receives this event, so the check for the
        // last visible activity ensures only the front screen acts. While ExamActivity is in
        // front, only the badge count is refreshed and no dialog opens.
        boolean isExamActivity = Utils.isLastVisibleActivity(ExamActivity.class, this);
        boolean isCurrentActivity = Utils.isLastVisibleActivity(this.getClass(), this);

        if (isExamActivity) {
            EventBus.getDefault().post(new UpdateBadgeNotifications());
        } else if (isCurrentActivity && event.getNotification() != null) {
            // The notification is marked read on the server and the list reload is requested
            // before any dialog appears. The dialog is picked in this order: daily reminder,
            // academy name, exam result, and otherwise the generic details dialog, which also
            // covers a null action.
            markNotificationReadServer(event.getNotification().getId());
            reloadNotificationList();
            if (isActivateDailyReminderTypeAction(event.getNotification())) {
                showDialogActivateDailyReminder(event.getNotification());
            } else if (isAskNameAcademyTypeAction(event.getNotification())) {
                showDialogFreeVsAcademy(event.getNotification());
            } else if (isAskExamResultTypeAction(event.getNotification())) {
                showDialogAskExamResult(event.getNotification());
            } else {
                showDialogNotificationDetails(event.getNotification());
            }
        }
    }

    public boolean isDeeplinkTypeAction(Notification notification) {
        // The action type is compared case-insensitively and must be non-null whenever an action
        // is present, or equalsIgnoreCase throws.
        return notification.getAction() != null && notification.getAction().getType().equalsIgnoreCase("open_deep_link");
    }

    public boolean isActionUpdateProfileDeeplinkTypeAction(Notification notification) {
        // Matches only when the type is a deep link and the param is the update-profile action, so
        // plain deep links fall through to the generic dialog.
        return notification.getAction() != null && notification.getAction().getType().equalsIgnoreCase("open_deep_link")
                && notification.getAction().getParam() != null && notification.getAction().getParam().equalsIgnoreCase("testpatron://action/updateprofile");
    }

    public boolean isActivateDailyReminderTypeAction(Notification notification) {
        return notification.getAction() != null && notification.getAction().getType().equalsIgnoreCase("activate_daily_reminder");
    }

    public boolean isAskExamResultTypeAction(Notification notification) {
        return notification.getAction() != null && notification.getAction().getType().equalsIgnoreCase("ask_exam_result");
    }

    public boolean isAskNameAcademyTypeAction(Notification notification) {
        return notification.getAction() != null && notification.getAction().getType().equalsIgnoreCase("ask_name_academy");
    }

    /*
     * DEEPLINK MANAGE AND NAVIGATE
     */

    public void manageDeeplinkTypeAction(NotificationAction action) {
        // Does nothing while the login or register screen is in front. The param must be non-null
        // and is compared case-insensitively; an unmatched param does nothing. The six navigation
        // params post their event to the bus and set reorder only when HomeActivity is not last
        // visible. Example: the statistics param sent from a profile screen posts
        // NavigateToStatisticsEvent and then brings HomeActivity forward; sent from HomeActivity
        // it only posts the event.
        if (canNavigate()) {
            boolean isHomeActivity = Utils.isLastVisibleActivity(HomeActivity.class, this);

            boolean reorder = false;
            if (action.getParam().equalsIgnoreCase("testpatron://study")) {
                EventBus.getDefault().post(new NavigateToStudyEvent());
                reorder = !isHomeActivity;
            } else if (action.getParam().equalsIgnoreCase("testpatron://statistics")) {
                EventBus.getDefault().post(new NavigateToStatisticsEvent());
                reorder = !isHomeActivity;
            } else if (action.getParam().equalsIgnoreCase("testpatron://market")) {
                EventBus.getDefault().post(new NavigateToMarketEvent());
                reorder = !isHomeActivity;
            } else if (action.getParam().equalsIgnoreCase("testpatron://profile")) {
                EventBus.getDefault().post(new NavigateToProfileEvent());
                reorder = !isHomeActivity;
            } else if (action.getParam().equalsIgnoreCase("testpatron://statistics/exams")) {
                EventBus.getDefault().post(new NavigateToStatisticsExamsEvent());
                reorder = !isHomeActivity;
            } else if (action.getParam().equalsIgnoreCase("testpatron://statistics/topics")) {
                EventBus.getDefault().post(new NavigateToStatisticsTopicsEvent());
                reorder = !isHomeActivity;
            } else if (action.getParam().equalsIgnoreCase("testpatron://updateprofile")) {
                // These two params do not use the bus; NotificationUtils builds an intent for
                // them.
                getIntentForDeeplink(action);
            } else if (action.getParam().equalsIgnoreCase("testpatron://subscription")) {
                getIntentForDeeplink(action);
            } else if (action.getParam().equalsIgnoreCase("testpatron://action/updateprofile")) {
                // The action form of update profile refreshes data in place and opens no screen.
                updateProfile();
            }


            if (reorder) {
                Intent intent = new Intent(this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity
                // in the task; if there is none, a new one is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    private boolean canNavigate() {
        // Returns true unless RegisterActivity or LoginActivity is the last visible activity, so
        // no notification can move the user away from the access screens.
        boolean isAccessScreenInFront = Utils.isLastVisibleActivity(RegisterActivity.class, this);
        if (!isAccessScreenInFront) {
            isAccessScreenInFront = Utils.isLastVisibleActivity(LoginActivity.class, this);
        }

        return !Utils.isLastVisibleActivity(RegisterActivity.class, this) && !Utils.isLastVisibleActivity(LoginActivity.class, this);
    }

    private void getIntentForDeeplink(NotificationAction action) {
        // A null intent from NotificationUtils is skipped without any message to the user.
        Intent intent = NotificationUtils.getIntentForDeeplinkAction(this, action);
        if (intent != null) {
            startActivity(intent);
        }
    }


    //MARK NOTIFICATION

    protected void markNotificationReadServer(int notificationId) {
        // On success, ReloadCountUnreadNotificationsEvent is posted so badge counters can refresh.
        // Errors go to an empty handler, so the count is simply not refreshed.
        SoftwhisperService softService = SwApiFactory.createRX();
        new Select<>(UserTable.class)
                .findFirstRX()
                .flatMap(user -> softService.markNotificationRead(user.getToken(), user.getEmail(), notificationId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(aVoid -> onMarkNotificationReaderServer(), er -> onMarkNotificationReaderServerError(er));
    }

    private void onMarkNotificationReaderServer() {
        EventBus.getDefault().post(new ReloadCountUnreadNotificationsEvent());
    }

    private void onMarkNotificationReaderServerError(Throwable throwable) {
    }

    /**
     * SHOW DIALOGS
     */

    protected void showDialogNotificationDetails(final Notification notification) {

        // The update-profile deep link skips the dialog entirely and refreshes the profile at
        // once.
        if (isActionUpdateProfileDeeplinkTypeAction(notification)) {
            updateProfile();
        } else {
            // When the notification cannot be closed, the neutral button is given empty text. The
            // dialog cannot be cancelled, so the positive action is the way out.
            String text = getTextForAction(notification);
            new MaterialDialog.Builder(this)
                    .title(notification.getTitle())
                    .titleGravity(GravityEnum.CENTER)
                    .content(notification.getMessage())
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(text)
                    .buttonsGravity(GravityEnum.CENTER)
                    .btnStackedGravity(GravityEnum.CENTER)
                    .stackingBehavior(StackingBehavior.ALWAYS)
                    .neutralText(notification.isCanClose() ? getString(R.string.action_close) : "")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .onNeutral((dialog1, which1) -> dialog1.dismiss())
                    .onPositive((dialog, which) -> {
                        // Deep links go through the in-app navigation above; every other action is
                        // turned into an intent by manageActions.
                        if (isDeeplinkTypeAction(notification)) {
                            manageDeeplinkTypeAction(notification.getAction());
                        } else {
                            manageActions(notification.getAction());
                        }
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void reloadNotificationList() {
        // Posted to the bus; any registered notification list reloads itself.
        EventBus.getDefault().post(new ReloadNotificationsEvent());
    }


    public void showDialogActivateDailyReminder(final Notification notification) {
        // The button label comes from getTextForAction, so subclasses that override it change this
        // dialog too. The positive button starts the reminder activation.
        String text = getTextForAction(notification);

        new MaterialDialog.Builder(this)
                .title(notification.getTitle())
                .titleGravity(GravityEnum.CENTER)
                .content(notification.getMessage())
                .contentGravity(GravityEnum.CENTER)
                .positiveText(text)
                .buttonsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .neutralText(notification.isCanClose() ? getString(R.string.action_close) : "")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onNeutral((dialog1, which1) -> dialog1.dismiss())
                .onPositive((dialog, which) -> {
                    onClickActivateDailyReminder();
                    dialog.dismiss();
                })
                .show();
    }

    protected void manageActions(NotificationAction action) {
        // Shows the generic error both when NotificationUtils returns no intent and when no
        // activity can handle the intent. When canNavigate is false, nothing is started and no
        // error is shown.
        Intent intent = NotificationUtils.getIntentForAction(this, action);
        if (intent != null) {
            try {
                if (canNavigate()) {
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException er) {
                showAlertError(getString(R.string.unknow_error), getString(R.string.unknow_error_message));
            }
        } else {
            showAlertError(getString(R.string.unknow_error), getString(R.string.unknow_error_message));
        }
    }

    /*
     * Text Action
     */

    protected String getTextForAction(Notification notification) {
        // Protected so subclasses can change the button labels of both notification dialogs.
        return NotificationUtils.getTextForAction(this, notification);
    }


    /*
     * REQUEST
     */

    public void updateProfile() {

        // Pulls the profile for the first stored user and saves it locally in one chain. On
        // success ReloadProfileEvent is posted; an error goes to onError with isLogin true, so an
        // unauthorized reply with a code other than 101 or 102 shows an alert instead of logging
        // out.
        SoftwhisperService softService = SwApiFactory.createRX();
        Select<UserTable> userSelect = new Select<>(UserTable.class);
        Select<DegreeTable> degreeSelect = new Select<>(DegreeTable.class);

        userSelect
                .findFirstRX()
                .flatMap(user -> softService.getUserProfileRX(user.getToken(), user.getEmail()))
                .flatMap(userProfileCloudWrapper -> {

                    AccessUserToUserTableRXMapper userMapper = new AccessUserToUserTableRXMapper();
                    AccessDegreeToDegreeTableRXMapper degreeMapper = new AccessDegreeToDegreeTableRXMapper();
                    AccessLessonsToLessonTableListRXMapper lessonMapper = new AccessLessonsToLessonTableListRXMapper();
                    AccessAcademyToAcademyTableTableRXMapper academyMapper = new AccessAcademyToAcademyTableTableRXMapper();
                    // zip waits until all four mappers have emitted; if any of them completes
                    // empty, nothing is saved and neither subscriber callback runs. The analytics
                    // call runs inside the zip function, before anything is stored.
                    return Observable.zip(
                            userMapper.map(userProfileCloudWrapper),
                            degreeMapper.map(userProfileCloudWrapper),
                            lessonMapper.map(userProfileCloudWrapper),
                            academyMapper.map(userProfileCloudWrapper),
                            (user, degree, lessons, academy) -> {

                                // The four mapped values travel down the chain in this map under
                                // fixed keys, and the transaction below reads them back by the
                                // same keys.
                                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                                stringObjectHashMap.put("user", user);
                                stringObjectHashMap.put("degree", degree);
                                stringObjectHashMap.put("lessons", lessons);
                                stringObjectHashMap.put("academy", academy);

                                Analytics.sendUpdatedProfile(
                                        user.getEmail(),
                                        user.getFullname(),
                                        user.getConvocatoryName(),
                                        academy.getName(),
                                        degree.getName(),
                                        user.getCommunityName());

                                return stringObjectHashMap;

                            });
                })
                .flatMap(stringObjectHashMap -> Observable.zip(
                        RxHelper.createObservable(new Callable<HashMap<String, Object>>() {
                            @Override
                            public HashMap<String, Object> call() throws Exception {
                                return stringObjectHashMap;
                            }
                        }),
                        degreeSelect.findFirstRX(),
                        (hashMap, oldDegree) -> {
                            // The stored degree is read before UpdateUserTransaction runs, so
                            // old_degree is the degree saved before this update.
                            hashMap.put("old_degree", oldDegree);
                            return hashMap;
                        }))

                .flatMap(stringObjectHashMap -> {

                    // The casts depend on the keys and types put into the map above; a renamed key
                    // yields null in the transaction.
                    Callable<Boolean> updateUserTransaction = new UpdateUserTransaction(
                            (UserTable) stringObjectHashMap.get("user"),
                            (DegreeTable) stringObjectHashMap.get("old_degree"),
                            (DegreeTable) stringObjectHashMap.get("degree"),
                            (List) stringObjectHashMap.get("lessons"),
                            (AcademyTable) stringObjectHashMap.get("academy")
                    );
                    return BulkTransaction.makeTransactionRX(updateUserTransaction);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> onPullProfile(), er -> onPullProfileError(er));
    }

    private void onPullProfile() {
        // Any registered profile screen reloads on this event.
        EventBus.getDefault().post(new ReloadProfileEvent());
    }

    private void onPullProfileError(Throwable er) {
        // Handled as on the login path, so profile refresh failures never force a logout.
        onError(er, true);
    }

    public void onClickActivateDailyReminder() {
        // Reads the stored user first; the reminder is then switched on for that object.
        fetchUserTable();
    }


    private void fetchUserTable() {
        new Select<>(UserTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(userTable -> onFetchUserTable(userTable), er -> onErrorFetchUserTable(er));
    }

    private void onErrorFetchUserTable(Throwable er) {
        // Handled with isLogin false, so an unauthorized read error can force a logout.
        onError(er, false);
    }

    private void onFetchUserTable(UserTable userTable) {
        activateDailyReminder(userTable);
    }

    /**
     * The UserTable passed in is changed in memory first. The first stored user is then read again
     * for its token and email, analytics is sent, and the server request is made; only after the
     * server replies is UpdateUserProfileTransaction run to persist the changed object. If the
     * request fails, the local row is not updated.
     */
    private void activateDailyReminder(UserTable user) {
        SoftwhisperService softService = SwApiFactory.createRX();
        Select<UserTable> userSelect = new Select<>(UserTable.class);
        user.setActivateDailyReminder(true);
        userSelect
                .findFirstRX()
                .flatMap(userTable -> {
                    Analytics.sendPropUserDailyNotification(true);
                    return softService.setDailyReminder(userTable.getToken(), userTable.getEmail(), true);
                })
                .flatMap(defaultResponseWrapper -> BulkTransaction.makeTransactionRX(new UpdateUserProfileTransaction(user)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> onSetDailyReminder(user), er -> onSetDailyReminderError(er));
    }

    private void onSetDailyReminder(UserTable user) {
        // Hides the progress dialog, whether one was shown or not.
        hideProgressDialog();
    }

    private void onSetDailyReminderError(Throwable er) {
        hideProgressDialog();
        // The progress dialog is hidden before onError, so an error dialog does not appear under
        // it.
        onError(er, false);
    }


    /**
     *
     * FREE VS ACADEMY
     */

    public void showDialogFreeVsAcademy(Notification notification) {
        // The email comes from Preferences and is used as the analytics label for both choices.
        Preferences settings = new Preferences(this);
        final String email = settings.getEmail();

        new MaterialDialog.Builder(this)
                .title(notification.getTitle())
                .titleGravity(GravityEnum.CENTER)
                .content(notification.getMessage())
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_free_vs_academy_btn_free)
                .neutralText(R.string.dialog_free_vs_academy_btn_academy)
                .buttonsGravity(GravityEnum.START)
                .btnStackedGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog1, which1) -> {
                    // The free choice sends the localised free value as the academy name through
                    // setNameAcademy, which shows a progress dialog.
                    sentEvent("Libre VS Academia", "Por libre", email);
                    Analytics.sendPropUserLearningMethod("Por libre");
                    dialog1.dismiss();
                    setNameAcademy(getString(R.string.value_user_academy_free));
                })
                .onNeutral((dialog1, which1) -> {
                    dialog1.dismiss();
                    // The academy choice passes settings along, so the answer can be recorded once
                    // a valid name is sent.
                    showDialogAskAcademy(email, settings);
                })
                .show();
    }

    private void showDialogFree(final String email, final Preferences settings) {
        // Each of the three buttons logs its own analytics event; only the neutral button
        // navigates, through goToMarketPlace.
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_free_title)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.dialog_free_message)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_free_btn_cancel)
                .buttonsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .negativeText(R.string.dialog_free_btn_later)
                .neutralText(R.string.dialog_free_btn_open)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onNeutral((dialog1, which1) -> {
                    sentEvent("Por libre", "Si - market", email);
                    dialog1.dismiss();
                    goToMarketPlace();
                })
                .onPositive((dialog1, which1) -> {
                    sentEvent("Por libre", "No - market", email);
                    dialog1.dismiss();
                })
                .onNegative((dialog1, which1) -> {
                    sentEvent("Por libre", "Más tarde - market ", email);
                    dialog1.dismiss();
                })
                .show();
    }

    private void goToMarketPlace() {
        // Same rule as the deep-link navigation: the market event is posted, and HomeActivity is
        // brought forward only when it is not already in front.
        if (canNavigate()) {
            boolean isHomeActivity = Utils.isLastVisibleActivity(HomeActivity.class, this);
            EventBus.getDefault().post(new NavigateToMarketEvent());
            if (!isHomeActivity) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    private void showDialogAskAcademy(final String email, final Preferences settings) {
        // A one-element array lets the lambda below write the name while the local variable stays
        // effectively final.
        final String[] name = new String[1];
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_academy_name_title)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.dialog_academy_name_message)
                .contentGravity(GravityEnum.CENTER)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.dialog_academy_name_hint_edittext), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                })
                .positiveText(R.string.dialog_academy_name_btn_send)
                .buttonsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .onPositive((dialog1, which1) -> {
                    // The text is read only when the button is pressed; the input callback does
                    // nothing.
                    name[0] = dialog1.getInputEditText().getText().toString();
                    // An empty name sends nothing and records no answer, but the keyboard is still
                    // hidden and the dialog dismissed.
                    if (isValidAcademyName(name[0])) {
                        setNameAcademy(name[0]);
                        sentEvent("Libre VS Academia", "En una academia", name[0] + ";" + email);
                        Analytics.sendPropUserLearningMethod(name[0]);
                        settings.setUserAnswerDialogAcademy();
                    }
                    hideKeyboard(dialog1.getInputEditText());
                    dialog1.dismiss();
                })

                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    private void setNameAcademy(String academy) {
        // The progress dialog is hidden on both success and failure, and a failure is not shown to
        // the user.
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

        SoftwhisperService softService = SwApiFactory.createRX();
        new Select<>(UserTable.class)
                .findFirstRX()
                .flatMap(user -> softService.setAcademyName(user.getToken(), user.getEmail(), academy))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(defaultResponseWrapper -> onSetNameAcademy(), er -> onSetNameAcademyError
                        (er));
    }

    private void onSetNameAcademy() {
        hideProgressDialog();
    }

    private void onSetNameAcademyError(Throwable er) {
        hideProgressDialog();
    }

    private boolean isValidAcademyName(String academy) {
        // Only null and the empty string are rejected, so a name of only spaces passes.
        return (academy != null && !academy.isEmpty());
    }

    private void sentEvent(String category, String action, String label) {
        // Sends through the tracker kept by AndroidApp, using the category, action and label
        // given.
        AndroidApp.getAnalyticsEventTracker(this).send(category, action, label);
    }

    /**
     *
     * ASK EXAM RESULT
     */
    public void showDialogAskExamResult(Notification notification) {
        // The positive and negative choices each send a result and open a follow-up dialog right
        // away, while the progress dialog from setExamResult may still be showing. The neutral
        // choice only closes the dialog.
        new MaterialDialog.Builder(this)
                .title(notification.getTitle())
                .titleGravity(GravityEnum.CENTER)
                .content(notification.getMessage())
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_ask_exam_result_btn_apto)
                .neutralText(R.string.dialog_ask_exam_result_btn_not_know_yet)
                .negativeText(R.string.dialog_ask_exam_result_btn_no_apto)
                .buttonsGravity(GravityEnum.START)
                .btnStackedGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog1, which1) -> {
                    dialog1.dismiss();
                    // The server gets the localised resource string, while analytics gets a fixed
                    // literal.
                    setExamResult(getString(R.string.dialog_ask_exam_result_option_apto));
                    Analytics.sendPropUserRealExamResult("Apto");
                    showDialogCongratulations();
                })
                .onNeutral((dialog1, which1) -> {
                    dialog1.dismiss();
                })
                .onNegative((dialog1, which1) -> {
                    dialog1.dismiss();
                    setExamResult(getString(R.string.dialog_ask_exam_result_option_no_apto));
                    Analytics.sendPropUserRealExamResult("No apto");
                    showDialogTryAgain();
                })
                .show();
    }

    private void showDialogCongratulations() {
        // Reserving a practice leads to the market through goToMarketPlace, which applies the
        // canNavigate check.
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_congratulations_title)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.dialog_congratulations_message)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_congratulations_btn_reserve_practice)
                .neutralText(R.string.action_close)
                .buttonsGravity(GravityEnum.START)
                .btnStackedGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog1, which1) -> {
                    dialog1.dismiss();
                    goToMarketPlace();
                })
                .onNeutral((dialog1, which1) -> dialog1.dismiss())
                .show();
    }

    private void showDialogTryAgain() {
        // The positive button opens the screen for completing exam data.
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_try_again_title)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.dialog_try_again_message)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_try_again_edit_exam_data)
                .neutralText(R.string.action_close)
                .buttonsGravity(GravityEnum.START)
                .btnStackedGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog1, which1) -> {
                    dialog1.dismiss();
                    startActivity(CompleteDataToDoExamActivity.newIntent(this));
                })
                .onNeutral((dialog1, which1) -> dialog1.dismiss())
                .show();
    }

    private void setExamResult(String examResult) {
        // The progress dialog covers the request and is hidden on both success and failure; errors
        // are not shown.
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

        SoftwhisperService softService = SwApiFactory.createRX();
        new Select<>(UserTable.class)
                .findFirstRX()
                .flatMap(user -> softService.setExamResult(user.getToken(), user.getEmail(), examResult))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(defaultResponseWrapper -> onSetExamResult(), er -> onSetExamResultError
                        (er));
    }

    private void onSetExamResult() {
        // Called once the server accepts the result, and only removes the progress dialog.
        hideProgressDialog();
    }

    private void onSetExamResultError(Throwable er) {
        // The failure is dropped after the progress dialog is hidden.
        hideProgressDialog();
    }

}
