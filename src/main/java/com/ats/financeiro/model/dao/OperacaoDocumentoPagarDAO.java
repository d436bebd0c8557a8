/*
 * Extends the shared operation DAO with a check for whether a payable-document operation is
 * already used.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.framework.model.dao.acesso.OperacaoDAO;

public interface OperacaoDocumentoPagarDAO<Pojo extends OperacaoDocumentoPagar> extends OperacaoDAO<Pojo> {

	Boolean verificaOperDocPagarJaUtilizada(Pojo operacaoDocumentoPagar);
}
