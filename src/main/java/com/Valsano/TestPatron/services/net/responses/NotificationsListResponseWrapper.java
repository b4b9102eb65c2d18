/*
 * Wraps a list of NotificationsCloud entries plus an unread count, and turns those entries into
 * Notification objects on demand.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.app.notifications.Notification;

import es.sw.net.response.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListResponseWrapper extends ResponseWrapper {

    public Data data;

    public boolean hasData() {
        return data != null;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<NotificationsCloud> user_notifications;
        public int unread;

        public List<Notification> getNotifications() {
            // A missing list maps to a new empty list; otherwise a fresh converted list is built
            // on every call, so changes to it are not kept.
            return (user_notifications != null) ? map(user_notifications) : new ArrayList<>();
        }

        private List<Notification> map(List<NotificationsCloud> notificationsClouds) {
            List<Notification> notificationsToReturn = new ArrayList<>();
            for (NotificationsCloud notification : notificationsClouds) {
                NotificationsCloud.Data data = notification.data;
                // Each element and its data must be non-null; the read flag comes from the outer
                // entry while the other fields come from its Data, with the action already reduced
                // to a complete one or null.
                Notification notificationToReturn = new Notification(data.getId(), data.getTitle(), data.getMessage(), data.getDate(), notification.read, data.canClose(), data.getAction());
                notificationsToReturn.add(notificationToReturn);
            }
            return notificationsToReturn;
        }

        public int getUnread() {
            return unread;
        }
    }
}
