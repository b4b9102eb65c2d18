/*
 * Declares no members and extends no type, so only its class identity carries meaning.
 */
package es.sw.database.exception;

public class CanNotSaveException {

}
