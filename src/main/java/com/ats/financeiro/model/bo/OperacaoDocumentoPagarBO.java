/*
 * Narrows OperacaoDocumentoBO to OperacaoDocumentoPagar subtypes without adding members.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;

public interface OperacaoDocumentoPagarBO<Pojo extends OperacaoDocumentoPagar> extends OperacaoDocumentoBO<Pojo> {

}
