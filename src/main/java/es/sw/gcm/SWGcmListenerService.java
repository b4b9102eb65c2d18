/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. The data map becomes a JSON
 * object, read as a nested "data" object with title, message, background flag, image, timestamp
 * and payload, and is shown as a text notification opening SplashActivity. When that reading
 * throws JSONException, sentMessage builds a NotificationCenter from the raw RemoteMessage
 * instead. sentMessage posts it on the EventBus when the app is in the foreground, or otherwise
 * shows a system notification. A new token is uploaded for the first stored user, if there is one.
 */
package es.sw.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.Valsano.TestPatron.domain.model.app.notifications.Notification;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.Valsano.TestPatron.services.net.gcm.GCMUploadTokenServiceSW;
import com.Valsano.TestPatron.services.net.gcm.NotificationCenter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.Valsano.TestPatron.R;

import es.sw.bus.NewNotificationEvent;
import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;
import es.sw.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SWGcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "SWGcmListenerService";
    /**
     * Single channel id used both to tag the fallback notifications and to create their channel on
     * Android O and later.
     */
    private static final String CHANNEL_ID = "channel_id";
    /**
     * Replaced by a new NotificationUtils on every text-only notification.
     */
    private NotificationUtils notificationUtils;
    /**
     * Incremented in sentMessage for each fallback message; the posted notification takes its id
     * from NotificationCenter instead.
     */
    private static int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Returns early so a null message never reaches getData().
        if (remoteMessage == null)
            return;

        // Only data messages are handled; a message with an empty data map does nothing here.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            // Catches everything from conversion and handling, so a bad message is logged rather
            // than escaping the service.
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json, remoteMessage);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }



    /**
     * Falls back to the app name when the pushed title is null or empty, so the fallback
     * notification never has a blank heading.
     */
    private String getTitle(NotificationCenter notification){
        String title;
        if (notification.notificationTitle() != null && !notification.notificationTitle().isEmpty()){
            title = notification.notificationTitle();
        }
        else {
            title = getResources().getString(R.string.app_name);
        }

        return title;
    }

    /**
     * Copies id, title, message, date, close flag and action from the NotificationCenter into the
     * app's Notification model; this object is what the EventBus event and the splash intent
     * carry.
     */
    private Notification getNotification(NotificationCenter notification) {
        return new Notification(notification.notificationId(), notification.notificationTitle(), notification.notificationMessage(), notification.notificationDate(), false, notification.notificationCanClose(), notification.notificationAction());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The upload is signed with the stored user's email and token.
        try {
            // tryFindFirst throws NotFoundException when the user table is empty, and the catch
            // below swallows it.
            GCMUploadTokenServiceSW.uploadGCMToken(this, new Select<>(UserTable.class).tryFindFirst());
        } catch (NotFoundException e) {
            // Nobody is logged in: the login uploads the token.
        }
    }

    /**
     * Expects a JSON object under "data" holding every key read below; a missing key or wrong type
     * raises JSONException, and the message then goes to sentMessage.
     */
    private void handleDataMessage(JSONObject json, RemoteMessage remoteMessage) {
        Log.e(TAG, "push json: " + json.toString());

        try {
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");

            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "isBackground: " + isBackground);
            Log.e(TAG, "payload: " + payload.toString());
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);

            // Every structured message opens SplashActivity; payload and imageUrl are only logged,
            // not passed on.
            Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);

            showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);

        } catch (JSONException e) {
            // A message that does not match the structured layout falls back to the
            // NotificationCenter path rather than being dropped.
            sentMessage(remoteMessage);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from outside an activity context, and CLEAR_TASK
        // replaces any existing task so the splash starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * In the foreground the notification reaches only EventBus subscribers and no system
     * notification is shown; in the background it is posted to the notification shade.
     */
    private void sentMessage(RemoteMessage remoteMessage) {
        NOTIFICATION_ID++;
        NotificationCenter notification = new NotificationCenter(remoteMessage);
        Notification pushNotification = getNotification(notification);
        if (Utils.isAppInForeground(this)) {
            EventBus.getDefault().post(new NewNotificationEvent(pushNotification));
        }
        else {
            // The splash intent carries the Notification model, so tapping the notification can
            // hand it to the app.
            Intent splashIntent = SplashActivity.newIntent(this, pushNotification);
            NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this)
                    .setContentTitle(getTitle(notification))
                    .setChannelId(CHANNEL_ID)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(notification.notificationMessage()))
                    .setContentText(notification.notificationMessage())
                    .setDefaults(NotificationCompat.DEFAULT_ALL);
            // Lollipop and later use the dedicated status-bar icon; older versions fall back to
            // the launcher icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.ic_stat_notification);
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            // Channels are required from Android O. Creating the channel on every message is
            // harmless because the platform keeps an existing channel's importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = null;
                if (notificationManager != null) {
                    notificationChannel = new NotificationChannel(CHANNEL_ID,getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);//important to show in foreground
                }
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            // Request code and notify id both come from notificationId(), so a later message with
            // the same id replaces the earlier notification. FLAG_ONE_SHOT lets the intent fire
            // only once.
            mBuilder.setContentIntent(PendingIntent.getActivity(this, notification.notificationId(), splashIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
            // Auto-cancel removes the notification once the user taps it.
            mBuilder.setAutoCancel(true);
            if (notificationManager != null) {
                notificationManager.notify(notification.notificationId(), mBuilder.build());
            }
        }
    }
}
