/*
 * Finds customers with no counted sale in a given period, and fetches last-sale data for chosen
 * customers. listaClientesInativos builds a Hibernate Criteria over Cliente with optional route,
 * seller, active and blocked filters. It keeps a customer only when a correlated subquery finds no
 * DoctoPedidoDevolucao in the period whose operation counts as a sale and that is either a
 * non-deleted Pedido or a non-cancelled CupomFiscal. listaVendasClienteInativo applies the same
 * sale rule to given customer ids in batches and returns the latest date and id per customer.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.ClienteInativoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClienteInativoDAOImpl<Pojo extends ClienteInativoAuxiliar> extends HibernateGenericDAO<Pojo, Long> implements ClienteInativoDAO<Pojo> {

	private static final long serialVersionUID = -1978705059830192065L;
	
	private static final Logger logger = LoggerFactory.getLogger(ClienteInativoDAOImpl.class);
			
	public ClienteInativoDAOImpl(){
		
	}
	
	/**
	 * filtro.getPeriodoNaoCompra() is dereferenced without a check, so it must be non-null. The
	 * rows are Cliente entities, returned through the unchecked cast to List<Pessoa>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pessoa> listaClientesInativos(ClienteInativoFilter filtro){
		org.hibernate.Criteria criteriaPessoa = this.getSessao().createCriteria(Cliente.class,"cliente");
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		// Each alias is created only when its filter is set, so an unfiltered query adds no route
		// or seller join.
		if (filtro.getRota() != null){
			criteriaPessoa.createAlias("cliente.rota", "rt");
			criterio.igual("rt.id", filtro.getRota().getId());
		}
		if (filtro.getVendedor() != null){
			criteriaPessoa.createAlias("cliente.vendedor", "vd");
			criterio.igual("vd.id", filtro.getVendedor().getId());
		}
		// A null option or AMBOS leaves the flag unfiltered. SIM compares the flag to true, and
		// any other value compares it to false.
		if (filtro.getOpcaoAtivo() != null &&
				!filtro.getOpcaoAtivo().equals(SimNaoAmbos.AMBOS)){
			criterio.igual("cliente.ativo", filtro.getOpcaoAtivo().equals(SimNaoAmbos.SIM));	
		}
		if (filtro.getListarBloqueados() != null &&
				!filtro.getListarBloqueados().equals(SimNaoAmbos.AMBOS)){
			criterio.igual("cliente.bloqueado", filtro.getListarBloqueados().equals(SimNaoAmbos.SIM));	
		}
		
		// The subquery is correlated on cliente.id, so it is evaluated for each customer row. Both
		// date bounds are inclusive.
		DetachedCriteria subQueryPedido = DetachedCriteria.forClass(DoctoPedidoDevolucao.class,"ped")
						.setProjection(Projections.property("ped.id"))
						.add(Property.forName("ped.pessoa.id").eqProperty("cliente.id"))
						.createAlias("ped.operacao","oper")
						.add(Restrictions.ge("ped.dataPedido", filtro.getPeriodoNaoCompra().getDataInicio()))
						.add(Restrictions.le("ped.dataPedido", filtro.getPeriodoNaoCompra().getDataFinal()))
						.add(Restrictions.eq("oper.consideraVendas", true));
		
		// This matches when the document id is also a Pedido whose excluido is false or null, so a
		// deleted order does not count as a sale.
		DetachedCriteria subQueryPedExcluido = DetachedCriteria.forClass(Pedido.class,"ped2")
						.setProjection(Projections.property("ped2.id"))
						.add(Property.forName("ped2.id").eqProperty("ped.id"))
						.add(Restrictions.or(
										Restrictions.eq("ped2.excluido", false),
										Restrictions.isNull("ped2.excluido")
										));
		
		// Fiscal receipts follow the same rule: the id must be a CupomFiscal that is not marked
		// cancelled.
		DetachedCriteria subQueryCupomCanc = DetachedCriteria.forClass(CupomFiscal.class,"cupom")
				.setProjection(Projections.property("cupom.id"))
				.add(Property.forName("cupom.id").eqProperty("ped.id"))
				.add(Restrictions.or(
								Restrictions.eq("cupom.cancelado", false),
								Restrictions.isNull("cupom.cancelado")
								));
		
		// A document counts as a sale if either check passes. For example, a non-deleted order
		// with no receipt still counts.
		subQueryPedido.add(Restrictions.or(
								Subqueries.exists(subQueryPedExcluido),
								Subqueries.exists(subQueryCupomCanc)
							));
		
		
		// The branch restriction sits inside the subquery, so a customer who bought only at other
		// branches is still listed.
		if (!NullUtil.isEmpty(filtro.getFilial())) {
			subQueryPedido.add(Restrictions.in("ped.filial", filtro.getFilial()));
		}
		
		
		// Negating the subquery is what limits the result to customers without any counted sale.
		criterio.naoExiste(subQueryPedido);
		criteriaPessoa.add(criterio.criterio());
				
		// Each column's campo is passed to Order as a property path, so it must name a Cliente
		// property reachable from the root. Columns without a direction are skipped, and any
		// direction other than ASCENDENTE sorts descending.
		if(!NullUtil.isEmpty(filtro.getColunas())){
			for(int i = 0; i < filtro.getColunas().size(); i++)
			{
				if(filtro.getColunas().get(i).getOrdenacao() != null)
				{
					if(filtro.getColunas().get(i).getOrdenacao() == TipoOrdenacao.ASCENDENTE)
					{
						criteriaPessoa.addOrder(Order.asc( filtro.getColunas().get(i).getCampo() ));
					}
					else
					{
						criteriaPessoa.addOrder(Order.desc( filtro.getColunas().get(i).getCampo() ));
					}	
				}
			}
		}
		
		return criteriaPessoa.list();

	}
	
	
	/**
	 * Returns rows of {max dataPedido, max id, pessoa id}, one per customer with at least one
	 * counted sale; customers without one produce no row. The two maxima are taken separately, so
	 * the latest date and the highest id can come from different documents.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> listaVendasClienteInativo(ArrayList<Long> codClientes) {
		
		if(NullUtil.isEmpty(codClientes)) {
			return Collections.emptyList();
		}
		
		logger.debug("{} clientes a processar.",codClientes);
		
		List<Object[]> listaRetorno = new ArrayList<>();
		
		// Ids go in groups of 100 to keep each IN list bounded. For example, 250 ids give batches
		// of 100, 100 and 50, which means three queries whose rows are concatenated.
		for(List<Long> ids : Iterables.partition(codClientes, 100)) {
			
			Criteria critDadosPedido = this.getSessao().createCriteria(DoctoPedidoDevolucao.class, "venda");
			critDadosPedido.setProjection(Projections.projectionList()
					.add(Projections.max("venda.dataPedido"))
					.add(Projections.max("venda.id"))
					.add(Projections.groupProperty("venda.pessoa.id")));
			
			critDadosPedido.add(Restrictions.in("venda.pessoa.id", ids));
			
			critDadosPedido.createAlias("venda.operacao", "oper");
			critDadosPedido.add(Restrictions.eq("oper.consideraVendas", true));
			
			// This is the same deleted-order and cancelled-receipt rule as in
			// listaClientesInativos, here correlated to the outer venda.id and with no date range.
			DetachedCriteria subQueryPedExcluido = DetachedCriteria.forClass(Pedido.class,"ped2")
					.setProjection(Projections.property("ped2.id"))
					.add(Property.forName("ped2.id").eqProperty("venda.id"))
					.add(Restrictions.or(
									Restrictions.eq("ped2.excluido", false),
									Restrictions.isNull("ped2.excluido")
									));
					
					DetachedCriteria subQueryCupomCanc = DetachedCriteria.forClass(CupomFiscal.class,"cupom")
										.setProjection(Projections.property("cupom.id"))
										.add(Property.forName("cupom.id").eqProperty("venda.id"))
										.add(Restrictions.or(
														Restrictions.eq("cupom.cancelado", false),
														Restrictions.isNull("cupom.cancelado")
														));
					
					critDadosPedido.add(Restrictions.or(
											Subqueries.exists(subQueryPedExcluido),
											Subqueries.exists(subQueryCupomCanc)
											));
			
			List<Object[]> listaParcial = critDadosPedido.list();
			
			listaRetorno.addAll(listaParcial);
		}
		
		return listaRetorno;
	}
	
}
