/*
 * Shows a one-time discounted subscription offer and runs its purchase, or lets the user turn it
 * down for good. onCreate sets up the billing helper; the subscribe button checks availability and
 * readiness before calling subscribe with the 50%-off id from Billing, and results come back
 * through BuyCallback. A successful purchase and a confirmed refusal both set the
 * asked-flash-offer preference and close the screen, while failures leave it open so the user can
 * try again. As on the info screen, the subscription state is pushed to the server after bought or
 * invalidBought.
 */
package com.Valsano.TestPatron.presentation.activity.subscription;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.inapp.buy.BuyCallback;
import com.Valsano.TestPatron.domain.inapp.buy.BuySubscription;
import com.Valsano.TestPatron.domain.inapp.buy.BuySubscriptionImpl;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.shared.billing.Billing;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.responses.InAppBillingSubscriptionResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.anjlab.android.iab.v3.SkuDetails;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscriptionOfferActivity extends BaseActivity implements BuyCallback {

    /*===========
    *   FIELDS
    * ===========*/

    private final static String TAG = SubscriptionOfferActivity.class.getSimpleName();

    @BindView(R.id.asi_subscribe_btn)
    Button suscribeBTN;

    @BindView(R.id.asi_close_btn)
    Button closeBTN;

    /**
     * Created in onCreate and released in onDestroy; the subscribe button goes through it.
     */
    private BuySubscription buySubscription;

    /**
     * Holds the flag that marks the flash offer as dealt with; it is set on purchase or on a
     * confirmed refusal.
     */
    private Preferences preferences;

    /*=============
    *   LIFECYCLE
    * ============*/

    public static Intent newIntent(Activity launcherActivity) {
        Intent intent = new Intent(launcherActivity, SubscriptionOfferActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_offer);

        ButterKnife.bind(this);

        // Assigned before anything can reach bought or the dialog, both of which write to it.
        preferences = new Preferences(this);

        bindViews();
        setupBuySuscription();
        sendScreen("Vista Modal OFERTA FLASH");
    }

    private void sendScreen(String s) {
        AndroidApp.getAnalyticsEventTracker(this).screen(s);
    }

    private void sendEvent(String category, String action, String label) {
        AndroidApp.getAnalyticsEventTracker(this).send(category, action, label);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buySubscription.release();
    }

    /*===========
    *   METHODS
    * ===========*/

    private void bindViews() {

        ButterKnife.bind(this);
    }

    private void setupBuySuscription() {

        buySubscription = new BuySubscriptionImpl(this);
    }

    /*=========
    *   CLICKS
    * =========*/

    @OnClick(R.id.asi_close_btn)
    public void onCancelClick() {

        // Closing goes through a confirmation dialog instead of finishing directly.
        openDialog();
    }

    @OnClick(R.id.asi_subscribe_btn)
    public void onSubscribeClick() {

        // START PURCHASE FLOW
        if (buySubscription.isAvailable(this)) {

            // Reached only when billing is available; if it is not yet ready to subscribe, a
            // snackbar is shown and no purchase starts.
            if (buySubscription.canSubscribe()) {

                Analytics.sendBuyInApp("50%off", "started");
                buySubscription.subscribe(this, Billing.getOneWeek50offSubscriptionId(), this);
            }

            else {

                showSnack(getResources().getString(R.string.profile_in_app_not_ready));
            }
        }

        else {

            showSnack(getResources().getString(R.string.profile_in_app_not_available));
        }
    }

    @Override
    public void bought(SkuDetails skuDetails) {

        // Subscription is paid
        //
        // Now we have to upload to our servers the new state of things. The subscription is being included in the user profile...
        // THEN we can leave...

        uploadInAppSubscriptionState(true);
        // After the upload call, analytics are recorded, the offer is marked as dealt with and the
        // screen closes.
        sendEvent("Google Play", "Suscríbete offer 50%", "Confirmado");
        Analytics.sendBuyInApp("50%off", "done");
        Analytics.sendRevenueOfProduct(skuDetails.productId, skuDetails.priceValue);
        preferences.putAskedFlashOffer(true);
        finish();
    }

    @Override
    public void invalidBought() {

        // Sends 0 to the server; the screen stays open and the offer flag is not set.
        uploadInAppSubscriptionState(false);
        showSnack(getResources().getString(R.string.profile_subscription_bought_failed_due_to_invalid_merchant));

        Analytics.sendBuyInApp("50%off", "fail");
    }

    @Override
    public void error(Throwable throwable) {

        // Some error forbidden the buy...

        if (throwable != null) {

            // Only logs; no server call is made and the screen stays open.
            throwable.printStackTrace();
        }

        Analytics.sendBuyInApp("50%off", "fail");
    }

    /**
     * Uploads to the servers the state of the buied in app subscription.
     *
     * @param isSubscribed
     */
    private void uploadInAppSubscriptionState(boolean isSubscribed) {

        // Same pipeline as on the info screen: the token and email from the first UserTable row
        // plus 1 or 0, run on the io scheduler and delivered on the main thread.
        SoftwhisperService service = SwApiFactory.createRX();

        new Select<>(UserTable.class).findFirstRX()
                .flatMap(userTable -> service.inAppBillingSubscription(userTable.getToken(), userTable.getEmail(), isSubscribed ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(wrapper -> onAppBillingSubscriptionState(wrapper)
                        , e -> onUploadSubscriptionStateError(e));
    }

    private void onAppBillingSubscriptionState(InAppBillingSubscriptionResponseWrapper responseWrapper) {

        // The state of the subscription is correctly upload in servers
        Log.d(TAG, "onUploadSubscriptionState uploaded state: " + responseWrapper.isSuccess());
    }

    private void onUploadSubscriptionStateError(Throwable throwable) {

        // Error in the procedure
        Log.d(TAG, "onUploadSubscriptionStateError");

        // Passes the failure to the base activity's error handling with false as its second
        // argument.
        this.onError(throwable, false);
    }

    public void openDialog() {

        // Logs the start of a refusal; the dialog's buttons then log whether it was called off or
        // confirmed.
        sendEvent("Vista Modal OFERTA FLASH", "Rechazar", "Iniciado");

        // Initialize a new AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        /*
         * Set the AlertDialog.Builder attributes
         * Attributes given title, message and cancelable
         * Also add some button with their text and click listener
         */
        builder.setTitle("OFERTA FLASH");
        builder.setMessage("Esta oferta se ofrece una vez.\n¿Estás seguro de querer rechazarla para siempre?");
        // Not cancelable, so the user must choose one of the two buttons.
        builder.setCancelable(false);
        // The positive button only logs and closes the dialog, leaving the offer on screen.
        builder.setPositiveButton(
                "Ver oferta",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sendEvent("Vista Modal OFERTA FLASH", "Rechazar", "Anulado");
                    }
                }
        );
        builder.setNegativeButton(
                "Rechazar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The refusal is stored in preferences before the screen closes.
                        preferences.putAskedFlashOffer(true);
                        sendEvent("Vista Modal OFERTA FLASH", "Rechazar", "Confirmado");
                        finish();
                    }
                }
        );
        //Create the AlertDialog from the Builder
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same resume hook as the info screen, called with true and null.
        this.branchLOGIC(true, null);
    }
}
