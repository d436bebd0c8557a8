/*
 * Data access for incoming-entry operations. It reports whether an operation is referenced by
 * entry documents or users, and lists key/value pairs of the active operations that are not
 * own-document entries.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.OperacaoEntradaDAO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.dao.acesso.impl.OperacaoDAOImpl;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

import org.hibernate.Query;

public class OperacaoEntradaDAOImpl<Pojo extends OperacaoEntrada> extends OperacaoDAOImpl<Pojo>
		implements OperacaoEntradaDAO<Pojo> {

	private static final long serialVersionUID = 5369404234407963343L;

	@Override
	public Boolean verificaOperEntradaJaUtilizada(Pojo oper) {
		String hql = "select Count(de.id) " + "from DocumentoEntrada de "
				+ "where (de.operacao = :param1)";
		Query q = getSession().createQuery(hql);
		q.setEntity("param1", oper);
		
		String hqlUsuario = "select Count(usu.id) from Usuario usu " +
				"\t\t      \t" +
				"\tinner join usu.operacoes oper " +
				"     where oper = :param1" +
				"\t\t\t\t\t";
		Query qUsuario = getSession().createQuery(hqlUsuario);
		qUsuario.setEntity("param1", oper);

		// Because of &&, the user count runs only when no entry document references the operation.
		// Either count above zero gives true.
		if ((Long) q.uniqueResult() <= 0 && (Long)qUsuario.uniqueResult() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Collection<ChaveValor<String, String>> listaOperacoesEntradaNota(String campoChave, String campoValor) {
		// The two named fields become the key and value of each pair. The cast through
		// Collection<?> retypes the inherited result as pairs of strings.
		return (Collection<ChaveValor<String, String>>) (Collection<?>) listaChaveValor(campoChave, campoValor, new AtsCriterionFactory().
				igual("ativo", true).
				igual("entradaDocProprio", false).criterios());
	}

}
