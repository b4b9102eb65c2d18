/*
 * Asynchronous subscription check reporting through a callback; release cancels pending work.
 */
package com.Valsano.TestPatron.domain.inapp.check;

import android.app.Activity;

public interface SubscriptionProvider {
    void hasSubscription(Activity activity, SubscriptionCallback callback);

    void release();
}
