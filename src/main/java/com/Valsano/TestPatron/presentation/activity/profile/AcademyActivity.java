/*
 * Shows the user's academy profile from the local database, lets the user redeem a coupon or leave
 * the academy through the remote API, and opens the academy's phone, mail, map, social and web
 * links. onCreate binds the views, asks the subscription provider for the subscription state and
 * loads the first AcademyTable row. The provider's callbacks switch between the subscribed and
 * not-subscribed panels, and the loaded row is kept in academyTable and fills the header. The
 * coupon and leave flows read the first UserTable row for its token and email, call the service on
 * an io thread and handle the result on the main thread, bound to the activity lifecycle. Every
 * link handler except the email one does nothing until academyTable is set.
 */
package com.Valsano.TestPatron.presentation.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.events.UpdateHomeEvent;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionCallback;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionProvider;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionProviderImpl;
import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.AcademyToAcademyTableMapper;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.dialogs.SuccessRedeemCouponDialog;
import com.Valsano.TestPatron.services.infrastruture.maps.Maps;
import com.Valsano.TestPatron.services.infrastruture.social.Facebook;
import com.Valsano.TestPatron.services.infrastruture.social.Instagram;
import com.Valsano.TestPatron.services.infrastruture.social.SocialNetworkNotFoundException;
import com.Valsano.TestPatron.services.infrastruture.social.Twitter;
import com.Valsano.TestPatron.services.infrastruture.social.Web;
import com.Valsano.TestPatron.services.net.responses.AcademyCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.RedeemCouponResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.SetupResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeIntents;

import es.sw.database.core.Select;
import es.sw.intents.Intents;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own SubscriptionCallback, so the subscription provider reports back here. It is also
 * the editor listener of the coupon field, so the keyboard's Go action starts a redemption.
 */
public class AcademyActivity extends BaseActivity implements SubscriptionCallback, TextView.OnEditorActionListener {

    /**
     * The intent carries no extras, because the academy is read from the database in onCreate.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, AcademyActivity.class);
    }

    private static final String TAG = "AcademyActivity";

    /**
     * Exactly one of these two panels is visible at a time. Each subscription callback except
     * error, and a successful redemption, sets both visibilities together.
     */
    @BindView(R.id.aa_has_not_subscription_view)
    View hasNotSubscriptionView;
    @BindView(R.id.aa_has_subscription_view)
    View hasSubscriptionView;

    @BindView(R.id.aa_iv)
    ImageView academyIV;
    @BindView(R.id.aa_address_tv)
    TextView adressTV;
    @BindView(R.id.aa_email_tv)
    TextView emailTV;
    @BindView(R.id.aa_tlf_tv)
    TextView tlfTV;
    @BindView(R.id.aa_web_tv)
    TextView webTV;

    /**
     * The coupon field, the label that receives the subscription end text, and the redeem button.
     * setupUI hides the button at start, which leaves the keyboard Go action as the way to submit.
     */
    @BindView(R.id.lec_et)
    EditText couponET;
    @BindView(R.id.lps_date_tv)
    TextView untilDateTV;
    @BindView(R.id.lec_btn)
    Button exchangeCouponBTN;

    @BindView(R.id.aa_social_layout)
    ViewGroup socialView;

    /**
     * fillAcademyUI shows each of these only when the loaded academy has the matching account.
     */
    @BindView(R.id.aa_fb_ibtn)
    ImageButton fbBTN;
    @BindView(R.id.aa_tw_ibtn)
    ImageButton twitterBTN;
    @BindView(R.id.aa_in_ibtn)
    ImageButton instagramBTN;
    @BindView(R.id.aa_yt_ibtn)
    ImageButton youtubeBTN;

    /**
     * Created in onCreate and released in onDestroy. Its hasSubscription call answers through the
     * callback methods of this activity.
     */
    private SubscriptionProvider subscriptionProvider;
    private int check = 0;

    private SetupResponseWrapper setupResponseWrapper;
    /**
     * Null until the first database read succeeds. The click handlers and leftAcademy check it
     * before use, and onLeftAcademy updates and saves this same instance.
     */
    private AcademyTable academyTable;

    /* LifeCycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy);
        // Binding must follow setContentView and come before the setup calls, since all of them
        // touch the bound views.
        ButterKnife.bind(this);
        setupSubscriptionProvider();
        setupListener();
        setupUI();
        // Both fetches are asynchronous: their results arrive later, through the subscription
        // callbacks and onFetchData.
        fetchSubscription();
        fetchAcademy();
        AndroidApp.getAnalyticsEventTracker(this).screen("Mi academia");
    }

    @Override
    protected void onDestroy() {
        // Pairs with setupSubscriptionProvider and runs before super.onDestroy.
        subscriptionProvider.release();
        super.onDestroy();
    }

    /* On Create */

    private void setupSubscriptionProvider() {
        subscriptionProvider = new SubscriptionProviderImpl();
    }

    private void fetchSubscription() {
        subscriptionProvider.hasSubscription(this, this);
    }

    private void fetchAcademy() {
        // Reads the first AcademyTable row off the main thread and delivers it on the main thread.
        // bindToLifecycle drops the result if the activity is gone first, and failures go to
        // onErrorFetchData.
        new Select<>()
                .from(AcademyTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AcademyTable>bindToLifecycle())
                .subscribe(this::onFetchData, this::onErrorFetchData);
    }

    private void onFetchData(AcademyTable academyTable) {
        setSetupResponseWrapper(setupResponseWrapper);
        // Keeps the row for the click handlers, then titles the action bar with its name before
        // filling the detail views.
        setAcademyTable(academyTable);
        setActionBarTitle(academyTable.getName());
        fillAcademyUI(academyTable);
    }

    private void setSetupResponseWrapper(SetupResponseWrapper setupResponseWrapper) {
        this.setupResponseWrapper = setupResponseWrapper;
    }

    private void setAcademyTable(AcademyTable academyTable) {
        this.academyTable = academyTable;
    }

    /**
     * A failed read leaves academyTable null, so the link handlers stay inactive; the throwable is
     * also passed to the inherited onError.
     */
    private void onErrorFetchData(Throwable throwable) {
        onErrorFetchAcademy(throwable);
        onError(throwable, true);
    }

    /**
     * Glide loads the logo URL and falls back to the default icon if loading fails. The contact
     * fields are copied as they are, and each social button is shown or hidden from the row's
     * matching presence check.
     */
    private void fillAcademyUI(AcademyTable academyTable) {
        getSupportActionBar().setTitle(academyTable.getName());

        Glide.with(academyIV.getContext())
                .load(academyTable.getLogourl())
                .fitCenter()
                .error(R.drawable.icon_default)
                .into(academyIV);
        adressTV.setText(academyTable.getAddress());
        emailTV.setText(academyTable.getEmail());
        tlfTV.setText(academyTable.getTelephone());
        webTV.setText(academyTable.getWeb());

        if (academyTable.hasFacebook()) {
            /* Show */
            fbBTN.setVisibility(View.VISIBLE);
        } else {
            /* Hide */
            fbBTN.setVisibility(View.GONE);
        }

        if (academyTable.hasTwitter()) {
            /* Show */
            twitterBTN.setVisibility(View.VISIBLE);
        } else {
            /* Hide */
            twitterBTN.setVisibility(View.GONE);
        }

        if (academyTable.hasInstagram()) {
            /* Show */
            instagramBTN.setVisibility(View.VISIBLE);
        } else {
            /* Hide */
            instagramBTN.setVisibility(View.GONE);
        }

        if (academyTable.hasYoutube()) {
            /* Show */
            youtubeBTN.setVisibility(View.VISIBLE);
        } else {
            /* Hide */
            youtubeBTN.setVisibility(View.GONE);
        }
    }

    private void fillNoAcademyUI() {
        Glide.with(academyIV.getContext())
                .load(R.drawable.icon_default)
                .fitCenter()
                .crossFade()
                .into(academyIV);
    }

    private void setupListener() {
        // Editor actions of the coupon field go to onEditorAction below.
        couponET.setOnEditorActionListener(this);
    }

    private void setupUI() {
        exchangeCouponBTN.setVisibility(View.GONE);
    }

    /* OnClick */

    @OnClick(R.id.lec_btn)
    public void tryExchangeCoupon() {
        // Reset errors.
        couponET.setError(null);

        // isNotEmpty is inherited. An empty field skips the request and shows the error instead.
        // Otherwise focus and keyboard are cleared before the request starts.
        if (isNotEmpty(couponET)) {
            couponET.clearFocus();
            hideKeyboard(couponET);
            exchangeCoupon();
        } else {
            // Empty coupon code: show the error and focus the field.
            couponET.setError(getResources().getString(R.string.prompt_empty_text));
            couponET.requestFocus();
        }
    }

    /* Exchange coupon */

    private void exchangeCoupon() {
        // Sends the coupon text with the token and email of the first UserTable row. The progress
        // dialog shown here is hidden by both the success handler and the error handler.
        SoftwhisperService service = SwApiFactory.createRX();
        Select<UserTable> select = new Select<>(UserTable.class);

        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

        select.findFirstRX()
                .flatMap((userTable) -> service.redeemCouponRX(userTable.getToken(), userTable.getEmail(), couponET.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onExchangeCoupon, this::onExchangeCouponError);
    }

    /**
     * On success, switches to the subscribed view and shows the dates with the profile_since
     * prefix, in the same format valsanoSubscribed uses.
     */
    private void onExchangeCoupon(RedeemCouponResponseWrapper wrapper) {
        hideProgressDialog();
        final PremiumSubscription subscription = wrapper.getSubscription();

        hasNotSubscriptionView.setVisibility(View.GONE);
        hasSubscriptionView.setVisibility(View.VISIBLE);

        // The label and the success dialog both use the same getFormattedDates text from the
        // response's subscription.
        untilDateTV.setText(getResources().getString(R.string.profile_since) + " " + subscription.getFormattedDates());
        SuccessRedeemCouponDialog.show(this, subscription.getFormattedDates(), null);
    }

    private void onExchangeCouponError(Throwable throwable) {
        // Only the progress dialog is closed; the panels and the typed coupon stay as they were,
        // so the user can try again.
        hideProgressDialog();
        onError(throwable, false);
    }

    /* Subscription */

    @Override
    public void notSubscribed() {
        hasSubscriptionView.setVisibility(View.GONE);
        hasNotSubscriptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void iabSubscribed() {
        hasSubscriptionView.setVisibility(View.GONE);
        hasNotSubscriptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void valsanoSubscribed(String validUntil) {
        untilDateTV.setText(getResources().getString(R.string.profile_since) + " " + validUntil);

        hasSubscriptionView.setVisibility(View.VISIBLE);
        hasNotSubscriptionView.setVisibility(View.GONE);
    }

    @Override
    public void bothSubscribed(String validUntil) {
        // Shows the same as the single-subscription case: the end text and the subscribed panel.
        untilDateTV.setText(getResources().getString(R.string.profile_since) + " " + validUntil);

        hasSubscriptionView.setVisibility(View.VISIBLE);
        hasNotSubscriptionView.setVisibility(View.GONE);
    }

    @Override
    public void error(Throwable throwable) {

    }

    /* Listener */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is consumed, returning true so the system applies no handling of its
        // own. Other actions return false and keep their default behaviour.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            /* Check valid fields */
            tryExchangeCoupon();
            return true;
        }

        return false;
    }

    /* Call */

    @OnClick(R.id.aa_tlf_tv)
    public void openDialer() {
        // The number comes from the text view that fillAcademyUI filled, so the dialer opens only
        // after the academy has loaded.
        if (hasAcademy()) {
            Intents.openDialerWith(this, tlfTV.getText().toString());
        }
    }

    private boolean hasAcademy() {
        return academyTable != null;
    }

    /* Mail */

    @OnClick(R.id.aa_email_tv)
    public void openEmail() {
        // Works before the academy loads, because it uses a resource string and a fixed recipient
        // rather than academyTable.
        Intents.openEmailWith(this, getResources().getString(R.string.setting_email), "info@academy.example");
    }

    /* Maps */

    @OnClick(R.id.aa_address_tv)
    public void openMaps() {
        // Without coordinates in the row, the tap does nothing.
        if (academyTable != null && academyTable.hasCoordinates()) {
            Maps.openMapsWithCoordinates(this, academyTable.getLatitude(), academyTable.getLongitude());
        }
    }

    /* Facebook */

    @OnClick(R.id.aa_fb_ibtn)
    public void openFacebook() {
        if (academyTable != null && academyTable.hasFacebook()) {
            Facebook.openFacebook(this, academyTable.getFacebook());
        }
    }

    /* Twitter */

    @OnClick(R.id.aa_tw_ibtn)
    public void openTwitter() {
        if (academyTable != null && academyTable.hasTwitter()) {
            Twitter.openTwitterProfile(this, academyTable.getTwitter());
        }
    }

    /* Instagram */

    @OnClick(R.id.aa_in_ibtn)
    public void openInstagram() {
        if (academyTable != null && academyTable.hasInstagram()) {
            // If the Instagram app is missing, SocialNetworkNotFoundException is thrown; it is
            // turned into a snackbar message.
            try {
                Instagram.openInstagramProfile(this, academyTable.getInstagram());
            } catch (SocialNetworkNotFoundException e) {
                showSnack(getResources().getString(R.string.instagram_not_installed));
            }
        }
    }

    /* Youtube */

    @OnClick(R.id.aa_yt_ibtn)
    public void openYoutube() {
        if (academyTable != null && academyTable.hasYoutube()) {
            // Checks for the YouTube app before building its user intent, and shows a snackbar
            // when the app is absent.
            if (YouTubeIntents.isYouTubeInstalled(this)) {
                startActivity(YouTubeIntents.createUserIntent(this, academyTable.getYoutube()));
            } else {
                showSnack(getResources().getString(R.string.youtube_not_installed));
            }
        }
    }

    /* Web */

    @OnClick(R.id.aa_web_tv)
    public void openWeb() {
        if (academyTable != null) {
            Web.openWeb(this, academyTable.getWeb());
        }
    }

    /* Left Academy */

    @OnClick(R.id.aa_left_btn)
    public void leftAcademy() {
        // Without a loaded academy there is nothing to leave. Otherwise the user must confirm, and
        // only the positive button runs leftAcademyNow.
        if (academyTable == null) {
            return;
        }

        new MaterialDialog.Builder(this)
                .title(R.string.popup_left_academy_title)
                .content(R.string.popup_left_academy_description)
                .positiveText(R.string.popup_left_academy_left)
                .negativeText(R.string.popup_left_academy_close)
                .onPositive((dialog, which) -> leftAcademyNow())
                .show();
    }

    private void leftAcademyNow() {
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
        // Same chain as the coupon flow: the first UserTable row supplies the token and email, the
        // work runs on io and the result arrives on the main thread.
        SoftwhisperService service = SwApiFactory.createRX();
        new Select<>(UserTable.class).findFirstRX()
                .flatMap((userTable) -> service.leftAcademyRX(userTable.getToken(), userTable.getEmail()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onLeftAcademy, this::onLeftAcademyError);
    }

    private void onLeftAcademy(AcademyCloudWrapper wrapper) {
        hideProgressDialog();
        // On success, the response's academy is mapped onto the stored row, which is marked as
        // last updated, saved, and followed by an app restart. A response without success only
        // shows a generic error.
        if (wrapper.isSuccess()) {
            final AcademyToAcademyTableMapper mapper = new AcademyToAcademyTableMapper();
            academyTable.setAsLastUpdated();
            mapper.updateMap(wrapper.getAcademy(), academyTable);
            AcademyTable.trySave(AcademyTable.class, academyTable);
            AndroidApp.restartApp(this);
        } else {
            showSnack(getResources().getString(R.string.unknow_error));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the inherited branchLOGIC on every resume, not only on first start.
        branchLOGIC(true, null);
    }

    private void onLeftAcademyError(Throwable throwable) {
        hideProgressDialog();
        super.onError(throwable, false);
    }

    @Override
    protected void onNotLoadAppAspect() {

    }

    @Override
    protected void onLoadAppAspect(AcademyTable academyTable) {
        // Posts UpdateHomeEvent on the default EventBus and then closes this screen. The academy
        // argument is not used here.
        EventBus.getDefault().post(new UpdateHomeEvent());
        finish();
    }

    /* Error */

    private void onErrorFetchAcademy(Throwable throwable) {

    }

    /* OptionsMenu */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_academy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen directly. Share needs a loaded academy and passes its
        // code to the inherited shareAcademy, then still falls through to the base handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.action_share && academyTable != null) {
            shareAcademy(academyTable.getCode());
        }

        return super.onOptionsItemSelected(item);
    }

}
