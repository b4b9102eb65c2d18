/*
 * Holds a single Academy from a response and counts the response as successful only when that
 * academy is present.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.Academy;

import es.sw.net.response.ResponseWrapper;

public class AcademyCloudWrapper extends ResponseWrapper {

    public Academy academy;

    @Override
    public boolean isSuccess() {
        return academy != null;
    }

    public Academy getAcademy() {
        return academy;
    }

}
