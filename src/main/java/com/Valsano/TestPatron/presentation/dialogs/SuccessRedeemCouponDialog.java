/*
 * Shows a confirmation that a coupon was redeemed, with the given date placed into the
 * redeemed_coupon_description format string. Pressing the button calls the callback's ok.
 */
package com.Valsano.TestPatron.presentation.dialogs;

import android.app.Activity;
import android.util.Log;

import com.Valsano.TestPatron.R;
import com.afollestad.materialdialogs.MaterialDialog;

public class SuccessRedeemCouponDialog {

    private static final String TAG = SuccessRedeemCouponDialog.class.getSimpleName();

    public interface Callback {
        void ok();
    }

    public static void show(Activity activity, String date, Callback callback) {
        // A null activity cannot host the dialog, so the call is logged and nothing is shown.
        if(activity == null) {
            Log.e(TAG, "parameter activity is null");
            return;
        }

        new MaterialDialog.Builder(activity)
                .title(R.string.redeemed_coupon_title)
                .content(String.format(activity.getResources().getString(R.string.redeemed_coupon_description), date))
                .positiveText(activity.getResources().getString(R.string.redeemed_coupon_btn))
                .onPositive((dialog, which) -> {
                    // The callback may be null, in which case pressing the button calls nothing.
                    if(callback != null){
                        callback.ok();
                    }
                }).show();
    }
}
