/*
 * Gives ValidationException a distinct subtype with no added state or behavior. Each constructor
 * forwards its arguments unchanged to the parent constructor with the same parameters, so a catch
 * block can single out these failures from other validation errors.
 */
package com.ats.documentofiscal.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public class CancelamentoDocumentoFiscalValidationException extends ValidationException {

    /**
     * Kept fixed so that serialized instances stay readable as long as the class stays compatible;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 8131724572002599383L;

    public CancelamentoDocumentoFiscalValidationException() {
        super();
    }

    public CancelamentoDocumentoFiscalValidationException(Collection<?> messages) {
        // The cast to the raw Collection type lets a collection of any element type match the
        // parent's Collection constructor, at the cost of an unchecked conversion.
        super((Collection) messages);
    }

    public CancelamentoDocumentoFiscalValidationException(ListaMensagens msgs, Throwable e) {
        super(msgs, e);
    }

    public CancelamentoDocumentoFiscalValidationException(ListaMensagens msgs) {
        super(msgs);
    }

    /**
     * Takes a prefix as well as the message list; how the prefix is used is left to
     * ValidationException.
     */
    public CancelamentoDocumentoFiscalValidationException(String prefixo, ListaMensagens msgs, Throwable e) {
        super(prefixo, msgs, e);
    }

    public CancelamentoDocumentoFiscalValidationException(String prefixo, ListaMensagens msgs) {
        super(prefixo, msgs);
    }

    public CancelamentoDocumentoFiscalValidationException(String message, Throwable e) {
        super(message, e);
    }

    public CancelamentoDocumentoFiscalValidationException(String message) {
        super(message);
    }

    public CancelamentoDocumentoFiscalValidationException(String[] messages, Throwable e) {
        super(messages, e);
    }

    public CancelamentoDocumentoFiscalValidationException(String[] messages) {
        super(messages);
    }

    /**
     * Wraps an existing ValidationException so it can be thrown again as this subtype.
     */
    public CancelamentoDocumentoFiscalValidationException(ValidationException e) {
        super(e);
    }

}
