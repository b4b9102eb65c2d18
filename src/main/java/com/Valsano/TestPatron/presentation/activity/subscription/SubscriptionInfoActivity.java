/*
 * Presents the premium subscription screen, where a user can start an in-app purchase of one of
 * three plans or redeem a coupon, and reports what happened. onCreate binds the views, fills in
 * the message text, creates the BuySubscription helper and starts loading the academy record in
 * the background. When that record arrives, refreshUI hides either the coupon controls or the
 * purchase controls, and every click handler does nothing until it has arrived. Purchase results
 * come back through BuyCallback; bought and invalidBought push the resulting subscription flag to
 * the server for the first stored user. subscriptionType is remembered at click time so the
 * callbacks can label their analytics, and the billing helper must be released in onDestroy.
 */
package com.Valsano.TestPatron.presentation.activity.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.academy.GetAcademyUseCase;
import com.Valsano.TestPatron.domain.inapp.buy.BuyCallback;
import com.Valsano.TestPatron.domain.inapp.buy.BuySubscription;
import com.Valsano.TestPatron.domain.inapp.buy.BuySubscriptionImpl;
import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.shared.billing.Billing;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.dialogs.RedeemCouponDialog;
import com.Valsano.TestPatron.presentation.dialogs.SuccessRedeemCouponDialog;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.AppConfigurationPreferences;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.responses.InAppBillingSubscriptionResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.anjlab.android.iab.v3.SkuDetails;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscriptionInfoActivity extends BaseActivity implements BuyCallback {

    /*===========
    *   FIELDS
    * ===========*/

    private final static String TAG = SubscriptionInfoActivity.class.getSimpleName();

    @BindView(R.id.sia_secondary_text)
    TextView secondaryTV;

    @BindView(R.id.sia_secondary_text_academy)
    TextView secondaryTVAcademy;

    @BindView(R.id.asi_subscribe_btn)
    Button suscribeBTN;

    @BindView(R.id.asi_subscribe_1month_btn)
    Button subscribeBTN1month;

    @BindView(R.id.asi_subscribe_1month_label)
    TextView subscribeText1month;

    @BindView(R.id.asi_subscribe_1month_image)
    ImageView subscribeImage1month;

    @BindView(R.id.asi_subscribe_3month_btn)
    Button subscribeBTN3month;

    @BindView(R.id.asi_subscribe_3month_label)
    TextView subscribeText3month;

    @BindView(R.id.asi_subscribe_3month_image)
    ImageView subscribeImage3month;

    @BindView(R.id.asi_code_btn)
    Button codeBTN;

    @BindView(R.id.asi_tv_message)
    TextView messageTv;

    /**
     * Created in onCreate and released in onDestroy; every purchase button goes through it, and it
     * reports back to this activity as the BuyCallback.
     */
    private BuySubscription buySubscription;
    /**
     * Plan label ("1week", "1month" or "3month") set just before a purchase starts; the callbacks
     * reuse it for analytics, so it is still null if a callback arrives before any plan was
     * chosen.
     */
    private String subscriptionType;
    /**
     * Null until fetchAcademy succeeds and stays null if the fetch fails, which leaves the
     * purchase and coupon buttons inert.
     */
    private AcademyTable academyTable;

    /**
     * Assigned last in onCreate, after the academy fetch has already been started; bought uses it
     * to record locally that the user is subscribed.
     */
    private Preferences preferences;

    /*=============
    *   LIFECYCLE
    * ============*/

    public static Intent newIntent(Activity launcherActivity) {
        Intent intent = new Intent(launcherActivity, SubscriptionInfoActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding so the view lookups find their targets.
        setContentView(R.layout.activity_subscription_info);

        ButterKnife.bind(this);

        // Order matters: views are bound before initViews writes the message, and buySubscription
        // exists before any click or onDestroy can reach it.
        configureToolbar();
        bindViews();
        initViews();
        setupBuySuscription();
        fetchAcademy();
        sendScreen("Vista Modal PREMIUM");

        preferences = new Preferences(this);
    }

    private void sendScreen(String s) {
        AndroidApp.getAnalyticsEventTracker(this).screen(s);
    }

    private void sendEvent(String category, String action, String label) {
        AndroidApp.getAnalyticsEventTracker(this).send(category, action, label);
    }

    private void fetchAcademy() {
        // The result arrives through a callback, so refreshUI runs later and not inside onCreate.
        new GetAcademyUseCase().pullAcademy(this, new GetAcademyUseCase.Callback() {
            @Override
            public void onGetAcademy(AcademyTable academy) {
                academyTable = academy;
                refreshUI();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Runs only after academyTable has been set, and the two branches exclude each other: one
     * shows the plan buttons, labels, images and secondary text, the other shows only the academy
     * text and the coupon button.
     */
    private void refreshUI() {
        if (academyTable.isTestPatron()) {

            // normal user
            secondaryTVAcademy.setVisibility(View.GONE);
            codeBTN.setVisibility(View.GONE);
        }
        else {

            // academy user
            suscribeBTN.setVisibility(View.GONE);
            subscribeBTN1month.setVisibility(View.GONE);
            subscribeText1month.setVisibility(View.GONE);
            subscribeImage1month.setVisibility(View.GONE);
            subscribeBTN3month.setVisibility(View.GONE);
            subscribeText3month.setVisibility(View.GONE);
            subscribeImage3month.setVisibility(View.GONE);
            secondaryTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buySubscription.release();
    }

    /*===========
    *   METHODS
    * ===========*/

    private void configureToolbar() {

        // Toolbar / ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            // Up navigation is turned off, so the cancel button is the way out.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    private void bindViews() {

        ButterKnife.bind(this);
    }

    private void setupBuySuscription() {

        buySubscription = new BuySubscriptionImpl(this);
    }

    /*=========
    *   CLICKS
    * =========*/

    @OnClick(R.id.tsi_cancel_button)
    public void onCancelClick() {

        finish();
    }

    @OnClick(R.id.asi_code_btn)
    public void onCodeClick() {

        // The dialog is built from the academy record, so a tap before it has loaded is ignored.
        if (academyTable != null) {

            new RedeemCouponDialog(academyTable).show(this, new RedeemCouponDialog.Callback() {
                @Override
                public void onTryRedeem() {
                    // The progress dialog shown here is hidden again in each of the three result
                    // callbacks.
                    showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
                }

                @Override
                public void onRedeemed(PremiumSubscription subscription) {
                    hideProgressDialog();
                    // Closing the success dialog runs the lambda, which finishes this activity.
                    SuccessRedeemCouponDialog.show(SubscriptionInfoActivity.this, subscription.getFormattedDates(),
                            () -> SubscriptionInfoActivity.this.finish());
                }

                @Override
                public void onNotRedeemed(String cause, String code) {
                    // The code the user entered is sent as the analytics label.
                    sendEvent("Alerta","Código erróneo", code);
                    hideProgressDialog();
                    showSnack(cause);
                }

                @Override
                public void onRedeemError(Throwable throwable) {
                    hideProgressDialog();
                    SubscriptionInfoActivity.this.onError(throwable, false);
                }
            });
        }
    }

    @OnClick(R.id.asi_subscribe_btn)
    public void onSubscribe1weekClick() {

        // This handler serves the subscribe button and buys the one-week plan; the three plan
        // handlers differ only in the plan label and the subscription id taken from Billing.
        if (academyTable != null) {

            // START PURCHASE FLOW
            if (buySubscription.isAvailable(this)) {

                // Reached only when billing is available on the device; if it is not yet ready to
                // subscribe, a snackbar explains this and no purchase starts.
                if (buySubscription.canSubscribe()) {

                    sendEvent("Button", "Suscríbete", "Inicio");
                    // Stored before subscribe is called so the asynchronous callbacks can read it.
                    this.subscriptionType = "1week";
                    Analytics.sendBuyInApp("1week","started");
                    buySubscription.subscribe(this, Billing.getOneWeekSubscriptionId(), this);
                }

                else {

                    showSnack(getResources().getString(R.string.profile_in_app_not_ready));
                }
            }

            else {

                showSnack(getResources().getString(R.string.profile_in_app_not_available));
            }
        }
    }

    @OnClick(R.id.asi_subscribe_3month_btn)
    public void onSubscribe3monthClick() {

        if (academyTable != null) {

            // START PURCHASE FLOW
            if (buySubscription.isAvailable(this)) {

                if (buySubscription.canSubscribe()) {

                    sendEvent("Button", "Suscríbete", "Inicio");
                    // Same flow as the one-week handler, with the three-month label and id.
                    this.subscriptionType = "3month";
                    Analytics.sendBuyInApp("3month","started");
                    buySubscription.subscribe(this, Billing.getThreeMonthSubscriptionId(), this);
                }

                else {

                    showSnack(getResources().getString(R.string.profile_in_app_not_ready));
                }
            }

            else {

                showSnack(getResources().getString(R.string.profile_in_app_not_available));
            }
        }
    }

    @OnClick(R.id.asi_subscribe_1month_btn)
    public void onSubscribe1monthClick() {

        if (academyTable != null) {

            // START PURCHASE FLOW
            if (buySubscription.isAvailable(this)) {

                if (buySubscription.canSubscribe()) {

                    sendEvent("Button", "Suscríbete", "Inicio");
                    // Same flow as the one-week handler, with the one-month label and id.
                    this.subscriptionType = "1month";
                    Analytics.sendBuyInApp("1month","started");
                    buySubscription.subscribe(this, Billing.getOneMonthSubscriptionId(), this);
                }

                else {

                    showSnack(getResources().getString(R.string.profile_in_app_not_ready));
                }
            }

            else {

                showSnack(getResources().getString(R.string.profile_in_app_not_available));
            }
        }
    }

    /*============================
    *   BUY SUSCRIPTION CALLBACK
    * ===========================*/

    @Override
    public void bought(SkuDetails skuDetails) {

        // Subscription is paid
        //
        // Now we have to upload to our servers the new state of things. The subscription is being included in the user profile...

        uploadInAppSubscriptionState(true);
        // The upload above runs in the background, so the analytics calls, the revenue report from
        // skuDetails and the local subscribed flag are recorded without waiting for it.
        sendEvent("Button", "Suscríbete","Confirmado");
        Analytics.sendBuyInApp(subscriptionType, "done");
        Analytics.sendRevenueOfProduct(skuDetails.productId, skuDetails.priceValue);
        preferences.putIsSubscribed(true);
    }

    @Override
    public void invalidBought() {

        // A purchase rejected as invalid still updates the server, sending 0 as the flag; the
        // local subscribed flag is left unchanged.
        uploadInAppSubscriptionState(false);
        showSnack(getResources().getString(R.string.profile_subscription_bought_failed_due_to_invalid_merchant));

        Analytics.sendBuyInApp(subscriptionType, "fail");
    }

    @Override
    public void error(Throwable throwable) {

        // Some error forbidden the buy...

        if (throwable != null) {

            // Only logs; the server and the local preferences are not touched, and the throwable
            // may be null.
            throwable.printStackTrace();
        }

        Analytics.sendBuyInApp(subscriptionType, "fail");
    }

    /**
     * Uploads to the servers the state of the buied in app subscription.
     *
     * @param isSubscribed
     */
    private void uploadInAppSubscriptionState(boolean isSubscribed) {

        // Reads the first UserTable row, then calls the subscription endpoint with its token and
        // email plus 1 for true or 0 for false. The work runs on the io scheduler, results are
        // delivered on the main thread, and bindToLifecycle from the base activity ties delivery
        // to this activity.
        SoftwhisperService service = SwApiFactory.createRX();

        new Select<>(UserTable.class).findFirstRX()
                .flatMap(userTable -> service.inAppBillingSubscription(userTable.getToken(), userTable.getEmail(), isSubscribed ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(wrapper -> onAppBillingSubscriptionState(wrapper)
                        , e -> onUploadSubscriptionStateError(e));
    }

    /**
     * Only logs the server's success flag; a response that reports failure is neither retried nor
     * shown.
     */
    private void onAppBillingSubscriptionState(InAppBillingSubscriptionResponseWrapper responseWrapper) {

        // The state of the subscription is correctly upload in servers
        Log.d(TAG, "onUploadSubscriptionState uploaded state: " + responseWrapper.isSuccess());
    }

    private void onUploadSubscriptionStateError(Throwable throwable) {

        // Error in the procedure
        Log.d(TAG, "onUploadSubscriptionStateError");

        // Any failure, whether in the user lookup or in the network call, ends here and goes to
        // the base activity's error handling with false as its second argument.
        this.onError(throwable, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, with true and null.
        this.branchLOGIC(true, null);
    }

    private void initViews() {
        // Formats the intro text with the allowed exam count; for example, a count of 5 is
        // inserted into the placeholder of subscription_first_text.
        AppConfigurationPreferences appConfigurationPreferences = new AppConfigurationPreferences(this);
        int totalExamsAllowed = appConfigurationPreferences.getTotalExamsAllowed();
        String message = getString(R.string.subscription_first_text, totalExamsAllowed);
        messageTv.setText(message);
    }

}
