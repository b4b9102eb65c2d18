/*
 * Runs a subscription purchase through the billing library and reports the outcome to a
 * BuyCallback. The constructor starts the processor, and onBillingInitialized sets
 * readyToPurchase, so canSubscribe is false until then. subscribe stores the callback and starts
 * the flow; onProductPurchased validates the receipt and either fetches listing details for bought
 * or reports invalidBought, while billing errors go to error. All notifications pass through
 * hasCallback, so none arrive after release clears the callback.
 */
package com.Valsano.TestPatron.domain.inapp.buy;

import android.app.Activity;
import android.content.Intent;

import com.Valsano.TestPatron.domain.inapp.AbsSubscription;
import com.Valsano.TestPatron.domain.shared.billing.Billing;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.List;

public class BuySubscriptionImpl extends AbsSubscription implements BuySubscription, BillingProcessor.IBillingHandler, BillingProcessor.ISkuDetailsResponseListener {
    private static final String TAG = BuySubscriptionImpl.class.getSimpleName();

    private BillingProcessor billingProcessor;
    private boolean readyToPurchase = false;
    private BuyCallback buyCallback;

    public BuySubscriptionImpl(Activity activity) {
        billingProcessor = new BillingProcessor(activity, Billing.getLicenseKey(), Billing.getMerchantId(), this);
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo transactionDetails) {
        // Only a purchase that passes the processor's validity check leads to bought; the details
        // lookup answers through onSkuDetailsResponse on this object.
        if (billingProcessor.isValidPurchaseInfo(transactionDetails)) {
            billingProcessor.getSubscriptionListingDetailsAsync(productId, this);
        } else {
            sendInvalidBought();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        sendError(throwable);
    }

    @Override
    public void onBillingInitialized() {
        readyToPurchase = true;
    }

    @Override
    public boolean isAvailable(Activity activity) {
        boolean result;
        if (BillingProcessor.isIabServiceAvailable(activity)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean canSubscribe() {
        return readyToPurchase;
    }

    @Override
    public boolean subscribe(Activity activity, String productId, BuyCallback buyCallback) {
        // Each call replaces the stored callback, so only the most recent caller hears the outcome
        // of a purchase.
        this.buyCallback = buyCallback;
        return billingProcessor.subscribe(activity, productId);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false: activity results are not consumed here.
        return false;
    }

    @Override
    public void release() {
        // The null check makes a second release harmless; after release the processor is gone, so
        // subscribe must not be called again.
        if (billingProcessor != null) {
            billingProcessor.release();
            billingProcessor = null;
        }
        buyCallback = null;
    }

    private void sendBought(SkuDetails skuDetails) {
        if (hasCallback()) {
            buyCallback.bought(skuDetails);
        }
    }

    private void sendInvalidBought() {
        if (hasCallback()) {
            buyCallback.invalidBought();
        }
    }

    private void sendError(Throwable throwable) {
        if (hasCallback()) {
            buyCallback.error(throwable);
        }
    }

    private boolean hasCallback() {
        boolean result;
        if (buyCallback != null) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> products) {
        // A null list sends nothing; otherwise only the first entry is logged and handed to
        // bought.
        if (products != null) {
            showSkuDetails(products.get(0));
            sendBought(products.get(0));
        }
    }

    @Override
    public void onSkuDetailsError(String s) {
    }
}
