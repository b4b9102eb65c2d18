/*
 * Holds app-wide constants as static fields: the course address is public and read directly, while
 * the two keys stay private behind their getters.
 */
package com.Valsano.TestPatron.domain.shared;

/**
 * Keys of the outside services and fixed addresses. The keys are placeholders that identify no
 * account.
 */
public class Const {

    /**
     * Theory course page of the partner site, shown when there is no user data to build the
     * personal course address from.
     */
    public static final String PERFACIL_TEORIA_URL = "https://partner.course-site.example:8000/";

    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String AMPLITUDE_API_KEY = "00000000000000000000000000000000";

    /**
     * Callers reach each key only through its getter, so a change of source stays inside this
     * class.
     */
    public static String getAdmobAppID() {
        return ADMOB_APP_ID;
    }

    public static String getAmplitudeApiKey() {
        return AMPLITUDE_API_KEY;
    }
}
