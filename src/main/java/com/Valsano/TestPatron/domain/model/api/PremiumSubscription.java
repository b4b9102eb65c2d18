/*
 * Holds a subscription's state and date strings; it reports active only for a state of "true" in
 * any case, and reformats the end date for display.
 */
package com.Valsano.TestPatron.domain.model.api;

import es.sw.date.DateUtil;

public class PremiumSubscription {

    String state;
    String starts_at;
    String ends_at;

    /**
     * Reformats ends_at from the yyyy-MM-dd pattern to dd/MM/yyyy through DateUtil; a null end
     * date gives an empty string.
     */
    public String getFormattedDates() {
        if (ends_at != null) {
            String month = DateUtil.convert(ends_at, "yyyy-MM-dd", "dd/MM/yyyy");
            return month;
        } else {
            return "";
        }

    }

    private boolean hasState() {
        return (state != null);
    }

    /**
     * A missing state counts as inactive, and so does any state other than "true", ignoring case.
     */
    public boolean isActive() {
        if (hasState()) {
            return state.equalsIgnoreCase("true");
        } else {
            return false;
        }
    }
}
