/*
 * Shows one academy's details, passed in through the launching intent, and turns its contact
 * fields and social buttons into outside actions. onCreate inflates the layout, binds the
 * annotated views, installs the toolbar, reads the academy, fills the views and reports the screen
 * to analytics, in that order, since each later step reads fields set by an earlier one. The
 * academy field is shared by the menu, the view filling and the click handler, and each of them
 * does nothing when it is null.
 */
package com.Valsano.TestPatron.presentation.activity.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.maps.Maps;
import com.Valsano.TestPatron.services.infrastruture.social.Facebook;
import com.Valsano.TestPatron.services.infrastruture.social.Instagram;
import com.Valsano.TestPatron.services.infrastruture.social.SocialNetworkNotFoundException;
import com.Valsano.TestPatron.services.infrastruture.social.Twitter;
import com.Valsano.TestPatron.services.infrastruture.social.Web;
import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeIntents;

import es.sw.intents.Intents;

public class AcademyDetailActivity extends BaseActivity {

    @BindView(R.id.aad_academy_detail_tb)
    Toolbar academyDetailTB;
    @BindView(R.id.aad_title_toolbar_tv)
    TextView titleToobarTV;
    @BindView(R.id.aad_view_ll)
    LinearLayout viewLL;

    @BindView(R.id.aad_iv)
    ImageView academyIV;
    @BindView(R.id.aad_address_tv)
    TextView adressTV;
    @BindView(R.id.aad_email_tv)
    TextView emailTV;
    @BindView(R.id.aad_tlf_tv)
    TextView tlfTV;
    @BindView(R.id.aad_web_tv)
    TextView webTV;

    @BindView(R.id.aad_fb_ibtn)
    ImageButton fbBTN;
    @BindView(R.id.aad_tw_ibtn)
    ImageButton twitterBTN;
    @BindView(R.id.aad_in_ibtn)
    ImageButton instagramBTN;
    @BindView(R.id.aad_yt_ibtn)
    ImageButton youtubeBTN;

    // Local data
    private Academy academy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy_detail);

        // Fills every bound field and wires the click listeners; any read of those fields before
        // this point would throw NullPointerException.
        ButterKnife.bind(this);

        // Must run after binding, since it reads the bound toolbar field.
        setSupportToolbar();
        // Runs before initUI and sendAnalytics, which both read the academy this sets.
        setIntentParams();
        initUI();

        sendAnalytics();
    }

    private void sendAnalytics() {
        // When no academy was passed the event is still sent, with a null name.
        Analytics.sendViewAcademyDetail(academy != null ? academy.getName() : null);
    }

    /// ***************************
    /// Section: Toolbar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_academy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; it closes this screen and consumes
        // the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Sharing passes the academy's code, not its name, and the item then still goes on to the
        // superclass handler, whose result is returned.
        if (item.getItemId() == R.id.action_share && academy != null) {
            shareAcademy(academy.getCode());
        }

        return super.onOptionsItemSelected(item);
    }

    private void setSupportToolbar() {
        if (academyDetailTB != null) {
            setSupportActionBar(academyDetailTB);
            // getSupportActionBar is non-null right after setSupportActionBar; the null check
            // above only covers a layout without the toolbar.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /// ***************************

    public void setIntentParams() {
        // academy stays null when the extra is absent. initUI then leaves every view as it is in
        // the layout, and the share item and the views' clicks do nothing.
        academy = getIntent().hasExtra("academy_data") ?
                (Academy) getIntent().getExtras().get("academy_data") : null;
    }

    /// ***************************
    /// Section: UI

    private void initUI() {
        if (academy != null) {
            titleToobarTV.setText(academy.getName());
            viewLL.setBackgroundColor(academy.getIntColor());

            // Glide loads the logo off the main thread, scales it to fit inside the view and shows
            // icon_default if the load fails.
            Glide.with(academyIV.getContext())
                    .load(academy.getLogoUrl())
                    .fitCenter()
                    .error(R.drawable.icon_default)
                    .into(academyIV);

            // Missing fields are shown as empty text rather than hidden; the click handler tests
            // the same has* flags before acting on them.
            adressTV.setText(academy.hasAddress() ? academy.getAddress() : "");
            emailTV.setText(academy.hasEmail() ? academy.getContact_email() : "");
            tlfTV.setText(academy.hasTlf() ? academy.getTelephone() : "");
            webTV.setText(academy.hasWeb() ? academy.getWeb() : "");

            // A social button is set to GONE when the academy lacks that network, which is why the
            // button cases in onClick call the network without a check of their own.
            fbBTN.setVisibility(academy.hasFacebook() ? View.VISIBLE : View.GONE);
            twitterBTN.setVisibility(academy.hasTwitter() ? View.VISIBLE : View.GONE);
            instagramBTN.setVisibility(academy.hasInstagram() ? View.VISIBLE : View.GONE);
            youtubeBTN.setVisibility(academy.hasYoutube() ? View.VISIBLE : View.GONE);
        }
    }

    /// ***************************
    /// Section: onClick
//@formatter:off
    @OnClick({
            /* TextViews  */
            R.id.aad_address_tv, R.id.aad_email_tv, R.id.aad_tlf_tv, R.id.aad_web_tv,
            /* ImageButtons */
            R.id.aad_fb_ibtn, R.id.aad_tw_ibtn, R.id.aad_in_ibtn, R.id.aad_yt_ibtn
    })
    public void onClick(View view) {
        // When academy is null the views keep their layout content, and clicks on them are ignored
        // here.
        if (academy == null) {
            return;
        }
        switch (view.getId()) {
            /* TextViews */
            case R.id.aad_address_tv:
                // The map opens only when the coordinates are valid; the address text itself is
                // not used.
                if (academy.hasValidLatLng()) {
                    Maps.openMapsWithCoordinates(this, academy.getLatitude(), academy.getLongitude());
                }
                break;
            case R.id.aad_email_tv:
                if (academy.hasEmail()) {
                    // Email, phone and web pass the text shown in the view, which initUI set from
                    // the same academy whose has* flag is tested here.
                    Intents.openEmailWith(this,
                            getResources().getString(R.string.setting_email),
                            emailTV.getText().toString());
                }
                break;
            case R.id.aad_tlf_tv:
                if (academy.hasTlf()) {
                    Intents.openDialerWith(this, tlfTV.getText().toString());
                }
                break;
            case R.id.aad_web_tv:
                if (academy.hasWeb()) {
                    Web.openWeb(this, webTV.getText().toString());
                }
                break;
                /* ImageButtons */
            case R.id.aad_fb_ibtn:
                Facebook.openFacebook(this, academy.getFacebook());
                break;
            case R.id.aad_tw_ibtn:
                Twitter.openTwitterProfile(this, academy.getTwitter());
                break;
            case R.id.aad_in_ibtn:
                // Instagram reports a missing app by throwing, and the throw becomes a snackbar
                // message.
                try {
                    Instagram.openInstagramProfile(this, academy.getInstagram());
                } catch (SocialNetworkNotFoundException e) {
                    showSnack(getResources().getString(R.string.instagram_not_installed));
                }
                break;
            case R.id.aad_yt_ibtn:
                // YouTube is checked up front instead; without the app nothing is launched and a
                // snackbar says why.
                if (YouTubeIntents.isYouTubeInstalled(this)) {
                    startActivity(YouTubeIntents.createUserIntent(this, academy.getYoutube()));
                } else {
                    showSnack(getResources().getString(R.string.youtube_not_installed));
                }
                break;
        }
    }
    //@formatter:on
    /// ***************************
    /// Override:

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every return to this screen, not only after creation.
        branchLOGIC(true, null);
    }
}
