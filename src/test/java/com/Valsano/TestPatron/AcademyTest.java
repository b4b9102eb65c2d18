/*
 * Robolectric tests that drive the academy screens end to end. Each test creates an account on the
 * stub server, often moves it into a seeded academy through the API, logs in, taps through the
 * real activities, and checks both the views and the server's record. Screens load over the
 * network, so the private helpers poll with await. Two helpers take the intent a click started and
 * pass it through a Parcel, as a handoff between processes would.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.presentation.activity.profile.AcademyActivity;
import com.Valsano.TestPatron.presentation.activity.profile.AcademyDetailActivity;
import com.Valsano.TestPatron.presentation.fragment.academy.AcademyMapFragment;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.karumi.dexter.DexterActivity;

import es.sw.database.core.Select;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;

/**
 * The academies map, an academy's detail, my academy (coupon, leaving it) and the academy code or
 * coupon of a free user, against the stub server. Seeded codes: AZUL (Valencia), RUMBO
 * (Santander), LEVANTE (Alicante); premium coupon PREMIUM30.
 */
public class AcademyTest extends AppTestBase {

    /**
     * The device has no location fix yet, so the map takes the code's fallback: Madrid, wide.
     */
    @Test
    public void academiesTabAsksForLocationAndCentresTheMap() {
        GoogleMap map = academiesMap(logIn(newAccount()));

        // The camera moves asynchronously, so the target is read only after the zoom shows the
        // fallback move has landed. The 0 deltas demand the exact coordinates.
        await(() -> map.getCameraPosition().zoom == 10f);
        LatLng target = map.getCameraPosition().target;
        assertEquals(40.4, target.latitude, 0);
        assertEquals(-3.7, target.longitude, 0);
    }

    /**
     * The device's last fix lies between Valencia and Alicante: only the academies within 75 km
     * get markers, the nearest with its window open; a tap on the other opens its window, and a
     * tap on that window its detail.
     */
    @Test
    public void academiesMapShowsTheNearbyAcademiesAndOpensTheTappedOne() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.95);
        fix.setLongitude(-0.4);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GoogleMap map = academiesMap(logIn(newAccount()));

        // Markers appear asynchronously, so the test waits for the first one before reading the
        // list.
        await(() -> !map.getMarkers().isEmpty());
        List<Marker> markers = map.getMarkers();
        // Puerto Azul is at 39.4589, -0.3237 (the maps address in a later test). From the fix that
        // is about 56.6 km north and 6.6 km east, so about 57 km, which is inside 75 km. Santander
        // is far outside that range.
        assertEquals("Escuela Náutica Puerto Azul", markers.get(0).getTitle());
        assertEquals("Náutica Levante", markers.get(1).getTitle());
        assertEquals(2, markers.size());
        assertTrue(markers.get(0).isInfoWindowShown());

        // The first tap opens the second marker's window, and the tap on that window starts the
        // detail.
        markers.get(1).performClick();
        markers.get(1).performInfoWindowClick();

        AcademyDetailActivity detail = next(AcademyDetailActivity.class);
        assertEquals("Explanada de España 1, Alicante", ((TextView) detail.findViewById(R.id.aad_address_tv)).getText().toString());
    }

    /**
     * The system hands the academy over in a parcel, as it does between processes; its
     * coordinates must come through for the address to open the maps.
     */
    @Test
    public void detailFromTheStudyLogoShowsTheAcademyAndOpensItsAddressInMaps() {
        String email = newAccount();
        join(email, "AZUL");
        HomeActivity home = logIn(email);
        await(() -> home.findViewById(R.id.btn_info_iv).getVisibility() == View.VISIBLE);

        click(home, R.id.fce_logo_iv);
        // The intent the logo tap started is copied through a Parcel, and the detail is opened
        // with that copy, so the Academy extra must survive marshalling.
        AcademyDetailActivity detail = open(AcademyDetailActivity.class, parcelled(startedScreen(AcademyDetailActivity.class)));

        assertEquals("Muelle de Poniente 3, Valencia", ((TextView) detail.findViewById(R.id.aad_address_tv)).getText().toString());
        click(detail, R.id.aad_address_tv);
        // The destination is the academy's coordinates, which are there only if the parcelled
        // Academy kept them.
        assertEquals("http://maps.google.com/maps?daddr=39.4589,-0.3237",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailWithoutAnAcademyOpensAndItsAddressDoesNothing() {
        AcademyDetailActivity detail = open(AcademyDetailActivity.class);

        click(detail, R.id.aad_address_tv);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void myAcademyRedeemsACoupon() {
        String email = newAccount();
        join(email, "RUMBO");
        AcademyActivity academy = myAcademy(logIn(email));
        assertEquals("Academia Rumbo Norte", academy.getSupportActionBar().getTitle().toString());

        sendCoupon(academy, "PREMIUM30");

        // Only the prefix is known in advance, because the end date comes from the server.
        await(() -> dialogText() != null && dialogText().startsWith("Eres premium hasta el "));
        String end = server.account(email).getAsJsonObject("premium").get("ends_at").getAsString();
        // Reorders the server's YYYY-MM-DD into DD/MM/YYYY: substring(8) is the day, (5, 7) the
        // month and (0, 4) the year.
        String shown = end.substring(8) + "/" + end.substring(5, 7) + "/" + end.substring(0, 4);
        assertEquals("Eres premium hasta el " + shown + ".", dialogText());
        assertEquals("Premium hasta " + shown, ((TextView) academy.findViewById(R.id.lps_date_tv)).getText().toString());
    }

    @Test
    public void myAcademyShowsTheServersMessageForARefusedCoupon() {
        String email = newAccount();
        join(email, "RUMBO");
        AcademyActivity academy = myAcademy(logIn(email));

        sendCoupon(academy, "NOEXISTE");

        // The refusal text is the server's own, shown unchanged.
        await(() -> "El código «NOEXISTE» no existe.".equals(dialogText()));
        assertEquals(View.GONE, academy.findViewById(R.id.aa_has_subscription_view).getVisibility());
    }

    /**
     * Leaving ends with the app's restart, which exits the process as on a device; here the exit
     * is refused, so the test sees everything up to it.
     */
    @Test
    public void leavingTheAcademyRestartsTheAppAtTheFreeAcademy() throws Exception {
        String email = newAccount();
        join(email, "LEVANTE");
        AcademyActivity academy = myAcademy(logIn(email));
        // Leaving asks for confirmation first; the dialog is confirmed below, once the exit is
        // trapped.
        click(academy, R.id.aa_left_btn);

        // A one-element array, because the anonymous manager cannot assign to a local variable.
        int[] exitStatus = {-1};
        // The current manager is saved so that finally can restore it, which gives later tests
        // normal exits again.
        SecurityManager device = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission check passes and only exit is intercepted.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // The status is recorded first, and the throw keeps System.exit from ending the
                // test JVM.
                throw new SecurityException("the test keeps the process");
            }
        });
        try {
            confirmDialog();
            // Status 0 means the restart has reached its exit.
            await(() -> exitStatus[0] == 0);
        } finally {
            System.setSecurityManager(device);
        }

        next(SplashActivity.class);
        assertTrue(new Select<>(AcademyTable.class).findFirst().isTestPatron());
        assertEquals(7, server.account(email).get("academy_id").getAsInt());
    }

    @Test
    public void academyCodeJoinsTheAcademyAndReloadsTheHome() throws Exception {
        String email = newAccount();
        HomeActivity home = logIn(email);

        // The code is typed straight into the dialog's input field before confirming.
        codeDialog(home).getInputEditText().setText("AZUL");
        confirmDialog();

        next(HomeActivity.class);
        // AZUL is academy 1 on the stub server, just as RUMBO is 2 in AccessTest.
        assertEquals(1, server.account(email).get("academy_id").getAsInt());
        // Exactly one row, so the academy stored at login was replaced rather than joined by a
        // second one.
        assertEquals(1, new Select<>(AcademyTable.class).findAll().size());
        assertEquals("Escuela Náutica Puerto Azul", new Select<>(AcademyTable.class).findFirst().getName());
    }

    @Test
    public void refusedCodeShowsTheServersMessage() {
        HomeActivity home = logIn(newAccount());

        codeDialog(home).getInputEditText().setText("NOEXISTE");
        confirmDialog();

        await(() -> "El código «NOEXISTE» no existe.".equals(snackbarText(home)));
    }

    /**
     * The academy row of a free user's profile tab, which asks for a code or coupon; the row does
     * nothing until the tab has read the stored academy.
     */
    private static MaterialDialog codeDialog(HomeActivity home) {
        ProfileTest.profile(home);
        await(() -> {
            // The tap sits inside the polled condition, so it is retried until the tab has read
            // the academy.
            click(home, R.id.fep_goto_academy);
            // Requiring an input field tells the code dialog apart from any other MaterialDialog.
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null;
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Moves the account into an academy on the server, before the app logs in. */
    private static void join(String email, String code) {
        // Logs in through the API, not the screens, only to get a token for the exchange.
        String token = SwApiFactory.createRX().loginRx(email, PASSWORD).toBlocking().first().data.authentication_token;
        // Asserting success makes a wrong code fail here in the setup rather than later in the
        // test.
        assertTrue(SwApiFactory.createRX().exchangeCouponOrCodeRX(token, email, code).toBlocking().first().isSuccess());
    }

    /** The academy row of the profile tab, which opens my academy for a user of one, once shown. */
    private static AcademyActivity myAcademy(HomeActivity home) {
        View tab = ProfileTest.profile(home).getView();
        // The row is tapped only once the tab's academy text is non-empty.
        await(() -> ((TextView) tab.findViewById(R.id.aep_academy_tv)).length() > 0);
        click(home, R.id.fep_goto_academy);
        AcademyActivity academy = next(AcademyActivity.class);
        await(() -> ((TextView) academy.findViewById(R.id.aa_address_tv)).length() > 0);
        return academy;
    }

    /** Types a coupon and sends it with the keyboard's Go, the screen's only way. */
    private static void sendCoupon(AcademyActivity academy, String coupon) {
        EditText field = academy.findViewById(R.id.lec_et);
        field.setText(coupon);
        // Calls the editor-action path directly, as pressing Go on the keyboard would.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** Grants the location permissions, opens the academies tab and hands back its map. */
    private static GoogleMap academiesMap(HomeActivity home) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The pager creates the page asynchronously, so the tab is selected only once the page
        // exists.
        await(() -> page(home, AcademyMapFragment.class) != null);
        ((ViewPager) home.findViewById(R.id.container_without_academy)).setCurrentItem(3);
        // Dexter starts its activity for the request even though the permissions are already
        // granted.
        next(DexterActivity.class);

        // A holder that the callback lambda can write into.
        GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment mapView = (SupportMapFragment) page(home, AcademyMapFragment.class)
                .getChildFragmentManager().findFragmentById(R.id.map);
        // getMapAsync delivers the map later, on the main looper, so the test has to await it.
        mapView.getMapAsync(googleMap -> map[0] = googleMap);
        await(() -> map[0] != null);
        return map[0];
    }

    private static Intent startedScreen(Class<?> screen) {
        Intent intent;
        // Started activities that came earlier are drained and dropped until one for the given
        // screen turns up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without this the read would begin at the end of what was just
        // written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The Academy extra is unmarshalled lazily with this loader, which can resolve the app's
        // model classes.
        copy.setExtrasClassLoader(Academy.class.getClassLoader());
        parcel.recycle();
        return copy;
    }
}
