/*
 * Tests a reference against null with ==, so equals is never called.
 */
package es.sw.util;

public class NullChecker {

    public static boolean isNull(Object object) {
        return object == null;
    }
}
