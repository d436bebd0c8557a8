/*
 * Kinds of NFe event, with no fiscal-file code attached.
 */
package com.ats.jnfe.pojo.enumeration;

public enum TipoEventoNFE {

    CANCELAMENTO,
    CARTA_CORRECAO,

    MANIFESTO_DESTINATARIO,
    OUTROS;
}
