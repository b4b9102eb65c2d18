/*
 * Sets up one stub backend per loading of the class, publishes its url in a system property before
 * any test runs, and sets that property again before each test. After each test, the singletons
 * the app keeps in static fields are released or nulled, so the next test's screens build fresh
 * ones. The helpers drive screens as a user would and then let the main looper run. `await`
 * alternates idling the main looper with real sleeps, so replies from background threads and the
 * stub server get their turn. Accounts are registered through the app's own API client, so the
 * server holds accounts the login screen accepts.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.QuestionResponse;
import com.Valsano.TestPatron.domain.model.api.Answer;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.LoginActivity;
import com.Valsano.TestPatron.presentation.activity.access.RegisterActivity;
import com.Valsano.TestPatron.presentation.activity.exam.result.SimulationResultActivity;
import com.Valsano.TestPatron.presentation.view.SmoothCheckBox;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.provider.FirebaseInitProvider;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.karumi.dexter.Dexter;

import es.sw.database.table.Table;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the app's tests share: the stub server as the app's backend (started once, the app pointed
 * at it through its setting), the host's part of a device (the manifest's Firebase provider,
 * running the services the app starts), waiting for the app's background work, and a clean slate
 * for the process-wide state that Robolectric keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Used for both registration and login, so every account made here can log in with it.
     */
    protected static final String PASSWORD = "secreto1";
    /**
     * Initialized when the class loads, so every sandbox that loads this class starts and owns its
     * own server.
     */
    protected static final StubServer server = startServer();
    /**
     * Never reset between tests, so each registration on the shared server uses an email no
     * earlier test has taken.
     */
    private static int accounts;

    private static StubServer startServer() {
        try {
            StubServer stubServer = new StubServer().start();
            // Set before any screen is built, so the app's client reads this server's url.
            System.setProperty("testpatron.server", stubServer.url());
            return stubServer;
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions; wrapping the exception makes
            // the class fail to initialize, and every test in it then errors.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void installProviders() {
        // A test class with its own shadows runs in a sandbox of its own, with its own server.
        System.setProperty("testpatron.server", server.url());
        // Runs the provider under the manifest's authority before each test, so Firebase is set up
        // before any screen asks for it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.Valsano.TestPatron.firebaseinitprovider");
    }

    @After
    public void releaseProcessState() throws Exception {
        // Gives back this test's hold on the shared ORMLite helper, so the next test gets its own
        // helper.
        OpenHelperManager.releaseHelper();
        // With the static field nulled, the next EventBus.getDefault() builds a new bus, and
        // subscribers left by this test's screens get no later events.
        clearStatic(EventBus.class, "defaultInstance");
        // The next getInstance builds a manager for the next test's application, with no receivers
        // from this test.
        clearStatic(LocalBroadcastManager.class, "mInstance");
        // Nulled for the same reason: Dexter's next use builds a new instance.
        clearStatic(Dexter.class, "instance");
        // A snackbar left showing would hold back the next test's snackbars for ever.
        clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
    }

    /**
     * Throws NoSuchFieldException when the name is absent. Because the target object passed is
     * null, the field must be static.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main thread, and lets background work go on, until done is true (10 s at most). */
    protected static void await(BooleanSupplier done) {
        // 200 rounds with a 50 ms sleep after each gives the 10 s limit. A condition already true
        // after the first idle returns without sleeping.
        for (int i = 0; i < 200; i++) {
            // Runs everything queued on the main looper, including results that background threads
            // have posted to it.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The sleep takes real time, which lets network and database threads progress; the
                // looper's own clock does not move.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Throws AssertionError, which fails the calling test.
        fail("the app did not get there in time");
    }

    /**
     * Clicks a view of the screen and lets the main thread run. ButterKnife ignores a second click
     * until the main thread has run, as a finger can't click twice at once.
     */
    protected static void click(Activity screen, int id) {
        // Throws NullPointerException when the screen has no view with that id.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog in front and lets the main thread run. */
    protected static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog in front, or null when it has none. */
    protected static String dialogText() {
        // This is the latest dialog created, which may already be dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both for a dialog of another kind and for a MaterialDialog without a
        // content view.
        return dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getContentView() != null
                ? ((MaterialDialog) dialog).getContentView().getText().toString() : null;
    }

    /** The text of the snackbar shown over the screen, or null when none is. */
    protected static String snackbarText(Activity screen) {
        // Searches the whole decor view, because a snackbar is not placed under the screen's
        // content view.
        TextView text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Opens a screen with its intent, through onCreate, onStart and onResume. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() moves the screen through create, start, postCreate and resume, and makes it
        // visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the app to start the given screen, then opens it with the app's intent. */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        await(() -> {
            // Each call removes one intent from the queue, so intents for other screens that come
            // before a match are gone afterwards.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Stops at the first match and leaves any later intents queued. The array is used
            // because the lambda can only capture an effectively final local.
            while (intent != null && started[0] == null) {
                // Implicit intents have no component and are passed over.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = intent;
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null;
        });
        // Robolectric records that a start was asked for but builds nothing, so the test builds
        // the screen from the app's own intent.
        return open(screen, started[0]);
    }

    /** The page of that type that the home screen shows, or null while it has none. */
    protected static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        // Fragments without a view (not yet created, or already torn down) are skipped; the first
        // one that matches is returned.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Forgets the screens and apps the app has started so far. */
    protected static void forgetStartedActivities() {
        // The loop has no body: each call removes one started intent until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The next screen or app that the app has started. */
    protected static Intent startedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Runs the IntentServices the app has started, as the system would. */
    protected static void runStartedServices() throws Exception {
        Intent intent;
        // The queue is read again on every round, so services started by a service handled here
        // are run as well.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            // Runs create, then onHandleIntent, then destroy, all on the test thread, as the
            // system would on its worker thread.
            Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
        }
    }

    /** A new account on the server, registered with the app's own registration call. */
    protected static String newAccount() {
        // The counter is pre-incremented, so the first account is numbered 1.
        String email = "usuario" + (++accounts) + "@example.com";
        // Blocks the test thread until the registration reply arrives. A null data field fails the
        // test here, before any screen is opened.
        assertNotNull(SwApiFactory.createRX()
                .registerV2Rx(email, PASSWORD, PASSWORD, "Ana", true, "android", "", null, null, null, null)
                .toBlocking().first().data);
        return email;
    }

    /** Fills the registration form with the terms accepted and sends it, as a user does. */
    protected static RegisterActivity fillRegistration(String email) {
        RegisterActivity register = open(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.ar_repeat_email_et)).setText(email);
        ((EditText) register.findViewById(R.id.ar_password_et)).setText(PASSWORD);
        ((EditText) register.findViewById(R.id.ar_repeat_password_et)).setText(PASSWORD);
        ((EditText) register.findViewById(R.id.ar_name_et)).setText("Nuria");
        ((SmoothCheckBox) register.findViewById(R.id.checkbox_terms)).setChecked(true);
        // The form only fills the fields; the click is what sends it, so the caller waits for
        // whatever the screen does next.
        click(register, R.id.ar_register_btn);
        return register;
    }

    /** Logs in through the login screen as a user does, and returns the home screen it opens. */
    protected static HomeActivity logIn(String email) {
        LoginActivity login = open(LoginActivity.class);
        // This button is tapped before the email and password fields are filled.
        click(login, R.id.al_have_account_btn);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        click(login, R.id.email_sign_in_button);
        // Waits until the app starts the home screen, so a failed login ends in await's time-out.
        return next(HomeActivity.class);
    }

    /**
     * A simulation from the server, answered as a user would (the first questions right, the next
     * ones wrong, the rest left blank), handed to the result screen, which evaluates and stores
     * it. Returns the exam's questions.
     */
    protected static List<Question> takeSimulation(Activity from, int right, int wrong, int seconds) throws Exception {
        // Needs a user already stored by a login. findFirst gives null otherwise, and the next
        // line then throws.
        UserTable user = Table.findFirst(UserTable.class);
        Exam exam = SwApiFactory.createRX().examSimulationV1Rx(user.getToken(), user.getEmail()).toBlocking().first().getExam();
        DoneExam done = new DoneExam(exam);
        List<Question> questions = exam.getQuestionList();
        // right + wrong must not exceed the number of questions; the remaining questions are left
        // unanswered.
        for (int i = 0; i < right + wrong; i++) {
            for (Answer answer : questions.get(i).answers) {
                // For example, with right = 2, questions 0 and 1 take their first correct answer
                // and question 2 takes its first incorrect one. A question with no answer of the
                // needed kind stays blank.
                if (answer.isCorrect() == i < right) {
                    done.putQuestionResponse(new QuestionResponse(questions.get(i), answer));
                    break;
                }
            }
        }
        // Marks the questions left without a response before the time is set and the exam is
        // handed on.
        done.completeExamForNotAnswered();
        done.setElapsedTime(seconds);
        // Returns as soon as the screen is built; the evaluation and storage it starts may still
        // be running, so callers wait for them.
        open(SimulationResultActivity.class, SimulationResultActivity.newIntent(from, done));
        return questions;
    }

    /** The exams stored on this device. */
    protected static int storedExams() {
        try {
            // Any failure to read, such as a table not yet created, counts as no exams stored.
            return Table.findAll(ExamTable.class).size();
        } catch (Exception none) {
            return 0;
        }
    }
}
