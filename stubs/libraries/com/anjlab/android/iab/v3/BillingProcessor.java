// Stand-in for the anjlab billing library's BillingProcessor: a store that is always there and
// lists every plan asked for, but answers unpaid. No purchase completes and no key is checked.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {

    /**
     * Product ids that isSubscribed answers true for. Only setSubscribedForTest fills it.
     */
    private static final Set<String> subscribedProducts = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler handler;
    private boolean initialized = false;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);

        void onSkuDetailsError(String error);
    }

    /**
     * The handler hears onBillingInitialized from the main thread once the constructor has
     * returned, as from a store connection. The key and merchant id are not used.
     */
    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
        mainHandler.post(() -> {
            if (this.handler != null) {
                initialized = true;
                this.handler.onBillingInitialized();
            }
        });
    }

    /**
     * For tests only; nothing in the app calls it. Marks a product as subscribed, or no longer
     * subscribed, for every processor in this process.
     */
    public static void setSubscribedForTest(String productId, boolean subscribed) {
        if (subscribed) {
            subscribedProducts.add(productId);
        } else {
            subscribedProducts.remove(productId);
        }
    }

    /**
     * The stand-in store is always there, so the screens show their plans.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * False unless a test marked the product with setSubscribedForTest.
     */
    public boolean isSubscribed(String productId) {
        return subscribedProducts.contains(productId);
    }

    /**
     * Starts no purchase flow: the purchase never completes and the handler hears nothing.
     */
    public boolean subscribe(Activity activity, String productId) {
        return false;
    }

    /**
     * Answers on the main thread with the listing of the one product asked for. It has no price
     * from any store, so its price value is 0.
     */
    public void getSubscriptionListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onSkuDetailsResponse(
                Collections.singletonList(new SkuDetails(productId, 0d))));
    }

    /**
     * No purchase is ever valid here, since no key is checked.
     */
    public boolean isValidPurchaseInfo(PurchaseInfo purchaseInfo) {
        return false;
    }

    /**
     * After release the handler hears nothing more.
     */
    public void release() {
        handler = null;
        initialized = false;
    }
}
