/*
 * Holds an Academy and a PremiumSubscription from one response; which kind of result arrived is
 * decided by the subscription alone.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;

import es.sw.net.response.ResponseWrapper;

public class RedeemOrChangeAcademyCloudWrapper extends ResponseWrapper {

    public Academy academy;
    public PremiumSubscription subscription;

    public Academy getAcademy() {
        return academy;
    }

    public PremiumSubscription getSubscription() {
        return subscription;
    }

    /**
     * True whenever a subscription is present, whether or not academy is also set.
     */
    public boolean isRedeem() {
        return subscription != null;
    }

}
