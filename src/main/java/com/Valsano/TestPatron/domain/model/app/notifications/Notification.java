/*
 * Parceler serializes this class through its annotated constructor, so every field that travels
 * must be a parameter of that constructor. All values are fixed at construction except the read
 * flag. That flag changes only through markRead.
 */
package com.Valsano.TestPatron.domain.model.app.notifications;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A notification of the user's list or of a push message. The action is null when it offers
 * none.
 */
@Parcel
public class Notification {

    int id;
    String title;
    String message;
    String date;
    boolean read;
    boolean canClose;
    /**
     * Null when the notification offers no action; callers must check before using it.
     */
    NotificationAction action;

    @ParcelConstructor
    public Notification(int id, String title, String message, String date, boolean read, boolean canClose, NotificationAction action) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.date = date;
        this.read = read;
        this.canClose = canClose;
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

    public boolean isRead() {
        return read;
    }

    /**
     * Only this copy changes; the server is told separately.
     */
    public void markRead() {
        // Once set, the flag is never cleared by this class.
        read = true;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public NotificationAction getAction() {
        return action;
    }
}
