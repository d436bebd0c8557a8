/*
 * Five plain constants; no transition order between them is enforced here.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusTransferencia {
    ABERTA,
    CONFIRMADA_ORIGEM,
    RECUSADA_DESTINO,
    CONFIRMADA_DESTINO,
    CANCELADA
}
