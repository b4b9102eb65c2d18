/*
 * Asks the user for a coupon or academy code and sends it to the server with the stored user's
 * token and email. On success it copies the returned academy into the AcademyTable given at
 * construction and saves it. The positive button runs redeem, and the outcome arrives on the main
 * thread in one of the two result handlers. These tell the Callback whether a coupon was redeemed,
 * the academy changed, the code was refused or the request failed. Several Callback methods
 * receive the input EditText so the caller can act on the field.
 */
package com.Valsano.TestPatron.presentation.dialogs;

import android.text.InputType;
import android.widget.EditText;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.AcademyToAcademyTableMapper;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.net.responses.RedeemOrChangeAcademyCloudWrapper;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.components.support.RxFragment;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExchangeCouponOrCodeDialog {

    /**
     * The result handlers use the callback passed to them as an argument, not this field.
     */
    private Callback callback;
    /**
     * This instance is updated in place on success, so the object given to the constructor is the
     * same one the callbacks receive.
     */
    private AcademyTable academyTable;

    public interface Callback {
        void onTryExchange(EditText editText);
        void onExchangeError(Throwable throwable);
        void onCanceled(EditText editText);
        void onChangedAcademy(AcademyTable changedTo);
        void onRedeemCoupon(AcademyTable academy, PremiumSubscription subscription);
        void onNotExchange(String error, String clickOrCouponHasSet);
    }

    public ExchangeCouponOrCodeDialog(AcademyTable academyTable) {
        super();
        this.academyTable = academyTable;
    }

    /**
     * The callback is kept until one result or error arrives. Each request reports to the callback
     * of its own show, so calling show again before then does not take an earlier outcome.
     */
    public void show(final RxFragment fragment, Callback callback) {
        this.callback = callback;

        new MaterialDialog.Builder(fragment.getActivity())
                .title(R.string.popup_edit_profile_change_academy_title)
                .content(R.string.popup_edit_profile_change_academy_description)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false, (materialDialog, charSequence) -> {})
                .positiveText(fragment.getResources().getString(R.string.popup_edit_profile_change_academy_confirm_button))
                .negativeText(fragment.getResources().getString(R.string.popup_edit_profile_change_academy_close_button))
                .onPositive((dialog, which) -> redeem(fragment, dialog.getInputEditText().getText().toString(), dialog, callback))
                .onNegative((dialog, which) -> callback.onCanceled(dialog.getInputEditText()))
                .show();
    }

    private void redeem(final RxFragment fragment, String couponOrCode, MaterialDialog dialog, Callback callback) {
        // Runs before the lookup starts, so the caller hears of the attempt even if the request
        // later fails.
        callback.onTryExchange(dialog.getInputEditText());
        // The first stored user supplies the token and email. The lookup and the call run on the
        // io scheduler, and results come back on the main thread. bindToLifecycle ends the stream
        // with the fragment's lifecycle; in that case no handler runs and the callback never hears
        // the outcome.
        new Select<>(UserTable.class).findFirstRX()
                .flatMap(userTable -> SwApiFactory.createRX().exchangeCouponOrCodeRX(
                        userTable.getToken(),
                        userTable.getEmail(),
                        couponOrCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle())
                .subscribe(redeemOrChangeAcademyCloudResponse -> {
                    onExchangeCouponOrCode(redeemOrChangeAcademyCloudResponse, couponOrCode, callback);
                }, throwable -> {
                    onExchangeCouponOrCodeError(throwable, callback);
                });
    }

    private void onExchangeCouponOrCode(RedeemOrChangeAcademyCloudWrapper wrapper, String codeOrCoupon, Callback callback) {
        if(wrapper.isSuccess()){
            // The mapper writes the returned academy's fields into the held academyTable, so the
            // row is marked as last updated and saved only after it holds the new data.
            new AcademyToAcademyTableMapper().updateMap(wrapper.getAcademy(), academyTable);
            academyTable.setAsLastUpdated();
            AcademyTable.trySave(AcademyTable.class, academyTable);
            Analytics.sendCouponExchange(academyTable.getName());
            // One response type serves both actions: isRedeem separates a redeemed coupon, which
            // comes with a subscription, from an academy change.
            if(wrapper.isRedeem()){
                callback.onRedeemCoupon(academyTable, wrapper.getSubscription());
            } else {
                callback.onChangedAcademy(academyTable);
            }
        }else{
            // A refused code reports the server's message together with the code as the user typed
            // it.
            callback.onNotExchange(wrapper.getMessage(), codeOrCoupon);
        }
        clearCallback();
    }

    private void onExchangeCouponOrCodeError(Throwable throwable, Callback callback) {
        callback.onExchangeError(throwable);
        clearCallback();
    }

    private void clearCallback() {
        callback = null;
    }
}
