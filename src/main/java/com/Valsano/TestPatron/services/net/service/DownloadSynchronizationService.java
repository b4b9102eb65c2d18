/*
 * Downloads exams from the sync server on the IntentService worker thread, maps them to ExamTable
 * rows and saves them for the stored user. onHandleIntent sets the volatile syncing flag and runs
 * the download, catching and printing any exception. It then clears the flag and sends a local
 * broadcast, so listeners hear the end whether the download succeeded, failed or returned nothing.
 * Clients bind through DownloadSynchronizationBinder to poll isSynchronizing, and listen for the
 * end event with filterForEvents, which uses the same action string as the broadcast intent.
 */
package com.Valsano.TestPatron.services.net.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Valsano.TestPatron.domain.model.api.SyncExam;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.database.transaction.SyncExamTransaction;
import com.Valsano.TestPatron.domain.model.mapper.SyncExamListMapper;
import com.Valsano.TestPatron.services.net.service.connections.DownloadSynchronizationInterface;
import com.Valsano.TestPatron.services.net.service.exception.HttpException;
import com.Valsano.TestPatron.services.net.service.exception.SynchronizationEmptyResponseException;
import com.Valsano.TestPatron.services.net.service.exception.SynchronizationResponseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.sw.database.exception.NotFoundException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSynchronizationService extends SynchronizationService implements DownloadSynchronizationInterface {
    private static final String TAG = "DownloadSynchronizationService";
    /**
     * Action shared by filterForEvents and intentForEvents; receivers only match if both use this
     * same string.
     */
    private static final String broadcastFilter = "download_local_broadcast";

    /**
     * Every bound client gets this binder, and it returns this very service instance, so clients
     * read the same flag the worker writes.
     */
    private final IBinder mBinder = new DownloadSynchronizationBinder();
    /**
     * Volatile because the worker thread writes it while bound clients read it from the main
     * thread.
     */
    private volatile boolean syncing = false;

    public class DownloadSynchronizationBinder extends Binder {
        public DownloadSynchronizationService getService() {
            return DownloadSynchronizationService.this;
        }
    }

    public DownloadSynchronizationService() {
        super(TAG);
    }

    /**
     * IntentService handles queued intents one at a time, so a second call during a download waits
     * and then downloads again.
     */
    public static void startDownload(Context context) {
        Intent intent = new Intent(context, DownloadSynchronizationService.class);

        context.startService(intent);
    }

    public static IntentFilter filterForEvents() {
        return new IntentFilter(broadcastFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The flag is cleared before the broadcast, so a receiver that checks isSynchronizing on
        // the end event already sees false.
        setAsSynchronizing();
        tryHandleDownloadExams();
        setAsEndSynchronizing();
        broadcastSyncEnded();
    }

    private void setAsEndSynchronizing() {
        syncing = false;
    }

    private void setAsSynchronizing() {
        syncing = true;
    }

    /**
     * Catching everything here lets a failed download still reach the flag reset and the broadcast
     * in onHandleIntent.
     */
    private void tryHandleDownloadExams() {
        try {
            handleDownloadExams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing user raises NotFoundException before any network call. An empty exam list returns
     * early, so nothing is written to the database.
     */
    private void handleDownloadExams() throws NotFoundException, IOException, JSONException, SynchronizationResponseException, SynchronizationEmptyResponseException {
        UserTable user = fetchUser();
        String token = user.getToken();
        String email = user.getEmail();
        JSONArray response = callServer(token, email);
        List<SyncExam> exams = parseResponse(response);

        if (exams.isEmpty()) {
            return;
        }

        List<ExamTable> result = new SyncExamListMapper().invertMap(exams);

        trySave(user, result);
    }

    /**
     * Runs the transaction on the current thread through call(). It returns false, after printing
     * the trace, when the transaction throws.
     */
    private boolean trySave(UserTable user, List<ExamTable> result) {
        SyncExamTransaction transaction = new SyncExamTransaction(user, result);
        boolean save = false;
        try {
            save = transaction.call();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return save;
    }

    /**
     * Builds a GET carrying the token and email headers; the base URL is the testpatron.server
     * system property, or the default, plus /api/responses. The reply must look like
     * {"success":true,"data":{"exams":[...]}}. If success is false or missing, or data is absent,
     * SynchronizationResponseException is thrown. A missing exams array raises
     * SynchronizationEmptyResponseException, but an empty [] passes and later yields an empty
     * list.
     */
    private JSONArray callServer(String token, String email) throws IOException, JSONException, SynchronizationResponseException, SynchronizationEmptyResponseException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request
                .Builder()
                .get()
                .url(System.getProperty("testpatron.server", "https://sync.example") + "/api/responses")
                .addHeader("X-User-Token", token)
                .addHeader("X-User-Email", email)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The body is closed here because it will not be read; on success, string() reads the
            // body and closes it.
            response.body().close();
            throw new HttpException(response.code());
        }


        JSONObject responseJson = new JSONObject(response.body().string());
        boolean success = responseJson.optBoolean("success");
        if (!success || responseJson.optJSONObject("data") == null) {
            throw new SynchronizationResponseException();
        }

        JSONArray exams = responseJson.optJSONObject("data").optJSONArray("exams");
        if (exams == null) {
            throw new SynchronizationEmptyResponseException();
        }
        return exams;
    }

    /**
     * The TypeToken keeps the List element type at runtime so Gson builds SyncExam objects. A null
     * result becomes an empty list, so the caller only has to check isEmpty.
     */
    private List<SyncExam> parseResponse(JSONArray jsonArrayExams) {
        List<SyncExam> exams = null;
        Type type = new TypeToken<List<SyncExam>>() {
        }.getType();
        Gson gson = new Gson();
        exams = gson.fromJson(jsonArrayExams.toString(), type);

        if (exams == null) {
            return new ArrayList<>();
        }

        return exams;
    }

    @Override
    public boolean isSynchronizing() {
        return syncing;
    }

    /**
     * LocalBroadcastManager delivers the event only to receivers registered in this app process,
     * such as DownloadSynchronizationConnection.
     */
    private void broadcastSyncEnded() {
        Intent intent = intentForEvents();
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private Intent intentForEvents() {
        return new Intent(broadcastFilter);
    }
}
