/*
 * Payload holding the count of unread notifications as one int.
 */
package com.Valsano.TestPatron.domain.model.api;

public class CountUnreadNotificationsModel {
    public int unread;
}
