/*
 * Parses the data payload of a Firebase RemoteMessage into notification fields, with getters that
 * replace missing strings by empty ones and an optional action decoded from a JSON string.
 */
package com.Valsano.TestPatron.services.net.gcm;

import com.Valsano.TestPatron.domain.model.app.notifications.NotificationAction;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCenter {

    private String id;
    private String title;
    private String message;
    private String date;
    private boolean canClose;
    private NotificationAction action;

    public NotificationCenter(RemoteMessage remoteMessage) {
        this.id = remoteMessage.getData().get("id");
        this.title = remoteMessage.getData().get("title");
        this.message = remoteMessage.getData().get("message");
        this.date = remoteMessage.getData().get("date");
        // Boolean.parseBoolean gives false for a missing key or for any text other than a
        // case-insensitive "true".
        this.canClose = Boolean.parseBoolean(remoteMessage.getData().get("has_close_button"));
        this.action = mapAction(remoteMessage.getData().get("action"));
    }

    public int notificationId() {
        // -1 marks a missing id; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        return id != null ? Integer.parseInt(id) : -1;
    }

    public String notificationTitle() {
        return title == null ? "" : title;
    }

    public String notificationMessage() {
        return message == null ? "" : message;
    }

    public String notificationDate() {
        return date == null ? "" : date;
    }

    public boolean notificationCanClose() {

        return canClose;
    }

    public NotificationAction notificationAction() {
        return action;
    }

    /**
     * Expects JSON like {"action_type":"...","action_param":"..."}; an empty or absent string,
     * malformed JSON or a missing key all yield null, so notificationAction may return null.
     */
    private NotificationAction mapAction(String data) {
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject json = new JSONObject(data);
                String actionType = json.getString("action_type");
                String actionParam = json.getString("action_param");
                return new NotificationAction(actionType, actionParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
