/*
 * Carries a PremiumSubscription payload in a package-private field, read through getData and
 * possibly null.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;

import es.sw.net.response.ResponseWrapper;

public class PremiumResponseWrapper extends ResponseWrapper {

    PremiumSubscription data;

    public PremiumSubscription getData() {
        return data;
    }

}
