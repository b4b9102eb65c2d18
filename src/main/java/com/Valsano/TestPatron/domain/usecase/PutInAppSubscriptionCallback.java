/*
 * Receives the subscription update result: success, a refusal message, or a thrown error.
 */
package com.Valsano.TestPatron.domain.usecase;

public interface PutInAppSubscriptionCallback {

    void onPutInAppSubscription();

    void onNotPutInAppSubscription(String error);

    void onErrorInAppSubscription(Throwable e);
}
