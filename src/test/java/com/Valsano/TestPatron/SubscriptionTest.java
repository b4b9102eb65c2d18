/*
 * Exercises the subscription paths a user reaches from HomeActivity: the unpaid default, a store
 * subscription, an academy coupon and the flash offer. BillingProcessor here answers unpaid and
 * completes no purchase, unless a test marks a plan with setSubscribedForTest. So each test sets
 * the store side, then checks the server account, the stored preference flags and which views show
 * on the study and profile pages. Dialogs are found by title, and views through the fragments that
 * page returns. Checks poll with await because the billing and network answers arrive later.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Valsano.TestPatron.domain.shared.billing.Billing;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionOfferActivity;
import com.Valsano.TestPatron.presentation.fragment.ChoiceExamFragment;
import com.Valsano.TestPatron.presentation.fragment.profile.EditProfileFragment;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class SubscriptionTest extends AppTestBase {

    /**
     * Built on the application, so its getters read the flags the app stores during the test.
     */
    private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());

    @Test
    public void newUserIsUnsubscribedAndAnUnpaidPurchaseLeavesItSo() {
        String email = newAccount();
        HomeActivity home = logIn(email);

        // both the store and the server answer unpaid, and the study page reports it
        await(() -> server.account(email).has("iap_subscription"));
        assertFalse(server.account(email).get("iap_subscription").getAsBoolean());
        // The study page's fce_gps_view shows while the user is unsubscribed and is gone once
        // subscribed, as the next test checks.
        assertEquals(View.VISIBLE, view(home, ChoiceExamFragment.class, R.id.fce_gps_view).getVisibility());
        assertFalse(preferences.getIsSubscribed());
        // Waits on the cancel view because the profile page updates after the subscription check.
        // The visible buy view and hidden premium view follow from that.
        await(() -> view(home, EditProfileFragment.class, R.id.fep_gps_cancel_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(home, EditProfileFragment.class, R.id.fep_gps_buy_view).getVisibility());
        assertEquals(View.GONE, view(home, EditProfileFragment.class, R.id.fep_premium_subscription_view).getVisibility());

        // a free user sees the plans, not the code entry
        click(home, R.id.buy_subscription_btn);
        SubscriptionInfoActivity info = next(SubscriptionInfoActivity.class);
        // The screen chooses between plans and code entry after loading, so this waits for the
        // code button to hide before checking the plan buttons.
        await(() -> info.findViewById(R.id.asi_code_btn).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.asi_subscribe_btn).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.asi_subscribe_3month_btn).getVisibility());
        // The message is the first-subscription text with 3 as its argument.
        assertEquals(info.getString(R.string.subscription_first_text, 3), text(info, R.id.asi_tv_message));

        // BillingProcessor.subscribe starts no purchase here, so the screen stays open and nothing
        // changes locally or on the server.
        click(info, R.id.asi_subscribe_btn);

        assertFalse(info.isFinishing());
        assertFalse(preferences.getIsSubscribed());
        assertFalse(server.account(email).get("iap_subscription").getAsBoolean());
    }

    @Test
    public void storeSubscriptionShowsTheSubscribedViews() {
        // The mark is static and shared by the whole process, so the finally block must clear it
        // or later tests would start subscribed.
        BillingProcessor.setSubscribedForTest(Billing.getOneMonthSubscriptionId(), true);
        try {
            String email = newAccount();
            HomeActivity home = logIn(email);

            await(() -> server.account(email).has("iap_subscription"));
            assertTrue(server.account(email).get("iap_subscription").getAsBoolean());
            // When subscribed, the study page view is gone, the flag is set, and the profile shows
            // cancel instead of buy.
            assertEquals(View.GONE, view(home, ChoiceExamFragment.class, R.id.fce_gps_view).getVisibility());
            assertTrue(preferences.getIsSubscribed());
            await(() -> view(home, EditProfileFragment.class, R.id.fep_gps_cancel_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, view(home, EditProfileFragment.class, R.id.fep_gps_buy_view).getVisibility());

            // cancelling is done in the store
            forgetStartedActivities();
            click(home, R.id.cancel_subscription_btn);
            // Cancelling opens the app's page in the store rather than cancelling inside the app.
            assertEquals("market://details?id=com.Valsano.TestPatron", startedActivity().getDataString());
        } finally {
            BillingProcessor.setSubscribedForTest(Billing.getOneMonthSubscriptionId(), false);
        }
    }

    @Test
    public void academyUserRedeemsAPremiumCouponAndTheCheckFindsIt() {
        // nanoTime makes the address unique, so the registration never meets an existing account.
        String email = "azul" + System.nanoTime() + "@example.com";
        // Registered through the API before logging in, so the account exists as an academy user.
        // A non-null data shows the registration succeeded.
        assertNotNull(SwApiFactory.createRX().registerRx(email, PASSWORD, PASSWORD, "Ana", null, null, null, null, "AZUL")
                .toBlocking().first().data);
        // The coupon's 7 matches the expected end date below, which is today plus seven days.
        server.addCoupon("CURSO7", 7);
        HomeActivity home = logIn(email);

        click(home, R.id.fce_info_ib);
        SubscriptionInfoActivity info = next(SubscriptionInfoActivity.class);
        // an academy user only enters a code
        await(() -> info.findViewById(R.id.asi_subscribe_btn).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.asi_code_btn).getVisibility());

        // an unknown code is refused with the server's reason, and the screen stays
        enterCode(info, "NOEXISTE");
        // The refusal dialog is dismissed before the next code is entered. The screen staying open
        // shows that nothing was redeemed.
        dialog("Código no válido").getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(info.isFinishing());

        // Entered in lower case although the coupon was added as CURSO7, so redemption must not
        // depend on case.
        enterCode(info, "curso7");
        // Formatted day first, with two-digit day and month, as the redeemed dialog and the
        // profile date are expected to show it.
        String until = LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        MaterialDialog redeemed = dialog(info.getString(R.string.redeemed_coupon_title));
        assertTrue(redeemed.getContentView().getText().toString().contains(until));
        redeemed.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the redeemed dialog closes the screen, and the server now holds the premium
        // state as the string true.
        assertTrue(info.isFinishing());
        assertEquals("true", server.account(email).getAsJsonObject("premium").get("state").getAsString());

        // the next check finds the server's subscription
        HomeActivity again = open(HomeActivity.class);
        await(() -> view(again, EditProfileFragment.class, R.id.fep_premium_subscription_view).getVisibility() == View.VISIBLE
                && view(again, EditProfileFragment.class, R.id.fep_gps_buy_view).getVisibility() == View.GONE);
        assertTrue(text(again, R.id.lps_date_tv).contains(until));
        await(() -> view(again, ChoiceExamFragment.class, R.id.fce_gps_view).getVisibility() == View.GONE);
        assertTrue(preferences.getIsSubscribed());
    }

    @Test
    public void flashOfferOpensAfterTheLaunchesAndARefusalIsRemembered() {
        // Presets the launch count so that this login's launch opens the offer.
        preferences.putLaunchCount(6);
        logIn(newAccount());

        SubscriptionOfferActivity offer = next(SubscriptionOfferActivity.class);
        click(offer, R.id.asi_subscribe_btn); // unpaid: the purchase does not complete
        // A purchase that never completes does not count as an answer, so the offer is not yet
        // marked as asked.
        assertFalse(offer.isFinishing());
        assertFalse(preferences.getAskedFlashOffer());

        click(offer, R.id.asi_close_btn);
        // Closing asks for confirmation. The negative button refuses the offer and finishes the
        // screen, and the refusal is recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(offer::isFinishing);
        assertTrue(preferences.getAskedFlashOffer());

        // Clears earlier activities so the loop below sees only what the new HomeActivity starts.
        forgetStartedActivities();
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
        // A visible btn_help means the study page has loaded, the point after which it would open
        // the offer.
        await(() -> view(again.get(), ChoiceExamFragment.class, R.id.btn_help).getVisibility() == View.VISIBLE);
        again.pause().resume(); // the study page shows again with its academy loaded, when it would open the offer
        // Runs the tasks that resume posted before looking at the started activities.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Drains every started activity, and none may be the offer. Each intent's text is the
        // failure message.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(intent.toString(), SubscriptionOfferActivity.class.getName().equals(intent.getComponent().getClassName()));
        }
    }

    /**
     * Enters the code in the dialog that the code button opens, titled with the academy.
     */
    private static void enterCode(SubscriptionInfoActivity info, String code) {
        click(info, R.id.asi_code_btn);
        MaterialDialog dialog = dialog("Escuela Náutica Puerto Azul");
        // The positive button submits the code. The answer arrives later as another dialog.
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * The dialog in front once it has that title.
     */
    private static MaterialDialog dialog(String title) {
        // Only the title is compared here, unlike the statistics tests' dialog, which also accepts
        // the content text.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static View view(HomeActivity home, Class<? extends Fragment> type, int id) {
        // Searches only that fragment's view, so an id shared between pages resolves to the right
        // one.
        return page(home, type).getView().findViewById(id);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
