/*
 * Posts one heads-up notification per push message. Each call makes sure the channel exists and
 * takes the next id from a counter that all instances share. It uses that same id for both the
 * tap's PendingIntent and the notify call, so earlier notifications stay in the tray and are not
 * replaced.
 */
package es.sw.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.Valsano.TestPatron.R;

/**
 * Posts a push message as a system notification that opens the given intent when tapped.
 */
public class NotificationUtils {

    /**
     * Every notification goes on this single channel, and the app name is the channel name the
     * user sees.
     */
    private static final String CHANNEL_ID = "channel_id";
    private static int notificationId = 0;

    private Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * A timestamp in epoch milliseconds becomes the time shown; any other value leaves the time of
     * posting. Each call posts a new notification.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, and creating one again with the same id does not
            // add a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The counter is incremented before use, so the first notification gets id 1.
        notificationId++;
        // Using the notification id as the request code keeps each PendingIntent distinct, so each
        // one keeps its own intent extras instead of matching an earlier one. FLAG_IMMUTABLE is
        // required for PendingIntents on recent Android versions.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        try {
            // A null timestamp also throws NumberFormatException, so it too keeps the posting
            // time.
            builder.setWhen(Long.parseLong(timeStamp));
        } catch (NumberFormatException e) {
            // Not in milliseconds: the posting time is shown.
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
