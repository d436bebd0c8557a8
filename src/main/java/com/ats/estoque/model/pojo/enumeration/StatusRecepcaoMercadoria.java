/*
 * Two constants, CONFIRMADO and PENDENTE, with no fields or methods.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusRecepcaoMercadoria {
    CONFIRMADO,
    PENDENTE;
}
