/*
 * Carries the User profile payload; hasData reports whether that user is non-null.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.User;

import es.sw.net.response.ResponseWrapper;

public class ProfileCloudWrapper extends ResponseWrapper {
    public User data;

    public boolean hasData() {
        return data != null;
    }
}
