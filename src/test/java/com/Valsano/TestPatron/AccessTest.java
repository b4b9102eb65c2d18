/*
 * Robolectric tests of signing in and out against the stub server. They cover login and what it
 * stores, joining through a deep link, refused logins, registration in its service and its second
 * step, password restore, forced logout after the server drops the token, and the minimum-version
 * gate. Each test creates its own account, and the one server setting a test changes is reset in
 * finally.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.Valsano.TestPatron.domain.access.RegisterForm;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.LoginActivity;
import com.Valsano.TestPatron.presentation.activity.access.RegisterStepTwoActivity;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.presentation.activity.access.WebViewActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.RandomInstructionsActivity;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import es.sw.database.exception.NotFoundException;
import es.sw.database.table.Table;
import es.sw.net.error.HttpExceptionHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.UnknownHostException;

public class AccessTest extends AppTestBase {

    @Test
    public void loginStoresTheUserAndHisStudyDataThenOpensHome() throws Exception {
        String email = newAccount();

        logIn(email);

        // findFirst throws NotFoundException on an empty table, so this line also proves that a
        // user was stored.
        UserTable user = Table.findFirst(UserTable.class);
        assertEquals(email, user.getEmail());
        assertFalse(user.getToken().isEmpty());
        AcademyTable academy = Table.findFirst(AcademyTable.class);
        // An account without an academy stores one for which isTestPatron() is true.
        assertTrue(academy.isTestPatron());
        assertEquals("per", ((DegreeTable) Table.findFirst(DegreeTable.class)).getCode());
        // At least one lesson is stored by the login itself.
        assertFalse(Table.findAll(LessonTable.class).isEmpty());
    }

    @Test
    public void academyLinkJoinsAFreeUserToItsAcademy() throws Exception {
        logIn(newAccount());
        // An explicit intent for the splash screen that carries the academy code, colour and image
        // as query parameters; the colour's # is percent-encoded.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/?academy_code=RUMBO&academy_color=%232E7D32&academy_image=https://link.example/rumbo.png"),
                RuntimeEnvironment.getApplication(), SplashActivity.class);

        open(SplashActivity.class, link);

        // The splash joins the academy and then moves on to the home.
        next(HomeActivity.class);
        AcademyTable academy = Table.findFirst(AcademyTable.class);
        assertEquals("RUMBO", academy.getCode());
        // The stored academy is now RUMBO's, and isTestPatron() is no longer true.
        assertFalse(academy.isTestPatron());
    }

    @Test
    public void refusedLoginShowsTheServersTitleAndMessage() {
        String email = newAccount();
        LoginActivity login = open(LoginActivity.class);
        // The email form is reached through this button first.
        click(login, R.id.al_have_account_btn);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("otraclave");
        click(login, R.id.email_sign_in_button);

        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title and message come from the server's refusal; only part of the message is
        // checked.
        assertEquals("Acceso incorrecto", dialog.getTitleView().getText().toString());
        assertTrue(dialog.getContentView().getText().toString().contains("contraseña"));
    }

    @Test
    public void aFailureWithoutAnHttpReplyHasNoErrorText() {
        // An unknown host fails before any HTTP reply exists, so there is no body to take a title
        // or message from.
        HttpExceptionHandler noNetwork = new HttpExceptionHandler(new UnknownHostException("api.example"));
        assertEquals("", noNetwork.tryGetErrorTitle());
        assertEquals("", noNetwork.tryGetErrorMessage());
    }

    @Test
    public void registrationCreatesTheAccountThenSendsToLogin() throws Exception {
        fillRegistration("nueva@example.com");
        // The registration is sent by a started service, which the test runs here.
        runStartedServices();

        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The account already exists on the server before the dialog is confirmed.
        assertNotNull(server.account("nueva@example.com"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        LoginActivity login = next(LoginActivity.class);
        // The login screen receives a code saying the user has just registered.
        assertEquals(LoginActivity.REGISTERED, login.getIntent().getIntExtra("code", -1));
    }

    @Test
    public void registrationStepTwoSendsTheChosenDegreeCommunityDateAndCoupon() {
        // Written in the order RegisterForm.CREATOR reads it back: email, password, name, then an
        // int.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("paso2@example.com");
        parcel.writeString(PASSWORD);
        parcel.writeString("Eva");
        parcel.writeInt(1);
        // Rewound so that CREATOR reads from the first field.
        parcel.setDataPosition(0);
        RegisterStepTwoActivity step = open(RegisterStepTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RegisterStepTwoActivity.class).putExtra("params", RegisterForm.CREATOR.createFromParcel(parcel)));
        Spinner degree = step.findViewById(R.id.ar_certification_sp);
        Spinner community = step.findViewById(R.id.ar_ccaa_sp);
        // The selections are made only once the degree spinner has its adapter.
        await(() -> degree.getAdapter() != null);
        // Positions 3 and 4 reach the server as degree_id 3 and community_id 4, as asserted below.
        degree.setSelection(3);
        community.setSelection(4);
        ((EditText) step.findViewById(R.id.ar_date_et)).setText("13/06/2027");
        ((EditText) step.findViewById(R.id.ar_code_et)).setText("RUMBO");

        click(step, R.id.ar_register_btn);

        // Polls the stub server directly until the account appears.
        await(() -> server.account("paso2@example.com") != null);
        JsonObject account = server.account("paso2@example.com");
        assertEquals(3, account.get("degree_id").getAsInt());
        assertEquals(4, account.get("community_id").getAsInt());
        // The day/month/year entry reaches the server as year-month-day.
        assertEquals("2027-06-13", account.get("exam_date").getAsString());
        // The code RUMBO resolves to academy 2.
        assertEquals(2, account.get("academy_id").getAsInt());
        assertTrue(account.get("accepts_marketing").getAsBoolean());
    }

    @Test
    public void forgottenPasswordOpensTheRestorePage() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.al_have_account_btn);
        // The restore link opens a web page inside the app rather than in a browser.
        click(login, R.id.al_restore_pass_btn);

        WebViewActivity page = next(WebViewActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        // The shadow records the last URL the WebView was told to load.
        assertEquals("https://app.example/accounts/password/new", shadowOf(webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.title_activity_restore_password), page.getSupportActionBar().getTitle());
    }

    @Test
    public void unauthorizedCallLogsOutToLogin() throws Exception {
        HomeActivity home = logIn(newAccount());
        UserTable user = Table.findFirst(UserTable.class);
        // Logging out through the API revokes the token while the app still holds it.
        SwApiFactory.createRX().logout(user.getToken(), user.getEmail(), "").toBlocking().first();

        // Opening a screen that calls the API with the revoked token sends the app back to login.
        open(RandomInstructionsActivity.class, RandomInstructionsActivity.newIntent(home, "random"));

        LoginActivity login = next(LoginActivity.class);
        assertEquals(LoginActivity.UNAUTHORIZED, login.getIntent().getIntExtra("code", -1));
        try {
            Table.findFirst(UserTable.class);
            // This line is reached only if the user row survived the logout.
            assertTrue("the user is still stored", false);
        } catch (NotFoundException expected) {
        }
    }

    @Test
    public void outdatedVersionShowsTheUpdateGate() {
        String email = newAccount();
        // Raises the server's minimum above the app's version, for this test only.
        server.setMinimumVersion("2.0.0");
        try {
            LoginActivity login = open(LoginActivity.class);
            click(login, R.id.al_have_account_btn);
            ((EditText) login.findViewById(R.id.email)).setText(email);
            ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
            click(login, R.id.email_sign_in_button);

            await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            MaterialDialog gate = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(login.getString(R.string.new_update_available_title), gate.getTitleView().getText().toString());
            // The gate cannot be dismissed with back or a tap outside it.
            assertFalse(shadowOf(gate).isCancelable());
            gate.getActionButton(DialogAction.POSITIVE).performClick();
            // The positive button opens a details page for the app's package.
            assertTrue(shadowOf(login).getNextStartedActivity().getDataString().endsWith("details?id=com.Valsano.TestPatron"));
        } finally {
            // Reset even on failure, because later tests share the stub server.
            server.setMinimumVersion(null);
        }
    }
}
