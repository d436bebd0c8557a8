/*
 * Implements contestation persistence with Hibernate. It sums paid prices with a Criteria
 * projection, searches contestations by period and type, and runs two HQL statements that read or
 * bulk-delete contestation items reached from a return order code through its service activations.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.dao.telefonia.ContestacaoDAO;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.ItemExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ContestacaoDAOImpl extends HibernateGenericDAO<Contestacao, Long> implements ContestacaoDAO {

	private static final long serialVersionUID = -8838363639870544606L;

	@Override
	public BigDecimal totalPricePago (PedidoItemTelefonia pit) {
		// Only price extract items are summed; calculaTotalPrice takes the extract class as a
		// parameter, so the same sum can run over another ItemExtrato subclass.
		return calculaTotalPrice(ItemExtratoPrice.class, pit);
	}
	
	private BigDecimal calculaTotalPrice (Class<? extends ItemExtrato> classe, PedidoItemTelefonia pit) {

		// Starting from zero covers the case of no matching rows, where the SUM projection yields
		// null; for two price items of 10.00 and 5.50 the result is 15.50.
		BigDecimal retorno = new BigDecimal(0);
		// Restricts by the order item's id, so pit must be non-null.
		Object totComissao = getSession().createCriteria(classe)
			.add(Restrictions.eq("pedidoItemTelefonia.id", pit.getId()))
			.setProjection(Projections.sum("valor")).uniqueResult();
		
		if (totComissao != null){
			retorno = retorno.add((BigDecimal) totComissao);
		}
		
		return retorno;
	}

	/**
	 * Buscar as contestacoes do periodo, opcionalmente filtradas pelo tipo
	 */
	@Override
	public Collection<Contestacao> buscaContestacoesNoPeriodo (Periodo periodo, TipoContestacao tipoContestacao) {
		
		Criteria crit = getSession().createCriteria(Contestacao.class)
				.add(new AtsCriterionFactory()
				.periodoOpcional("data", periodo)
				.igualOpcional("tipo", tipoContestacao)
				.criterio()
		);
		
		return crit.list();
	}

	@Override
	public List<ContestacaoItem> buscaContestacaoItem(Integer codigoPedido) {

		StringBuilder hql = new StringBuilder();

		// Nested subqueries go from a return order (DoctoPedidoDevolucao) found by its code to its
		// service activations and then to their contestation items. The code is written into the
		// query text, and a null code becomes the literal null, which matches no row.
		hql.append(new StringBuilder("select contItem")
			.append(" from ContestacaoItem contItem ")
			.append(" where contItem.ativacoesServicos in (select ativServ.id from AtivacoesServicos ativServ ")
			.append(" where ativServ.pedido in (select ped.id from DoctoPedidoDevolucao ped ")
			.append(" where ped.codigoPedido = ").append(codigoPedido).append("))")
		.toString());
		
		Query query = getSession().createQuery(hql.toString());
		
		return query.list();
	}

	@Override
	public void excluiContestacaoItem(Integer codigoPedido) {

		StringBuilder hql = new StringBuilder();

		// Follows the same path as the read above, but as a bulk HQL delete that runs directly in
		// the database, applies no cascades, and leaves ContestacaoItem objects already loaded in
		// the session untouched.
		hql.append(new StringBuilder("delete from ContestacaoItem contItem ")
			.append(" where contItem.ativacoesServicos in (select ativServ.id from AtivacoesServicos ativServ ")
			.append(" where ativServ.pedido in (select ped.id from DoctoPedidoDevolucao ped ")
			.append(" where ped.codigoPedido = ").append(codigoPedido).append("))")
		.toString());
		
		Query query = getSession().createQuery(hql.toString());
		
		// The number of deleted rows returned by executeUpdate is discarded.
		query.executeUpdate();
	}

}
