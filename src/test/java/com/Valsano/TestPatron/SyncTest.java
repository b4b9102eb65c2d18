/*
 * Covers moving exams between the local database and the server. The first two tests take a
 * simulation through the app, then change the conditions around it: going offline before the exam,
 * or wiping the database after it. They run the services the app started to send or download
 * exams, and check both the server's account and the ExamTable rows. The last two tests check
 * pieces alone: the JSON a SyncExam maps to, and the callback a bound
 * DownloadSynchronizationConnection gets when the download service finishes an intent.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.Valsano.TestPatron.domain.model.api.SyncExam;
import com.Valsano.TestPatron.domain.model.database.DatabaseHelper;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.services.net.service.DownloadSynchronizationService;
import com.Valsano.TestPatron.services.net.service.connections.DownloadSynchronizationConnection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import es.sw.database.core.DatabaseManager;
import es.sw.database.table.Table;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import java.util.ArrayList;
import java.util.List;

public class SyncTest extends AppTestBase {

    @Test
    public void examTakenOfflineIsSentOnTheNextStartAndMarkedSynced() throws Exception {
        String email = newAccount();
        HomeActivity home = logIn(email);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline exam.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the exam cannot be sent at once, so it stays unsynced in the
        // table.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        takeSimulation(home, 1, 0, 600);
        await(() -> storedExams() == 1);
        assertFalse(Table.<ExamTable>findFirst(ExamTable.class).isSync());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Starting again from the splash screen with the network back leads to the upload.
        // runStartedServices then runs it, so the server has the exam before the checks.
        open(SplashActivity.class);
        next(HomeActivity.class);
        runStartedServices();

        JsonArray sent = server.account(email).getAsJsonArray("exams");
        assertEquals(1, sent.size());
        JsonObject exam = sent.get(0).getAsJsonObject();
        assertEquals("simulation", exam.get("kind_of").getAsString());
        // 600 is the duration given to takeSimulation, sent unchanged.
        assertEquals(600, exam.get("duration").getAsInt());
        // Counts the responses marked correct. One right answer was given, so exactly one must be.
        int correct = 0;
        for (JsonElement response : exam.getAsJsonArray("responses")) {
            correct += response.getAsJsonObject().get("is_correct").getAsBoolean() ? 1 : 0;
        }
        assertEquals(1, correct);
        // Every stored question is sent as a response, not only the answered ones.
        assertEquals(Table.<ExamTable>findFirst(ExamTable.class).getQuestions().size(), exam.getAsJsonArray("responses").size());
        // The row is marked synced only after the upload, which the check before going back online
        // showed was not yet done.
        assertTrue(Table.<ExamTable>findFirst(ExamTable.class).isSync());
    }

    @Test
    public void afterLoginOnAFreshInstallTheHistoryIsDownloadedAndTheStatisticsShowIt() throws Exception {
        String email = newAccount();
        HomeActivity home = logIn(email);
        takeSimulation(home, 1, 0, 600);
        await(() -> server.account(email).getAsJsonArray("exams").size() == 1);
        // Drops the services started so far, so runStartedServices below runs only those of the
        // new login.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // The helper is released before the file is deleted and a new one is installed. The app
        // then works on an empty database, as after a fresh install.
        OpenHelperManager.releaseHelper();
        RuntimeEnvironment.getApplication().deleteDatabase("app.db");
        DatabaseManager.newInstance(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class));

        home = logIn(email);
        TextView simulations = home.findViewById(R.id.age_num_simulations_tv);
        // Before the download runs, the new database has no exams, which the counter shows as "-".
        await(() -> simulations.getText().toString().equals("-"));
        runStartedServices();

        await(() -> simulations.getText().toString().equals("1"));
        List<ExamTable> downloaded = Table.findAll(ExamTable.class);
        assertEquals(1, downloaded.size());
        // The downloaded row keeps the exam's one right answer.
        assertEquals(1, downloaded.get(0).getSuccessQuestions());
    }

    @Test
    public void anExamSentForSyncCarriesItsAnswerCounts() {
        SyncExam exam = new SyncExam();
        exam.setResponses(new ArrayList<>());
        exam.setCorrectAnswers(20);
        exam.setWrongAnswers(4);

        JSONObject sent = exam.mapToJSONObjet();

        // optInt with -1 as its default tells a missing key apart from a zero count.
        assertEquals(20, sent.optInt("correct_answers", -1));
        assertEquals(4, sent.optInt("wrong_answers", -1));
    }

    @Test
    public void aClientBoundToTheDownloadHearsItEnd() {
        IntentServiceController<DownloadSynchronizationService> download = Robolectric.buildIntentService(
                DownloadSynchronizationService.class, DownloadSynchronizationConnection.connectionIntent(RuntimeEnvironment.getApplication())).create();
        List<Boolean> heard = new ArrayList<>();
        // The listener records each value the connection hears. Handing it the binder from onBind
        // directly connects it without a real bind.
        new DownloadSynchronizationConnection(RuntimeEnvironment.getApplication(), heard::add)
                .onServiceConnected(null, download.get().onBind(null));
        // Anything heard while connecting is dropped, so only the end of the download counts.
        heard.clear();

        download.handleIntent();
        // Idling the main looper delivers the callbacks the service posted there.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one value, false, must be heard once the intent has been handled.
        assertEquals(List.of(false), heard);
    }
}
