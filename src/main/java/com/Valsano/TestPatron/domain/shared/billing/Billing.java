/*
 * Exposes every billing value through its own static getter and keeps the fields private, so
 * product ids are written in one place and callers never reference the strings themselves.
 */
package com.Valsano.TestPatron.domain.shared.billing;

/**
 * Play billing settings: the licence key that purchases are verified with, the merchant id and
 * the ids of the subscription products. The key and merchant id are placeholders, so no purchase
 * verifies against them.
 */
public class Billing {

    private static final String LICENSE_KEY = "";
    private static final String MERCHANT_ID = "";

    /**
     * The billing service matches products by their exact id, so each string here must equal the
     * id registered for that product, character for character; with any other string the product
     * is not found.
     */
    private static final String SUBSCRIPTION_ID = "subscription";
    private static final String NEW_SUBSCRIPTION_ID = "new_subscription";
    /**
     * The two weekly ids and the one-week id are distinct strings, so each is its own product even
     * where the periods look alike.
     */
    private static final String WEEKLY_SUBSCRIPTION_1_ID = "weekly_subscription_1";
    private static final String WEEKLY_SUBSCRIPTION_2_ID = "weekly_subscription_2";
    private static final String ONE_WEEK_SUBSCRIPTION_ID = "one_week_subscription";
    private static final String ONE_MONTH_SUBSCRIPTION_ID = "one_month_subscription";
    private static final String THREE_MONTH_SUBSCRIPTION_ID = "three_month_subscription";
    /**
     * The discounted weekly offer has its own id, and so it is looked up separately from the
     * full-price one-week product.
     */
    private static final String ONE_WEEK_50OFF_SUBSCRIPTION_ID = "one_week_50off_subscription";

    public static String getLicenseKey() {
        return LICENSE_KEY;
    }

    public static String getMerchantId() {
        return MERCHANT_ID;
    }

    public static String getSubscriptionId() {
        return SUBSCRIPTION_ID;
    }

    public static String getNewSubscriptionId() {
        return NEW_SUBSCRIPTION_ID;
    }

    public static String getWeeklySubscription1Id() {
        return WEEKLY_SUBSCRIPTION_1_ID;
    }

    public static String getWeeklySubscription2Id() {
        return WEEKLY_SUBSCRIPTION_2_ID;
    }

    public static String getOneWeekSubscriptionId() {
        return ONE_WEEK_SUBSCRIPTION_ID;
    }

    public static String getOneMonthSubscriptionId() {
        return ONE_MONTH_SUBSCRIPTION_ID;
    }

    public static String getThreeMonthSubscriptionId() {
        return THREE_MONTH_SUBSCRIPTION_ID;
    }

    public static String getOneWeek50offSubscriptionId() {
        return ONE_WEEK_50OFF_SUBSCRIPTION_ID;
    }
}
