/*
 * Base for the billing helpers: logs product details at debug level, skipping null, and offers an
 * error hook whose body is empty.
 */
package com.Valsano.TestPatron.domain.inapp;

import android.util.Log;

import com.anjlab.android.iab.v3.SkuDetails;

public abstract class AbsSubscription {
    private static final String TAG = AbsSubscription.class.getSimpleName();

    protected void printError(Throwable throwable) {
    }

    protected void showSkuDetails(SkuDetails skuDetails) {
        if (skuDetails != null) {
            Log.d(TAG, skuDetails.toString());
        }
    }

}
