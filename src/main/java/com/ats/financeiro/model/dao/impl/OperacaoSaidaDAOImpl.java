/*
 * Data access for outgoing operations. It checks four places where an operation can be referenced,
 * finds the active operation flagged for returning orders to stock, and lists active
 * purchase-return operations as id/description pairs.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.OperacaoSaidaDAO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.dao.acesso.impl.OperacaoDAOImpl;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.Query;

public class OperacaoSaidaDAOImpl<Pojo extends OperacaoSaida> extends OperacaoDAOImpl<Pojo>
		implements OperacaoSaidaDAO<Pojo> {

	private static final long serialVersionUID = 8803383851712922934L;

	@Override
	public Boolean verificaOperSaidaJaUtilizada(Pojo oper) {
		String hqlDoc = "select Count(ds.id) " + "from DocumentoSaida ds "
				+ "where (ds.operacao = :param1)";
		Query qDoc = getSession().createQuery(hqlDoc);
		qDoc.setEntity("param1", oper);

		String hqlPedido = "select Count(p.id) " + "from Pedido p "
				+ "where (p.operacao = :param1)";
		Query qPedido = getSession().createQuery(hqlPedido);
		qPedido.setEntity("param1", oper);

		String hqlCupom = "select Count(cf.id) " + "from CupomFiscal cf "
				+ "where (cf.operacao = :param1)";
		Query qCupom = getSession().createQuery(hqlCupom);
		qCupom.setEntity("param1", oper);


		String hqlUsuario = "select Count(usu.id) from Usuario usu " +
				"\t\t      \t" +
				"\tinner join usu.operacoes oper " +
				"     where oper = :param1" +
				"\t\t\t\t\t";
		Query qUsuario = getSession().createQuery(hqlUsuario);
		qUsuario.setEntity("param1", oper);

		// Each count is fetched in order (documents, orders, fiscal coupons, users), and
		// evaluation stops at the first nonzero one. The method returns false only when all four
		// are zero.
		if (((Long) qDoc.uniqueResult()).longValue() == 0L && ((Long) qPedido.uniqueResult()).longValue() == 0L
				&& ((Long) qCupom.uniqueResult()).longValue() == 0L
				&& ((Long) qUsuario.uniqueResult()).longValue() == 0L) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Pojo buscaOperacaoPedidoDevolucao() {
		StringBuilder hql = new StringBuilder();
		hql.append(" select oper from OperacaoSaida oper ").
			append(" where oper.pedidoDevolucaoAoEstoque = true ").
			append(" and oper.ativo = true");
		Query query = getSession().createQuery(hql.toString());
		// setMaxResults(1) keeps uniqueResult from failing when several active operations carry
		// the flag, and the result is null when none does. No order is set, so which of several
		// matches is returned is not fixed.
		return (Pojo) query.setMaxResults(1).uniqueResult();
	}

	@Override
	public List<ChaveValor<Long, String>> chaveValorDevolucao(){
		// Yields id as key and descricao as value for active operations marked as purchase
		// returns. The raw List cast adapts the inherited result type.
		return (List) listaChaveValor("id", "descricao", new AtsCriterionFactory().
				igual("ativo", true).
				igual("devolucaoCompra", true).criterios());
	}

}
