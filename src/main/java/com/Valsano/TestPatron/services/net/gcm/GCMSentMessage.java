/*
 * Push-message listener service holding helpers that turn a NotificationCenter parsed from an
 * incoming message into a display title and an app Notification model.
 */
package com.Valsano.TestPatron.services.net.gcm;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.notifications.Notification;

import es.sw.gcm.SWGcmListenerService;

public class GCMSentMessage extends SWGcmListenerService {

    private static int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "channel_id";

    public GCMSentMessage() {
    }

    /**
     * Uses the message title unless it is empty, falling back to the app_name string resource.
     */
    private String getTitle(NotificationCenter notificationCenter) {
        return notificationCenter.notificationTitle() != null && !notificationCenter.notificationTitle().isEmpty() ? notificationCenter.notificationTitle() : getResources().getString(R.string.app_name);
    }

    /**
     * Copies the fields one-to-one, passing false as the fifth constructor argument.
     */
    private Notification getNotification(NotificationCenter notificationCenter) {
        return new Notification(
            notificationCenter.notificationId(),
            notificationCenter.notificationTitle(),
            notificationCenter.notificationMessage(),
            notificationCenter.notificationDate(),
            false,
            notificationCenter.notificationCanClose(),
            notificationCenter.notificationAction());
    }


}
