/*
 * Unchecked base type for the etiqueta errors. Because it extends RuntimeException, callers need
 * no throws clause, and one catch of this type also catches each subclass.
 */
package com.ats.etiqueta.exception;

public class EtiquetaException extends RuntimeException {

    private static final long serialVersionUID = 8418461915128971235L;

    public EtiquetaException() {
        super();
    }

    public EtiquetaException(String message, Throwable cause) {
        super(message, cause);
    }

    public EtiquetaException(String message) {
        super(message);
    }

    public EtiquetaException(Throwable cause) {
        super(cause);
    }
}
