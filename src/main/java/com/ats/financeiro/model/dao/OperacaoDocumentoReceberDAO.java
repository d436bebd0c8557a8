/*
 * Adds to the shared operation DAO a boxed-Boolean check of whether a receivable-document
 * operation is already used.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.framework.model.dao.acesso.OperacaoDAO;

public interface OperacaoDocumentoReceberDAO<Pojo extends OperacaoDocumentoReceber> extends OperacaoDAO<Pojo> {

	Boolean verificaOperDocReceberJaUtilizada(Pojo operacaoDocumentoReceber);
}
