/*
 * Guards queries that need a table class by throwing SelectRequireTableClass when the class is
 * null.
 */
package es.sw.database.precondition;

import es.sw.database.exception.SelectRequireTableClass;

public class Preconditions {

    public static void checkClassNotNull(Class clazz){

        if (clazz == null) {
            throw new SelectRequireTableClass();
        }
    }
}
