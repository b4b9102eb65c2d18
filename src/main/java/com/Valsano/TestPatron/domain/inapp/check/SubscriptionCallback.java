/*
 * Combined check result; validUntil holds the server subscription's formatted dates.
 */
package com.Valsano.TestPatron.domain.inapp.check;

public interface SubscriptionCallback {
    void notSubscribed();

    void iabSubscribed();

    void valsanoSubscribed(String validUntil);

    void bothSubscribed(String validUntil);

    void error(Throwable error);
}
