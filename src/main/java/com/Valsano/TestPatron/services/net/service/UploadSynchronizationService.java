/*
 * Uploads each locally stored exam whose sync column is false to the sync server, one POST per
 * exam, on the IntentService worker thread. For each exam, it maps the row to a JSON body and
 * posts it with the user's token and email headers. The exam is marked synced and saved only when
 * the reply parses as JSON with success true. A failed request or an unparsable reply leaves the
 * exam unsynced for the next run. A NotFoundException or SQLException stops the whole loop and is
 * printed.
 */
package com.Valsano.TestPatron.services.net.service;

import android.content.Context;
import android.content.Intent;

import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.SyncExamMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSynchronizationService extends SynchronizationService {
    private static final String TAG = "UploadSynchronizationService";

    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public UploadSynchronizationService() {
        // This name only labels the IntentService worker thread.
        super("SynchronizationService");
    }

    public static void startUpload(Context context) {
        Intent intent = new Intent(context, UploadSynchronizationService.class);

        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        tryHandleUploadExams();
    }

    private void tryHandleUploadExams() {
        try {
            handleUploadExams();
        } catch (NotFoundException | SQLException e) {
            e.printStackTrace();
        }
    }

    private void handleUploadExams() throws NotFoundException, SQLException {
        UserTable user = fetchUser();
        List<ExamTable> exams = fetchNotSynced();

        // One Select and one OkHttpClient are reused for every exam in the loop.
        Select<ExamTable> examTableSelect = new Select<>(ExamTable.class);
        OkHttpClient client = new OkHttpClient();
        for (ExamTable examTable : exams) {
            JSONObject body = createBody(examTable);

            JSONObject response = upload(client, user.getToken(), user.getEmail(), body);

            // A null reply, from a network or parse error, counts as a failure.
            boolean success = verifyResponse(response);

            if (success) {
                examTable.setSync();
                examTableSelect.save(examTable);
            }
        }
    }

    private boolean verifyResponse(JSONObject response) {
        if (response == null) {
            return false;
        }

        return response.optBoolean("success");
    }

    /**
     * Success is judged from the reply body alone. Any IOException or JSONException, including a
     * non-JSON error page, is printed and turned into null.
     */
    private JSONObject upload(OkHttpClient client, String token, String email, JSONObject body) {
        RequestBody requestBody = RequestBody.create(JSON, body.toString());
        Request request = new Request.Builder()
                .url(System.getProperty("testpatron.server", "https://sync.example") + "/api/responses")
                .post(requestBody)
                .addHeader("X-User-Token", token)
                .addHeader("X-User-Email", email)
                .build();
        try {
            return new JSONObject(client.newCall(request).execute().body().string());
        } catch (IOException | JSONException e) {
            onError(e);
        }

        return null;
    }

    private JSONObject createBody(ExamTable examTable) {
        return new SyncExamMapper().map(examTable).mapToJSONObjet();
    }

    private void onError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Selects only rows with sync false and passes on any NotFoundException from the select.
     */
    private List<ExamTable> fetchNotSynced() throws NotFoundException {
        return new Select<>(ExamTable.class).tryWhereEquals("sync", false);
    }
}
