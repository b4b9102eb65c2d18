package es.sw.database.exception;

/**
 * This exception is throwed when someone tries to build a Select query and forgets to call from method.
 *
 */

public class SelectRequireTableClass extends RuntimeException {

    public SelectRequireTableClass() {
        super("Select require the invokation of the method: from(Class class) before call to any of its query methods");
    }
}
