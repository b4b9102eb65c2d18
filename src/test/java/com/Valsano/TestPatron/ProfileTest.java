/*
 * Drives the home's profile tab and the separate edit profile screen through Robolectric, then
 * checks what the stub server stored instead of trusting the screen alone. Each test creates its
 * own account and logs in, then uses await to poll while asynchronous saves and loads complete.
 * The profile helper is the shared entry point: it searches the fragment manager until the profile
 * page has a view, a filled email field and a degree spinner adapter, so tests never edit views
 * that are still being populated.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.LoginActivity;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.presentation.activity.notifications.list.NotificationsListActivity;
import com.Valsano.TestPatron.presentation.activity.notifications.preferences.NotificationsPreferencesActivity;
import com.Valsano.TestPatron.presentation.activity.profile.EditProfileActivity;
import com.Valsano.TestPatron.presentation.activity.settings.SettingsActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;
import com.Valsano.TestPatron.presentation.fragment.profile.EditProfileFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import es.sw.database.core.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile tab of the home (study data, log out, delete the account) and the separate edit
 * profile screen, against the stub server. Communities: 8 is Madrid; degrees: 1 PER, 3 PNB.
 */
public class ProfileTest extends AppTestBase {

    @Test
    public void saveSendsTheNameToTheServer() {
        // A fresh account per test keeps server fields such as fullname and degree_id from
        // carrying over between tests.
        String email = newAccount();
        HomeActivity home = logIn(email);
        View tab = profile(home).getView();

        ((EditText) tab.findViewById(R.id.aep_name_et)).setText("Ana");
        click(home, R.id.aep_update_btn);

        // The snackbar is awaited before reading the server, so the assertion sees the saved name
        // and not the value from before the save.
        await(() -> "Perfil actualizado".equals(snackbarText(home)));
        assertEquals("Ana", server.account(email).get("fullname").getAsString());

        // a second save shows its progress again
        ((EditText) tab.findViewById(R.id.aep_name_et)).setText("Ana Pérez");
        // The view is clicked directly so the progress dialog can be checked while this second
        // save is still pending; the await that follows then waits for the server to hold the new
        // name.
        tab.findViewById(R.id.aep_update_btn).performClick();
        // The latest dialog must be a ProgressDialog here, so a ClassCastException means the
        // second save showed no progress dialog.
        assertEquals(View.VISIBLE, ((ProgressDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView().getVisibility());
        await(() -> "Ana Pérez".equals(server.account(email).get("fullname").getAsString()));
    }

    @Test
    public void profileWithoutAStoredDegreeStopsLoadingItsSetup() throws Exception {
        logIn(newAccount());
        // Deleting every degree row after login leaves a stored user with no degree, which is the
        // case under test; a new HomeActivity is then built so the profile loads from that state.
        new Select<>(DegreeTable.class).deleteAll();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> page(home, EditProfileFragment.class) != null);
        // One second of real time is spent inside await, which keeps the main looper turning,
        // giving repeated setup requests time to show up.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);

        // nothing more comes back to the main thread: the setup is not asked for again and again
        Thread.sleep(300);
        // If the setup kept being requested, posted work would still be queued after the sleep and
        // the main looper would not be idle.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void pickingACommunitySavesItWithoutTheSaveButton() {
        String email = newAccount();
        HomeActivity home = logIn(email);

        ((Spinner) profile(home).getView().findViewById(R.id.aep_cccaa_sp)).setSelection(8);

        // The selection alone triggers the save, so the test waits for the field to exist on the
        // server before reading its value.
        await(() -> server.account(email).has("community_id"));
        assertEquals(8, server.account(email).get("community_id").getAsInt());
    }

    @Test
    public void changingTheDegreeAsksFirstAndSavesOnlyWhenAccepted() {
        String email = newAccount();
        HomeActivity home = logIn(email);
        Spinner degree = profile(home).getView().findViewById(R.id.aep_degree_sp);

        degree.setSelection(3);
        // Choosing position 3 must open the confirmation before anything is sent.
        await(() -> "¿Borrar tus estadísticas?".equals(dialogText()));
        // cancelled, the stored degree comes back without asking again
        MaterialDialog asked = (MaterialDialog) ShadowDialog.getLatestDialog();
        asked.getActionButton(DialogAction.NEGATIVE).performClick();
        // Idling runs whatever the negative button posted; the same dialog still being the latest
        // shows no second confirmation opened when the spinner went back to position 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertEquals(1, degree.getSelectedItemPosition());

        degree.setSelection(3);
        // The cancelled dialog is excluded so the wait matches only the new confirmation.
        await(() -> ShadowDialog.getLatestDialog() != asked && "¿Borrar tus estadísticas?".equals(dialogText()));
        // Before confirming, the server still holds degree 1, so nothing was sent while the dialog
        // was open.
        assertEquals(1, server.account(email).get("degree_id").getAsInt());
        confirmDialog();
        await(() -> server.account(email).get("degree_id").getAsInt() == 3);
    }

    @Test
    public void linksOpenTheirScreens() {
        HomeActivity home = logIn(newAccount());
        profile(home);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the queue of already started activities so the loop below reads only the screen
        // each link opens.
        while (app.getNextStartedActivity() != null) {
            // the screens opened before the clicks
        }

        int[] links = {R.id.fep_goto_notifications_list, R.id.goto_preferences_notifications, R.id.ep_settings_btn, R.id.buy_subscription_btn};
        Class<?>[] screens = {NotificationsListActivity.class, NotificationsPreferencesActivity.class, SettingsActivity.class, SubscriptionInfoActivity.class};
        // links and screens are parallel arrays: the link at index i must start the activity at
        // index i.
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            assertEquals(screens[i].getName(), app.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutClearsTheUserAndOpensTheLogin() {
        HomeActivity home = logIn(newAccount());
        profile(home);

        click(home, R.id.as_logout_btn);
        confirmDialog();

        // Reaching the login is not enough: relaunching the splash must also lead to login, which
        // shows the stored user was cleared.
        next(LoginActivity.class);
        open(SplashActivity.class);
        next(LoginActivity.class);
    }

    @Test
    public void deletingTheAccountRemovesItHereAndOnTheServer() {
        String email = newAccount();
        HomeActivity home = logIn(email);
        profile(home);

        click(home, R.id.as_delete_account_btn);
        confirmDialog();

        next(LoginActivity.class);
        // The server no longer knows the email, so account returns null.
        assertNull(server.account(email));
        open(SplashActivity.class);
        next(LoginActivity.class);
    }

    @Test
    public void editProfileScreenSendsItsForm() {
        String email = newAccount();
        HomeActivity home = logIn(email);
        EditProfileActivity edit = open(EditProfileActivity.class, EditProfileActivity.newIntent(home));
        Spinner community = edit.findViewById(R.id.aep_cccaa_sp);
        // Waits until the community spinner has its adapter and the email is filled, so the edits
        // below are not overwritten when the loaded profile is shown.
        await(() -> community.getAdapter() != null && ((EditText) edit.findViewById(R.id.aep_email_et)).length() > 0);

        ((EditText) edit.findViewById(R.id.aep_name_et)).setText("Luis Gómez");
        ((EditText) edit.findViewById(R.id.aep_date_et)).setText("13/06/2027");
        community.setSelection(8);
        click(edit, R.id.aep_update_btn);

        await(() -> "Perfil actualizado".equals(snackbarText(edit)));
        assertEquals("Luis Gómez", server.account(email).get("fullname").getAsString());
        assertEquals(8, server.account(email).get("community_id").getAsInt());
    }

    /** The profile tab of the home, once it shows the stored user and its study data. */
    static EditProfileFragment profile(HomeActivity home) {
        // A one-element array lets the lambda record the fragment, since a local captured by a
        // lambda must be effectively final.
        EditProfileFragment[] profile = new EditProfileFragment[1];
        await(() -> {
            for (Fragment page : home.getSupportFragmentManager().getFragments()) {
                // Only a page with a view counts because the checks below read its views; if
                // several match, the last one in the list is kept.
                if (page instanceof EditProfileFragment && page.getView() != null) {
                    profile[0] = (EditProfileFragment) page;
                }
            }
            // A non-empty email shows the stored user is bound, and a degree adapter shows the
            // study data has loaded.
            return profile[0] != null && ((EditText) profile[0].getView().findViewById(R.id.aep_email_et)).length() > 0
                    && ((Spinner) profile[0].getView().findViewById(R.id.aep_degree_sp)).getAdapter() != null;
        });
        return profile[0];
    }
}
