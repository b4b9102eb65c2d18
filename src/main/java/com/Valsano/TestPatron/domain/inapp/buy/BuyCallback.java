/*
 * Purchase outcome listener: confirmed details, failed validation, or a billing error.
 */
package com.Valsano.TestPatron.domain.inapp.buy;

import com.anjlab.android.iab.v3.SkuDetails;

public interface BuyCallback {
    void bought(SkuDetails skuDetails);

    void invalidBought();

    void error(Throwable throwable);
}
