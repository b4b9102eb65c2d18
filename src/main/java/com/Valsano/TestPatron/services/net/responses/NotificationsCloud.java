/*
 * Models one notification entry as a read flag plus a Data block, whose optional action becomes a
 * NotificationAction only when it is complete. Data keeps the raw fields and exposes them through
 * getters, and getAction builds a new NotificationAction on each call from the nested
 * NotificationActionCloud. NotificationsListResponseWrapper reads the data and read fields of each
 * entry directly when it converts them.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.app.notifications.NotificationAction;

import es.sw.net.response.ResponseWrapper;

public class NotificationsCloud extends ResponseWrapper {

    public Data data;
    public boolean read;

    public boolean hasData() {
        return data != null;
    }

    public Data getData() {
        return data;
    }

    public boolean isRead() {
        return read;
    }

    public static class Data {
        private int id;
        private String title;
        private String message;
        private String date;
        private boolean has_close_button;
        private NotificationActionCloud action;

        public Data(int id, String title, String message, String date, boolean has_close_button, NotificationActionCloud action) {
            this.id = id;
            this.title = title;
            this.message = message;
            this.date = date;
            this.has_close_button = has_close_button;
            this.action = action;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }

        public boolean canClose() {
            return has_close_button;
        }

        public NotificationAction getAction() {
            return mapAction(action);
        }

        private NotificationAction mapAction(NotificationActionCloud action) {
            // Null is returned when the action, its type or its parameter is missing, so callers
            // get either a complete action or none at all.
            return action != null && action.action_param != null && action.action_type != null ? new NotificationAction(action.action_type, action.action_param) : null;
        }
    }

    /**
     * Inner non-static class, so creating one through its constructor needs an enclosing
     * NotificationsCloud instance; nothing shown here calls that constructor.
     */
    private class NotificationActionCloud {
        private String action_type;
        private String action_param;

        public NotificationActionCloud(String action_type, String action_param) {
            this.action_type = action_type;
            this.action_param = action_param;
        }
    }
}
