/*
 * Registration service that uploads the device push token to the backend for a given user. Callers
 * start it through uploadGCMToken with the user's email and auth token as intent extras; getParams
 * copies them into fields, and sendRegistrationToServer then posts the push token as JSON with
 * those values as the X-User-Email and X-User-Token headers. The parsed result goes to
 * onTokenUpload, and a failure goes to onError.
 */
package com.Valsano.TestPatron.services.net.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Valsano.TestPatron.BuildConfig;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import es.sw.gcm.SWRegistrationIntentService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMUploadTokenServiceSW extends SWRegistrationIntentService {

    private static final String TAG = GCMUploadTokenServiceSW.class.getSimpleName();
    private static final String PARAM_OPERATION_SYSTEM = "so";
    private static final String PARAM_VERSION_NAME = "version_number";

    private String email;
    private String token;

    public GCMUploadTokenServiceSW() {
    }

    /**
     * Both overloads build the same intent; this one takes the email and token from a UserTable.
     */
    public static void uploadGCMToken(Context context, UserTable user) {
        Intent intent = new Intent(context, GCMUploadTokenServiceSW.class);
        intent.putExtra("email", user.getEmail());
        intent.putExtra("token", user.getToken());
        Log.e(TAG, "token upload requested");
        context.startService(intent);
    }

    public static void uploadGCMToken(Context context, String mail, String tk) {
        Intent intent = new Intent(context, GCMUploadTokenServiceSW.class);
        intent.putExtra("email", mail);
        intent.putExtra("token", tk);
        context.startService(intent);
    }

    @Override
    protected void getParams(Intent intent) {
        // These fields must be filled before sendRegistrationToServer builds the request, since it
        // reads them for the headers.
        email = intent.getStringExtra("email");
        token = intent.getStringExtra("token");
    }

    @Override
    protected void sendRegistrationToServer(String gcmToken) {

        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        OkHttpClient client = new OkHttpClient();

        JSONObject jsonParam = new JSONObject();
        JSONObject jsonObjectDevice = new JSONObject();

        // The body is shaped as {"device":{"os":"android","device_token":<push token>}}; a
        // JSONException here is only printed, and the request is still sent with whatever was put.
        try {
            jsonObjectDevice.put("os", "android");
            jsonObjectDevice.put("device_token", gcmToken);
            jsonParam.put("device", jsonObjectDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The base URL comes from the testpatron.server system property, with the example host as
        // default, and the query adds so=Android and version_number set to
        // BuildConfig.VERSION_NAME.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(System.getProperty("testpatron.server", "https://api.quizapp.example") + "/api/device").newBuilder();
        urlBuilder.addQueryParameter(PARAM_OPERATION_SYSTEM, "Android");
        urlBuilder.addQueryParameter(PARAM_VERSION_NAME, BuildConfig.VERSION_NAME);
        String url = urlBuilder.build().toString();

        Log.d(TAG, "sendRegistrationToServer: URL" + url);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonParam.toString());

        Request requestPost = new Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("X-User-Token", token)
            .addHeader("X-User-Email", email)
            .build();

        Log.d(TAG, "sendRegistrationToServer: REQUEST " + requestPost.urlString());

        try {
            // The call blocks the calling thread. optBoolean and optString give false and an empty
            // string when the response lacks success or errors, and network or parse failures go
            // to onError.
            Response response = client.newCall(requestPost).execute();
            String jsonData = response.body().string();
            JSONObject json = new JSONObject(jsonData);
            boolean success = json.optBoolean("success");
            String errors = json.optString("errors");
            onTokenUpload(success, errors);
        } catch (IOException | JSONException e) {
            onError(e);
        }

    }

    @Override
    protected void errorGetRegistrationToServer() {

    }

}
