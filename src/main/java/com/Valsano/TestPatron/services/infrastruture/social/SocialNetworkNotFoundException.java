/*
 * Checked exception whose message gets a fixed "not found apk in device" suffix.
 */
package com.Valsano.TestPatron.services.infrastruture.social;

public class SocialNetworkNotFoundException extends Exception {

    public SocialNetworkNotFoundException(String message) {
        super(message + " , not found apk in device");
    }
}
