/*
 * Checks two subscription sources and reports one combined answer to a SubscriptionCallback.
 * hasSubscription resets the shared state and creates the billing processor if needed. It then
 * starts the billing-side check and an Rx request that reads the stored user and asks the server.
 * Each side sets its own end flag and may store an error or the server result, and
 * notifyDataChanged stays silent until both flags are set. The billing side checks either at once,
 * when the processor is already initialized, or later from onBillingInitialized.
 */
package com.Valsano.TestPatron.domain.inapp.check;

import android.app.Activity;

import com.Valsano.TestPatron.domain.inapp.AbsSubscription;
import com.Valsano.TestPatron.domain.inapp.IABNotAvailableException;
import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.shared.billing.Billing;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.net.responses.PremiumResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import es.sw.database.core.Select;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscriptionProviderImpl extends AbsSubscription implements BillingProcessor.IBillingHandler, SubscriptionProvider {
    private static final String TAG = SubscriptionProviderImpl.class.getSimpleName();

    /**
     * Handle of the pending server request, kept so release can unsubscribe from it.
     */
    private Subscription subscription;
    private BillingProcessor billingProcessor;
    /**
     * Server result; null until the request succeeds, and null again after clear.
     */
    private PremiumSubscription premiumSubscription;
    /**
     * Last error from either side; a later error overwrites an earlier one, so only one reaches
     * the callback per report.
     */
    private Throwable throwable;
    /**
     * Completion flags for the billing side and the server side; both must be true before any
     * callback method runs.
     */
    private boolean googleProviderEnd = false;
    private boolean ourProviderEnd = false;
    private SubscriptionCallback callback;

    /**
     * Purchases are not handled here; this class only reads subscription state.
     */
    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * A billing error ends the billing side with the error kept, so if the server side has already
     * finished, the combined report goes out now.
     */
    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        googleProviderEnd = true;
        this.throwable = throwable;
        notifyDataChanged();
    }

    /**
     * Continuation for a processor that was not yet initialized when hasSubscription ran.
     */
    @Override
    public void onBillingInitialized() {
        checkGoogleSubscription();
    }

    @Override
    public void release() {
        // Null checks let release run more than once. Unsubscribing stops the server handlers from
        // touching the flags later, and clearing the callback makes any late billing event report
        // to nobody.
        if (billingProcessor != null) {
            billingProcessor.release();
            billingProcessor = null;
        }

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        callback = null;
    }

    @Override
    public void hasSubscription(Activity activity, SubscriptionCallback callback) {
        this.callback = callback;
        // Order matters: clear must run before either fetch, because the unavailable-service
        // branch sets its flag synchronously and a later clear would erase it. The processor must
        // exist before fetchGoogleProviderSubscription calls isInitialized on it.
        clear();
        createBillingIfNeed(activity);
        fetchGoogleProviderSubscription(activity);
        fetchOurProviderSubscription();
    }

    private void clear() {
        throwable = null;
        premiumSubscription = null;
        googleProviderEnd = false;
        ourProviderEnd = false;
    }

    /**
     * The processor is reused across calls; since this object is its handler, its later
     * initialization calls checkGoogleSubscription.
     */
    private void createBillingIfNeed(Activity activity) {
        if (billingProcessor == null) {
            billingProcessor = new BillingProcessor(activity, Billing.getLicenseKey(), Billing.getMerchantId(), this);
        }
    }

    /**
     * Three cases. If the service is available and the processor initialized, it checks now. If
     * available but not initialized, it does nothing here and waits for onBillingInitialized. If
     * unavailable, the billing side ends with an IABNotAvailableException as the error.
     */
    private void fetchGoogleProviderSubscription(Activity activity) {
        if (BillingProcessor.isIabServiceAvailable(activity)) {
            if (billingProcessor.isInitialized()) {
                checkGoogleSubscription();
            }
        } else {
            googleProviderEnd = true;
            throwable = new IABNotAvailableException();
            notifyDataChanged();
        }
    }

    private void checkGoogleSubscription() {
        // The billing side is marked done before any lookup starts; the lookups below only log
        // product details and change no shared state, so the billing answer comes later from
        // isSubscribed in hasGoogleProviderSubscription.
        googleProviderEnd = true;

        // Each of the eight lookups queries one configured product id and logs the first listing
        // entry, skipping a null list.
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getSubscriptionId(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getNewSubscriptionId(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getWeeklySubscription1Id(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getWeeklySubscription2Id(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getOneWeekSubscriptionId(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getOneMonthSubscriptionId(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getThreeMonthSubscriptionId(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });
        billingProcessor.getSubscriptionListingDetailsAsync(Billing.getOneWeek50offSubscriptionId(), new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                if (products != null) {
                    showSkuDetails(products.get(0));
                }
            }

            @Override
            public void onSkuDetailsError(String s) {
            }
        });

        // If the server side has already ended, this reports now; otherwise the server handlers
        // report when they finish.
        notifyDataChanged();
    }

    private void fetchOurProviderSubscription() {
        // The first stored user row supplies the token and email for the server check; the work
        // runs on the io scheduler and the handlers run on the main thread.
        SoftwhisperService service = SwApiFactory.createRX();
        subscription = new Select<>(UserTable.class).findFirstRX()
                .flatMap(userTable -> service.checkSubscription(userTable.getToken(), userTable.getEmail()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                    onFetchCheckSubscription(wrapper);
                }, e -> {
                    onFetchChecSubscriptionError(e);
                });
    }

    private void onFetchChecSubscriptionError(Throwable throwable) {
        // A server error ends the server side and replaces any stored billing error.
        ourProviderEnd = true;
        this.throwable = throwable;
        notifyDataChanged();
    }

    private void onFetchCheckSubscription(PremiumResponseWrapper wrapper) {
        ourProviderEnd = true;
        // A null data object is treated like an inactive subscription by
        // hasValsanoProviderSubscripction.
        premiumSubscription = wrapper.getData();
        notifyDataChanged();
    }

    /**
     * Nothing is reported until both flags are set, and since clear is the only reset, any event
     * after that reports again. An error does not stop the result: with the billing service
     * unavailable and an active server subscription, the callback receives
     * error(IABNotAvailableException) and then valsanoSubscribed with the dates.
     */
    private void notifyDataChanged() {
        if (isGoogleProviderEnd() && isOurProviderEnd()) {
            if (hasError()) {
                printError(throwable);
                sendError();
            }
            sendSubscription();
        }
    }

    private void sendError() {
        if (hasCallback()) {
            callback.error(throwable);
        }
    }

    /**
     * Branch order sets precedence: both sources give bothSubscribed with no analytics event,
     * billing only gives iabSubscribed with "inapp", server only gives valsanoSubscribed with
     * "academy", and neither gives notSubscribed with "none".
     */
    private void sendSubscription() {
        if (hasCallback()) {
            if (hasGoogleProviderSubscription() && hasValsanoProviderSubscripction()) {
                String until = validUntil();
                callback.bothSubscribed(until);
            } else if (hasGoogleProviderSubscription()) {
                callback.iabSubscribed();
                Analytics.sendSubscription("inapp");
            } else if (hasValsanoProviderSubscripction()) {
                String until = validUntil();
                callback.valsanoSubscribed(until);
                Analytics.sendSubscription("academy");
            } else {
                callback.notSubscribed();
                Analytics.sendSubscription("none");
            }
        }
    }

    /**
     * Returns the server subscription's formatted dates, or an empty string when it is not active.
     */
    private String validUntil() {
        String result = "";
        if (hasValsanoProviderSubscripction()) {
            result = premiumSubscription.getFormattedDates();
        }
        return result;
    }

    private boolean hasGoogleProviderSubscription() {
        // All eight product ids are queried against the processor's stored state before combining,
        // and any single match counts as subscribed.
        boolean oldSubscribed = billingProcessor.isSubscribed(Billing.getSubscriptionId());
        boolean newSubscribed = billingProcessor.isSubscribed(Billing.getNewSubscriptionId());
        boolean weekly1Subscribed = billingProcessor.isSubscribed(Billing.getWeeklySubscription1Id());
        boolean weekly2Subscribed = billingProcessor.isSubscribed(Billing.getWeeklySubscription2Id());
        boolean oneWeek = billingProcessor.isSubscribed(Billing.getOneWeekSubscriptionId());
        boolean oneMonth = billingProcessor.isSubscribed(Billing.getOneMonthSubscriptionId());
        boolean threeMonth = billingProcessor.isSubscribed(Billing.getThreeMonthSubscriptionId());
        boolean week50offSubscribed = billingProcessor.isSubscribed(Billing.getOneWeek50offSubscriptionId());

        return oldSubscribed ||
                newSubscribed ||
                weekly1Subscribed ||
                weekly2Subscribed ||
                oneWeek ||
                oneMonth ||
                threeMonth ||
                week50offSubscribed;
    }

    private boolean hasValsanoProviderSubscripction() {
        boolean result = false;
        // Active needs both a server result and its isActive flag.
        if (premiumSubscription != null && premiumSubscription.isActive()) {
            result = true;
        }
        return result;
    }

    private boolean hasError() {
        boolean result = false;
        if (throwable != null) {
            result = true;
        }
        return result;
    }

    private boolean isOurProviderEnd() {
        return ourProviderEnd;
    }

    private boolean isGoogleProviderEnd() {
        return googleProviderEnd;
    }

    private boolean hasCallback() {
        return callback != null;
    }

}
