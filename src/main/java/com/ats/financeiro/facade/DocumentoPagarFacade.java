/*
 * Inherits every DocumentoFacade operation for DocumentoPagar subtypes and adds none.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.DocumentoPagar;

public interface DocumentoPagarFacade<Pojo extends DocumentoPagar> extends DocumentoFacade<Pojo> {
}
