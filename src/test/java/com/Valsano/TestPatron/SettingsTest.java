/*
 * Checks the about screen reached through the profile's settings button and the shop page of the
 * home, asserting on the intents each button starts rather than on any opened app. The started and
 * chosen helpers clear the recorded started activities, click, and read back the one intent, with
 * chosen also unwrapping the intent carried inside a chooser. Shop checks read the last URL loaded
 * into the page's WebView through its shadow.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.settings.SettingsActivity;
import com.Valsano.TestPatron.presentation.fragment.marketplace.MarketPlaceFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shop page and the about screen: what each shows and where each button leads.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void aboutShowsTheVersionAndEachButtonLeadsToItsApp() {
        HomeActivity home = logIn(newAccount());
        click(home, R.id.ep_settings_btn);
        SettingsActivity settings = next(SettingsActivity.class);

        // Version and build number are compared as the exact text of their views.
        assertEquals("1.12.4", text(settings, R.id.version));
        assertEquals("139", text(settings, R.id.compilation));

        assertEquals("market://details?id=com.Valsano.TestPatron", started(settings, R.id.write_playstore_btn).getDataString());
        assertEquals("market://dev?id=YOUR_DEVELOPER_ID", started(settings, R.id.our_apss_btn).getDataString());
        assertEquals("http://www.studio.example/", started(settings, R.id.valsano_website_btn).getDataString());

        // Share buttons go through a chooser, so the send intent checked is the one wrapped inside
        // it.
        Intent share = chosen(settings, R.id.facebook_btn);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.setting_share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_SEND, chosen(settings, R.id.twitter_btn).getAction());

        // For mail buttons the recipient is the scheme-specific part of the data URI, the part
        // after the scheme.
        assertEquals("info@studio.example", chosen(settings, R.id.email_about_btn).getData().getSchemeSpecificPart());
        Intent report = chosen(settings, R.id.send_error_btn);
        assertEquals("info@studio.example", report.getData().getSchemeSpecificPart());
        // The report body must include the build number; passing the body as the assertion message
        // shows it on failure.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT), report.getStringExtra(Intent.EXTRA_TEXT).contains("139"));

        // the beta program is asked for with the device's account
        shadowOf(AccountManager.get(settings)).addAccount(new Account("ana.beta@example.com", "com.google"));
        Intent beta = chosen(settings, R.id.betas_programs_btn);
        assertEquals(settings.getString(R.string.settings_add_to_beta), beta.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(beta.getStringExtra(Intent.EXTRA_TEXT).contains("ana.beta@example.com"));

        // Instagram opens the profile in its app, and says so when the app is missing
        click(settings, R.id.instagram_btn);
        assertEquals(settings.getString(R.string.settings_social_network_not_present_in_device),
                text(settings, com.google.android.material.R.id.snackbar_text));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering the package with the shadow package manager makes the next click take the
        // in-app path, with the intent bound to that package.
        shadowOf(settings.getPackageManager()).installPackage(instagram);
        Intent profile = started(settings, R.id.instagram_btn);
        assertEquals("com.instagram.android", profile.getPackage());
        assertEquals(Uri.parse("https://instagram.com/_u/exampleapps"), profile.getData());
    }

    @Test
    public void shopShowsPracticesShopAndCartAndOffersHelp() {
        String email = newAccount();
        HomeActivity home = logIn(email);
        WebView web = page(home, MarketPlaceFragment.class).getView().findViewById(R.id.webview);
        // The email is URI-encoded because it is a query parameter value; the URL ends with an
        // empty c parameter.
        String practices = "https://partner.course-site.example:8000/carta.php?n=Ana&e=" + Uri.encode(email) + "&c=";

        // it opens on the practices of the user's degree, for the user
        await(() -> practices.equals(shadowOf(web).getLastLoadedUrl()));
        click(home, R.id.button_teoria);
        assertEquals("https://market.nautic-shop.example/", shadowOf(web).getLastLoadedUrl());
        click(home, R.id.iv_shopping_cart);
        assertEquals("https://market.nautic-shop.example/carrito", shadowOf(web).getLastLoadedUrl());
        click(home, R.id.button_practicas);
        await(() -> practices.equals(shadowOf(web).getLastLoadedUrl()));

        // help: WhatsApp, or a call
        forgetStartedActivities();
        click(home, R.id.iv_whatsapp);
        // The positive button opens the chat link and the negative one a dial intent for the same
        // number.
        help(home).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=34600000000", startedActivity().getDataString());
        click(home, R.id.iv_whatsapp);
        help(home).getActionButton(DialogAction.NEGATIVE).performClick();
        Intent call = startedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:34600000000", call.getDataString());
    }

    /**
     * Fails unless the latest dialog carries the help title, then returns it so a button can be
     * pressed.
     */
    private static MaterialDialog help(HomeActivity home) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.marketplace_dialog_help_title), dialog.getTitleView().getText().toString());
        return dialog;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button and returns the intent it starts.
     */
    private static Intent started(android.app.Activity screen, int id) {
        // Without clearing first, an intent left from an earlier click could be returned in place
        // of this one.
        forgetStartedActivities();
        click(screen, id);
        return startedActivity();
    }

    /**
     * Clicks the button and returns the intent it offers through a chooser.
     */
    private static Intent chosen(android.app.Activity screen, int id) {
        Intent chooser = started(screen, id);
        // Fails if the button started its target directly instead of through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
