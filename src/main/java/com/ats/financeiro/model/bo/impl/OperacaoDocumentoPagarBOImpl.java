/*
 * Blocks deletion of a payable-document operation that movements already use. The DAO reports
 * whether the operation is in use, and the error message suggests marking it inactive instead.
 * Otherwise the deletion passes to OperacaoDocumentoBOImpl, which traces it and delegates to the
 * generic operation BO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoDocumentoPagarBO;
import com.ats.financeiro.model.dao.OperacaoDocumentoPagarDAO;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

/**
 * The BO pattern.
 * 
 * @param <Pojo> POJO type
 */
public class OperacaoDocumentoPagarBOImpl<Pojo extends OperacaoDocumentoPagar> extends OperacaoDocumentoBOImpl<Pojo> implements OperacaoDocumentoPagarBO<Pojo> {
	private static final long serialVersionUID = -4295097845801496185L;

	@Override
	public boolean exclui(Pojo pojo) {

		// The generic DAO is cast to the payable-operation DAO to reach its usage query.
		OperacaoDocumentoPagarDAO<Pojo> oper = (OperacaoDocumentoPagarDAO<Pojo>) getDao();

		if (oper.verificaOperDocPagarJaUtilizada(pojo)) {

			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Esta operação de documento a pagar não pode ser excluída pois já foi utilizada em movimentações. Sugestão: Marque esta operação como inativa.");

			// The message is handed to ValidationUtil.trataMensagens before super.exclui is
			// reached.
			ValidationUtil.trataMensagens(msg);
		}

		return super.exclui(pojo);
	}
}
