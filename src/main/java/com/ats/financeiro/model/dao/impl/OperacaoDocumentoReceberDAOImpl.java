/*
 * Reports whether a receivable-document operation is in use, by counting the DocumentoReceber
 * records and users that reference it.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.OperacaoDocumentoReceberDAO;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.framework.model.dao.acesso.impl.OperacaoDAOImpl;

import org.hibernate.Query;

public class OperacaoDocumentoReceberDAOImpl<Pojo extends OperacaoDocumentoReceber> extends OperacaoDAOImpl<Pojo>
		implements OperacaoDocumentoReceberDAO<Pojo> {

	private static final long serialVersionUID = -7044298200091606336L;

	@Override
	public Boolean verificaOperDocReceberJaUtilizada(Pojo oper) {
		String hql = "select Count(dr.id) " + "from DocumentoReceber dr "
				+ "where (dr.operacao = :param1)";
		Query q = getSession().createQuery(hql);
		q.setEntity("param1", oper);
		
		String hqlUsuario = "select Count(usu.id) from Usuario usu " +
				"\t\t      \t" +
				"\tinner join usu.operacoes oper " +
				"     where oper = :param1" +
				"\t\t\t\t\t";
		Query qUsuario = getSession().createQuery(hqlUsuario);
		qUsuario.setEntity("param1", oper);

		// Because of &&, the user count is fetched only when no receivable document uses the
		// operation. The result is false only when both counts are zero.
		if ((Long) q.uniqueResult() <= 0 && (Long)qUsuario.uniqueResult() <= 0) {
			return false;
		} else {
			return true;
		}
	}

}
