/*
 * Carries the User returned in the response; hasData reports whether that user came back non-null.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.User;

import es.sw.net.response.ResponseWrapper;

public class AccessResponseWrapper extends ResponseWrapper {
    public User data;

    public boolean hasData() {
        return data != null;
    }
}
