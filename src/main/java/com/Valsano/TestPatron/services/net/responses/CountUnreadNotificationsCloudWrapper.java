/*
 * Carries a CountUnreadNotificationsModel payload; hasData reports whether one was received.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.CountUnreadNotificationsModel;

import es.sw.net.response.ResponseWrapper;

public class CountUnreadNotificationsCloudWrapper extends ResponseWrapper {

    public CountUnreadNotificationsModel data;

    public boolean hasData() {
        return data != null;
    }

}
