/*
 * Purchase flow contract: check availability, wait until ready, start a subscription whose outcome
 * reaches the callback, then release.
 */
package com.Valsano.TestPatron.domain.inapp.buy;

import android.app.Activity;
import android.content.Intent;

public interface BuySubscription {
    boolean isAvailable(Activity activity);

    boolean canSubscribe();

    boolean subscribe(Activity activity, String productId, BuyCallback buyCallback);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
