/*
 * Payable-document facade with no members of its own; all behavior comes from DocumentoFacadeImpl,
 * typed to DocumentoPagar.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DocumentoPagarFacade;
import com.ats.financeiro.model.pojo.DocumentoPagar;

public class DocumentoPagarFacadeImpl<Pojo extends DocumentoPagar> extends DocumentoFacadeImpl<Pojo> implements DocumentoPagarFacade<Pojo> {

}
