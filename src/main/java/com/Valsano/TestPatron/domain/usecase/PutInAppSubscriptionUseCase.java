/*
 * Contract for sending a subscription on/off flag and reporting through a callback.
 */
package com.Valsano.TestPatron.domain.usecase;

public interface PutInAppSubscriptionUseCase {

    void run(boolean isOn, PutInAppSubscriptionCallback callback);
}
