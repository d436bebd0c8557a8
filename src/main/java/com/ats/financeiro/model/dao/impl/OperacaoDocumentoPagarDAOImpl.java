/*
 * Reports whether a payable-document operation is already in use, counting the DocumentoPagar
 * records that reference it and the users it is assigned to.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.OperacaoDocumentoPagarDAO;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.framework.model.dao.acesso.impl.OperacaoDAOImpl;

import org.hibernate.Query;

public class OperacaoDocumentoPagarDAOImpl<Pojo extends OperacaoDocumentoPagar> extends OperacaoDAOImpl<Pojo>
		implements OperacaoDocumentoPagarDAO<Pojo> {

	private static final long serialVersionUID = 6828485262959791093L;

	@Override
	public Boolean verificaOperDocPagarJaUtilizada(Pojo oper) {
		String hqlDoc = "select Count(dp.id) " + "from DocumentoPagar dp "
				+ "where (dp.operacao = :param1)";
		Query qDoc = getSession().createQuery(hqlDoc);
		qDoc.setEntity("param1", oper);
		
		String hqlUsuario = "select Count(usu.id) from Usuario usu " +
				"\t\t      \t" +
				"\tinner join usu.operacoes oper " +
				"     where oper = :param1" +
				"\t\t\t\t\t";
		Query qUsuario = getSession().createQuery(hqlUsuario);
		qUsuario.setEntity("param1", oper);

		// The user count query runs only when the document count is zero, because &&
		// short-circuits. Any nonzero count returns true.
		if (((Long) qDoc.uniqueResult()).longValue() == 0L && ((Long) qUsuario.uniqueResult()).longValue() == 0L) {
			return false;
		} else {
			return true;
		}
	}

}
