// Stand-in for the anjlab billing library's PurchaseInfo: the details of a purchase. The stand-in
// store completes no purchase, so none is ever made.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    private PurchaseInfo() {
    }
}
