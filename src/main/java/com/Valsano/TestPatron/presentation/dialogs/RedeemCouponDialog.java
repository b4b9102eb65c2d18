/*
 * Asks for a coupon for the academy given at construction, whose name becomes the dialog title. It
 * sends the coupon to the server with the stored user's token and email. The positive button calls
 * redeem, and the response on the main thread goes to onRedeemCoupon or onRedeemCouponError, which
 * report through the callback field and then null it. Only the positive button has a handler, so
 * closing the dialog any other way tells the callback nothing.
 */
package com.Valsano.TestPatron.presentation.dialogs;

import android.text.InputType;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.net.responses.RedeemCouponResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RedeemCouponDialog {

    /**
     * Read by redeem and by both result handlers, so they report to whichever callback the latest
     * show stored.
     */
    private Callback callback;
    private AcademyTable academyTable;

    public interface Callback {
        void onTryRedeem();
        void onRedeemError(Throwable throwable);
        void onRedeemed(PremiumSubscription subscription);
        void onNotRedeemed(String error, String coupon);
    }

    public RedeemCouponDialog(AcademyTable academyTable) {
        super();
        this.academyTable = academyTable;
    }

    public void show(final RxAppCompatActivity activity, Callback callback){
        this.callback = callback;

        new MaterialDialog.Builder(activity)
                .title(academyTable.getName())
                .content(R.string.redeem_coupon_input)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false, (materialDialog, charSequence) -> {})
                .positiveText(activity.getResources().getString(R.string.redeem_coupon_confirm_button))
                .negativeText(activity.getResources().getString(R.string.redeem_coupon_close_button))
                .onPositive((dialog, which) -> {
                     redeem(activity, dialog.getInputEditText().getText().toString());
                })
                .show();
    }

    private void redeem(final RxAppCompatActivity activity, final String coupon){
        // The attempt is reported before the user lookup and the network call begin.
        callback.onTryRedeem();
        // Uses the first stored user, runs on the io scheduler and delivers on the main thread.
        // The stream ends with the activity's lifecycle, and when it does, no callback method
        // runs.
        new Select<>(UserTable.class).findFirstRX()
                .flatMap(userTable -> SwApiFactory.createRX().redeemCouponRX(
                        userTable.getToken(),
                        userTable.getEmail(),
                        coupon))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(redeemCouponResponseWrapper -> {
                    onRedeemCoupon(redeemCouponResponseWrapper, coupon);
                }, throwable -> {
                    onRedeemCouponError(throwable);
                });
    }

    private void onRedeemCoupon(RedeemCouponResponseWrapper wrapper, String coupon){
        if(wrapper.isSuccess()){
            // The callback receives the subscription before the analytics event is sent.
            callback.onRedeemed(wrapper.getSubscription());
            Analytics.sendCouponRedeem();
        }else{
            // A refused coupon reports the server's message and the coupon as typed.
            callback.onNotRedeemed(wrapper.getMessage(), coupon);
        }
        clearCallback();
    }

    private void onRedeemCouponError(Throwable throwable) {
        callback.onRedeemError(throwable);
        clearCallback();
    }

    private void clearCallback(){
        callback = null;
    }
}
