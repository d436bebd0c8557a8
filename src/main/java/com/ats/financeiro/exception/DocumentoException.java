/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException,
 * so code that throws it needs no throws clause.
 */
package com.ats.financeiro.exception;

public class DocumentoException extends RuntimeException {

    /**
     * With no arguments, both the message and the cause stay null.
     */
    public DocumentoException() {
    }

    public DocumentoException(String message, Throwable cause) {
        super(message, cause);
    }

    public DocumentoException(String message) {
        super(message);
    }

    /**
     * Per Throwable, the message becomes cause.toString() when the cause is non-null.
     */
    public DocumentoException(Throwable cause) {
        super(cause);
    }
}
