/*
 * Parceler-serialized pair of an action type and its parameter, both set only through the
 * annotated constructor. The param string is read according to the type.
 */
package com.Valsano.TestPatron.domain.model.app.notifications;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * What a notification offers to do: type is one of NotificationsActionsTypes, param its target
 * (a page, a URL, a phone number, a deep link).
 */
@Parcel
public class NotificationAction {

    String type;
    String param;

    @ParcelConstructor
    public NotificationAction(String type, String param) {
        this.type = type;
        this.param = param;
    }

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }
}
