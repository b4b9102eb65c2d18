package es.sw.database.exception;

/**
 * Esta excepción es lanzada cuando las sentencias SELECT a la base de datos no obtienen resultados
 */

public class NotFoundException extends Exception {

    public NotFoundException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Leaves the detail message null.
     */
    public NotFoundException() {
    }
}
