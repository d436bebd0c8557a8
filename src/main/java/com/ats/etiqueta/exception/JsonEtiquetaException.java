/*
 * Etiqueta exception for JSON errors. Constructors that take a Jackson JsonProcessingException
 * append the parser's reported location, in parentheses, to the message. A plain Throwable gets
 * the fixed "(falha de leitura)" suffix instead.
 */
package com.ats.etiqueta.exception;

import org.codehaus.jackson.JsonProcessingException;

public class JsonEtiquetaException extends EtiquetaException {

    private static final long serialVersionUID = 2936768748720371544L;

    private static final String MENSAGEM_PADRAO = "Erro ao processar o JSON da etiqueta";

    public JsonEtiquetaException() {
        super(MENSAGEM_PADRAO);
    }

    public JsonEtiquetaException(String msg, JsonProcessingException e) {
        super(msg + linhaColuna(e), e);
    }

    public JsonEtiquetaException(String msg) {
        super(msg);
    }

    public JsonEtiquetaException(Throwable e) {
        super(MENSAGEM_PADRAO + " (falha de leitura)", e);
    }

    public JsonEtiquetaException(JsonProcessingException e) {
        super(MENSAGEM_PADRAO + linhaColuna(e), e);
    }

    /**
     * Concatenation uses the location's toString. If getLocation returns null, the appended text
     * reads " (null)".
     */
    private static String linhaColuna(JsonProcessingException e) {
        return " ("+e.getLocation()+")";
    }
}
