/*
 * Shared base for fragments that turns failed network or database calls into a dialog, a forced
 * logout or a store redirect. onError reads the throwable through HttpExceptionHandler and routes
 * it to one of three dialog builders or to forceLogout. The three dialog methods share
 * mMaterialDialog as a single slot. Each builds a dialog only when the slot is empty, and the
 * dismiss listener empties it again, so at most one of them is on screen and errors raised
 * meanwhile are dropped. forceLogout runs a logout transaction off the main thread and then opens
 * the login screen.
 */
package com.Valsano.TestPatron.presentation.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.database.transaction.LogoutTransaction;
import com.Valsano.TestPatron.domain.ui.AppColorStyle;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.access.LoginActivity;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;

import es.sw.appstore.AppStoreUtil;
import es.sw.bus.DialogBuySubscriptionEvent;
import es.sw.database.core.BulkTransaction;
import es.sw.database.exception.NotMoreDailyExamsAvailableCustomException;
import es.sw.database.exception.UnnathourizerCustomException;
import es.sw.net.error.HttpExceptionHandler;
import es.sw.ui.fragment.HelperRxFragment;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseFragment extends HelperRxFragment {

    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * The one dialog currently shown by this fragment, or null; set by the three show methods and
     * cleared only by their dismiss listeners.
     */
    private MaterialDialog mMaterialDialog;

    /**
     * Errors that the handler cannot classify and that are not a ConnectException show nothing.
     * isLogin tells whether the caller is the login flow: there an unauthorized reply is shown as
     * an alert instead of logging the user out.
     */
    protected void onError(Throwable throwable, boolean isLogin) {
        HttpExceptionHandler handler = new HttpExceptionHandler(throwable);
        if (handler.canHandleException()) {
            if (handler.isUnauthorized()) {
                UnnathourizerCustomException exception = handler.getException();
                final String title = exception.getTitle();
                final String message = exception.getMessage();
                // Code 101 on an unauthorized reply takes precedence over isLogin, so both flows
                // show the update dialog.
                if (exception.getCode() == 101) {
                    showBlockingDialog(message);
                } else if (isLogin) {
                    showAlertError(title, message);
                } else {
                    forceLogout();
                }
            } else if (handler.isPaymentRequired()) {
                NotMoreDailyExamsAvailableCustomException exceptionDailyExams = handler.getExceptionDailyExams();
                // Only payment-required replies with code 402 open the buy-subscription dialog;
                // any other code is shown as a plain alert with the server's title and message.
                if (exceptionDailyExams.getCode() == 402) {
                    showDialogBuySubscription();
                } else {
                    showAlertError(exceptionDailyExams.getTitle(), exceptionDailyExams.getMessage());
                }
            } else if (handler.isNoNetwork()) {
                showAlertError(getResources().getString(R.string.default_title_error),
                        getResources().getString(R.string.no_network));
            } else if (handler.isUnprocessableEntity()) {
                showAlertError(handler.tryGetErrorTitle(), handler.tryGetErrorMessage());
            } else if (handler.isPreconditionFailed()) {
                showAlertError(handler.tryGetErrorTitle(), handler.tryGetErrorMessage());
            }
        } else if (throwable instanceof ConnectException) {
            showAlertError(getResources().getString(R.string.default_title_error),
                    getResources().getString(R.string.no_network));
        }
    }

    /**
     * Resets the app color style first, then clears local data through LogoutTransaction on the io
     * scheduler. Both the success and the error callback run on the main thread and open the login
     * screen, so the user leaves this screen even when the transaction fails. bindToLifecycle
     * drops the callbacks if the fragment's lifecycle ends first.
     */
    private void forceLogout() {
        getAppColorStyle().resetColor();

        BulkTransaction
                .makeTransactionRX(new LogoutTransaction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(aBoolean -> {
                    goToLogin();
                }, throwable -> {
                    onErrorLogout(throwable);
                });
    }

    private void goToLogin() {
        startActivity(LoginActivity.newIntent(getActivity(), LoginActivity.UNAUTHORIZED));
    }

    private void onErrorLogout(Throwable throwable) {
        goToLogin();
    }

    @Override
    protected void showSnack(View view, String message) {
        // Long-duration snackbar whose OK action only dismisses it. The lambda refers to the final
        // snackbar local, so the snackbar is made before setAction.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar
                .setAction(getResources().getString(R.string.snack_ok), v -> snackbar.dismiss());
        snackbar.show();
    }

    protected AppColorStyle getAppColorStyle() {
        // Requires the fragment to be attached and its application to be an AndroidApp; otherwise
        // getActivity or the cast fails.
        return ((AndroidApp) getActivity().getApplication())
                .getAppColorStyle();
    }

    private void showBlockingDialog(String message) {
        if (mMaterialDialog == null) {
            Log.e(TAG, "showBlockingDialog");
            // Built only if no other dialog is showing. A null or empty message falls back to the
            // default update text.
            mMaterialDialog = new MaterialDialog.Builder(getContext())
                    .title(R.string.new_update_available_title)
                    .content((message == null || message.isEmpty() ? getString(R.string.new_update_available) : message))
                    .positiveText(R.string.new_update_action)
                    .onPositive((dialog, which) -> {
                        String packageName = AppStoreUtil.packageName(getContext());
                        try {
                            // Tries the Play Store app through the market scheme first. If no
                            // activity handles that intent, ActivityNotFoundException sends the
                            // same package to the store's web page instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    })
                    .dismissListener((dialog) -> {
                        // Frees the shared slot so that later errors can show a dialog again.
                        mMaterialDialog = null;
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    private void showDialogBuySubscription() {
        if (mMaterialDialog == null) {
            Log.e(TAG, "showDialogBuySubscription");
            mMaterialDialog = new MaterialDialog.Builder(getContext())
                    .title(R.string.dialog_buy_subscription_title)
                    .titleGravity(GravityEnum.CENTER)
                    .content(getString(R.string.dialog_buy_subscription_message))
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(R.string.dialog_buy_subscription_btn_more_info)
                    .onPositive((dialog, which) -> {
                        // The choice is not acted on here: both buttons only post a
                        // DialogBuySubscriptionEvent on the default EventBus, true for more info
                        // and false for cancel, and any registered subscriber reacts.
                        EventBus.getDefault().post(new DialogBuySubscriptionEvent(true));
                    })
                    .negativeText(R.string.dialog_buy_subscription_btn_cancel)
                    .onNegative((dialog, which) -> {
                        EventBus.getDefault().post(new DialogBuySubscriptionEvent(false));
                    })
                    .buttonsGravity(GravityEnum.CENTER)
                    .dismissListener((dialog) -> {
                        mMaterialDialog = null;
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    public void showAlertError(String title, String message) {
        if (mMaterialDialog == null) {
            Log.e(TAG, "showAlertError");
            // title and message must not be null, since isEmpty is called on them; an empty string
            // is swapped for the default error title or message. Example: an empty title from
            // tryGetErrorTitle shows the default error title above the server message.
            title = (title.isEmpty() ? getString(R.string.default_title_error) : title);
            message = (message.isEmpty() ? getString(R.string.default_message_error) : message);
            mMaterialDialog = new MaterialDialog.Builder(getContext())
                    .title(title)
                    .titleGravity(GravityEnum.CENTER)
                    .content(message)
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(R.string.action_close)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .buttonsGravity(GravityEnum.CENTER)
                    .dismissListener((dialog) -> {
                        mMaterialDialog = null;
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }
}
