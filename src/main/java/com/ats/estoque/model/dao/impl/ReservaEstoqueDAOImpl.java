/*
 * Reads and writes stock reservation rows (ReservaEstoque) for one item, grid relationship and
 * branch, treating them as a timeline ordered by dataReserva and then id. Criteria-based methods
 * find a row's neighbours in that order, the latest row, pages of later rows, and rows tied to an
 * origin id and entity. HQL methods project reservations and order documents into auxiliary beans
 * through AliasToBeanResultTransformer. Three private helpers append NOT EXISTS filters to a
 * caller's StringBuilder. They expect the outer alias to be "pojo" and the text to already end
 * inside a WHERE clause.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueRelacionada;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

@SuppressWarnings({ "serial", "unchecked" })
public class ReservaEstoqueDAOImpl<Pojo extends ReservaEstoque> extends HibernateGenericDAO<Pojo, Long> implements ReservaEstoqueDAO<Pojo> {

	private static final long serialVersionUID = -4951045000610679853L;

	@Override
	public void atualizaReservas(List<Pojo> reservas) {
		// Hibernate's saveOrUpdate is applied to each element, so new entities are inserted and
		// entities that already have an identity are updated in the template's session.
		getHibernateTemplate().saveOrUpdateAll(reservas);
	}

	@Override
	public List<Pojo> listaMovimentosPosterior(Pojo pojo, int maxResults, int firstResult) {
		// Selects rows strictly after the given one in (dataReserva, id) order for the same item,
		// grid and branch. For a row dated D with id 10, a row dated D with id 11 and any row
		// dated after D qualify, while a row dated D with id 9 does not.
		Criterion criterion = new AtsCriterionFactory()
				.igual("item", pojo.getItem())
				.igual("relacionamentoGrade", pojo.getRelacionamentoGrade())
				.igual("filial", pojo.getFilial())
				.adicionaCriterio(
						Restrictions.or(
								Restrictions.and(Restrictions.eq("dataReserva", pojo.getDataReserva())
											   , Restrictions.gt("id", pojo.getId()))
							  , Restrictions.gt("dataReserva", pojo.getDataReserva()))
				).criterio();

		// These sort keys match the criterion, so pages move forward through the timeline. The id
		// key makes the order total, so rows sharing a date cannot swap places between pages
		// fetched with different firstResult values.
		Order[] orders = new Order[] {
			Order.asc("dataReserva"),
			Order.asc("id")
		};
		
		return listaPorCriterio(maxResults, firstResult, orders, criterion);
	}

	@Override
	public Pojo buscaReservaEstoqueAnterior(Pojo pojo) {
		// Rows strictly before the given one in (dataReserva, id) order: same date with a lower
		// id, or any earlier date. Of those, the one
		// with the latest date and then the highest id is returned.
		Criterion criterion = new AtsCriterionFactory()
				.igual("item", pojo.getItem())
				.igual("relacionamentoGrade", pojo.getRelacionamentoGrade())
				.igual("filial", pojo.getFilial())
				.adicionaCriterio(
						Restrictions.or(
								Restrictions.and(Restrictions.eq("dataReserva", pojo.getDataReserva())
											   , Restrictions.lt("id", pojo.getId()))
							  , Restrictions.lt("dataReserva", pojo.getDataReserva()))
				).criterio();

		Order[] ordens = new Order[] {
			Order.desc("dataReserva"),
			Order.desc("id")
		};
		
		List<Pojo> crit = listaPorCriterio(1, ordens, criterion);
		// With a limit of one row, the list holds at most the predecessor; an empty list means the
		// given row is the first for its item, grid and branch, and null is returned.
		if (!NullUtil.isEmpty(crit)) {
			return crit.iterator().next();
		}

		return null;
	}
	
	@Override
	public Pojo buscaUltimaReserva(Item item, Filial filial, RelacionamentoGrade relacionamentoGrade) {
		// Applies no date or id bound, so the descending sort with a limit of one returns the last
		// row of the whole timeline for this combination, or null when none exists.
		Criterion criterion = new AtsCriterionFactory()
				.igual("item", item)
				.igual("relacionamentoGrade", relacionamentoGrade)
				.igual("filial", filial)
				.criterio();

		Order[] orders = new Order[] {
			Order.desc("dataReserva"),
			Order.desc("id")
		};
		
		List<Pojo> crit = listaPorCriterio(1, orders, criterion);
		if (!NullUtil.isEmpty(crit)) {
			return crit.iterator().next();
		}

		return null;
	}
	
	@Override
	public Pojo buscaReservaEstoqueAnterior(Item item, RelacionamentoGrade relacionamentoGrade,
			Filial filial, Date data) {
		// The date is filtered through menor and there is no id condition, so this cannot single
		// out one row among several sharing a date the way the pojo overload does. Of the matches,
		// the descending sort with a limit of one gives the latest.
		Criterion criterion = new AtsCriterionFactory()
				.igual("item", item)
				.igual("relacionamentoGrade", relacionamentoGrade)
				.igual("filial", filial)
				.menor("dataReserva", data)
				.criterio();

		Order[] ordens = new Order[] {
			Order.desc("dataReserva"),
			Order.desc("id")
		};
		
		List<Pojo> crit = listaPorCriterio(1, ordens, criterion);
		if (!NullUtil.isEmpty(crit)) {
			return crit.iterator().next();
		}

		return null;
	}

	@Override
	public List<Pojo> listaMovimentosPosterior(Filial filial, Item item, 
											 RelacionamentoGrade relacionamentoGrade, 
											 Date data, int maxResults, int firstResult) {
		// The date-based counterpart of the pojo overload: the bound is maiorIgual on dataReserva
		// with no id condition. Results are sorted ascending by date and id and paged with
		// maxResults and firstResult.
		Criterion criterion = new AtsCriterionFactory()
				.igual("item", item)
				.igual("relacionamentoGrade", relacionamentoGrade)
				.igual("filial", filial)
				.maiorIgual("dataReserva", data)
				.criterio();

		Order[] orders = new Order[] {
			Order.asc("dataReserva"),
			Order.asc("id")
		};
		
		return listaPorCriterio(maxResults, firstResult, orders, criterion);
	}

	@Override
	public Pojo buscaReserva(Item item, Filial filial, 
			RelacionamentoGrade relacionamentoGrade, 
			Date dataReserva, Long idOrigem) {
		// Matches on five fields at once, including the exact reservation date and the origin id.
		Criterion criterion = new AtsCriterionFactory()
				.igual("item", item)
				.igual("relacionamentoGrade", relacionamentoGrade)
				.igual("filial", filial)
				.igual("dataReserva", dataReserva)
				.igual("idOrigem", idOrigem)
				.criterio();

		// Hibernate's uniqueResult returns null when nothing matches and throws
		// NonUniqueResultException when more than one row matches these five fields.
		Criteria crit = criaCriterio().add(criterion);
		return (Pojo) crit.uniqueResult();
	}
	
	@Override
	public List<Pojo> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem) {
		// Only origin entity and origin id are compared, with no branch filter and no sort, so row
		// order is whatever the database returns.
		return NullUtil.listNotNull(criaCriterio().add(
				Restrictions.conjunction()
				.add(Restrictions.eq("entidadeOrigem", entidadeOrigem))
				.add(Restrictions.eq("idOrigem", idOrigem))
		).list());
	}
	
	@Override
	public List<Pojo> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial) {
		// Same origin lookup narrowed to one branch, with rows sorted by tipoReserva in descending
		// order.
		return NullUtil.listNotNull(criaCriterio().add(
				new AtsCriterionFactory()
				.igual("entidadeOrigem", entidadeOrigem)
				.igual("idOrigem", idOrigem)
				.igual("filial", filial)
				.criterio()
		).addOrder(Order.desc("tipoReserva")).list());
	}
	
	@Override
	public List<Pojo> listaBaixaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial) {
		// Keeps only SAIDA rows for the origin and branch, in chronological order with id as
		// tie-break.
		return NullUtil.listNotNull(criaCriterio().add(
				new AtsCriterionFactory()
				.igual("entidadeOrigem", entidadeOrigem)
				.igual("idOrigem", idOrigem)
				.igual("filial", filial)
				.igual("tipoReserva", TipoReserva.SAIDA)
				.criterio()
		).addOrder(Order.asc("dataReserva")).addOrder(Order.asc("id")).list());
	}

	@Override
	public List<ReservaEstoqueAux> listaDados(ReservaEstoqueFilter filtro) {
		// Each select alias must match a property of ReservaEstoqueAux, because
		// AliasToBeanResultTransformer fills the bean by alias name. The three correlated
		// subqueries compare only their entity's id with pojo.idOrigem, so each column is non-null
		// whenever a row of that entity has that id. The query text stops right after the WHERE
		// conditions so that more AND clauses can be appended.
		StringBuilder hql = new StringBuilder()
				.append(" SELECT pojo.id as idReservaEstoque, 							")
				.append(" 		 prod.codigo as codigoProduto,	 						")
				.append("	     prod.descricao as descricaoProduto,					")
				.append("	     grade.descricao as descricaoGrade,						")
				.append("	     pojo.quantidade as quantidade,							")
				.append("	     pojo.dataReserva as dataReserva,						")
				.append("	     (SELECT ped.id FROM Pedido ped 						")
				.append("				WHERE ped.id = pojo.idOrigem) as idPedido,		")
				.append("	     (SELECT sol.id FROM SolicitacaoRemessa sol				")
				.append("				WHERE sol.id = pojo.idOrigem) as idSolicitacao, ")
				.append("	     (SELECT transf.id FROM TransferenciaEstoque transf 	")
				.append("				WHERE transf.id = pojo.idOrigem) as idTransferencia")
				.append("	FROM ReservaEstoque pojo 									")
				.append("		INNER JOIN pojo.item prod								")
				.append("		INNER JOIN pojo.relacionamentoGrade grade				")
				.append(" WHERE pojo.filial.id = :filialID								")
				.append("	AND pojo.tipoReserva = 0									");

		// Each helper appends an independent AND NOT EXISTS, so their order among themselves does
		// not matter. They must run after the WHERE clause and before ORDER BY is appended.
		adicionaSubQueryEliminarReservasComBaixasCorrespondentes(hql);
		adicionaSubQueryEliminarReservasComDespacho(hql);
		adicionaSubQueryEliminarReservasComTransferenciasNaoAbertas(hql);
		
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.igualOpcional("pojo.item", filtro.getItem())
				  .igualOpcional("pojo.relacionamentoGrade", filtro.getRelacionamentoGrade());

		// Skipping the append when the builder yields no text keeps a bare " AND " out of the
		// query when the filter has neither item nor grid set.
		if (!hqlBuilder.toHQL().isEmpty()) {
			hql.append(new StringBuilder(" AND ")
					.append(hqlBuilder.toHQL())
			.toString());
		}

		// ORDER BY has to be appended last, after every optional condition.
		hql.append(" ORDER BY prod.codigo, pojo.dataReserva, pojo.id						");
		
		// filtro.getFilial() is dereferenced directly, so a filter without a branch fails here
		// with a NullPointerException.
		Query query = getSession().createQuery(hql.toString())
				.setParameter("filialID", filtro.getFilial().getId())
				.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueAux.class));
		
		Map<String, Object> params = hqlBuilder.getParams();
		
		// Binds the named parameters the builder generated for its optional conditions; their
		// names must not clash with filialID.
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		// Each result row arrives as a ReservaEstoqueAux built by the transformer.
		return query.list();
	}

	// Drops a reservation when a remittance request item that references it is linked to a
	// transfer item whose transfer has statusTransferencia other than 0.
	private void adicionaSubQueryEliminarReservasComTransferenciasNaoAbertas(StringBuilder hql) {
		hql.append("	AND NOT EXISTS 															")
		   .append("		(SELECT solIt.id FROM SolicitacaoRemessaItem solIt						")
		   .append("				INNER JOIN solIt.transferenciaEstoqueItem transIt				")
		   .append("				INNER JOIN solIt.reserva res									")
		   .append("				INNER JOIN transIt.transferenciaEstoque trans					")
		   .append("			WHERE res.id = pojo.id and trans.statusTransferencia <> 0)			");
	}
	
	// Drops a reservation once any dispatch item points, through its remittance request item, at
	// that reservation.
	private void adicionaSubQueryEliminarReservasComDespacho(StringBuilder hql) {
		hql.append("	AND NOT EXISTS 															")
		   .append("		(SELECT despIt.id FROM DespachoMercadoriaItem despIt					")
		   .append("				INNER JOIN despIt.solicitacaoRemessaItem solIt					")
		   .append("				INNER JOIN solIt.reserva res									")
		   .append("			WHERE res.id = pojo.id)												");
	}
	
	// Drops a reservation when a row with tipoReserva 1 exists with the same origin id, origin
	// entity, item, grid, branch and exactly the same quantity. For example, a reservation of 5
	// units for origin 42 is dropped by a matching type 1 row of 5 units but kept if that row has
	// 3 units.
	private void adicionaSubQueryEliminarReservasComBaixasCorrespondentes(StringBuilder hql) {
		hql.append("	AND NOT EXISTS 															")
		   .append("		(SELECT res.idOrigem FROM ReservaEstoque res							")
		   .append("			WHERE res.tipoReserva = 1											")
		   .append("				AND res.idOrigem = pojo.idOrigem								")
		   .append("				AND res.item = pojo.item										")
		   .append("				AND res.relacionamentoGrade = pojo.relacionamentoGrade 			")
		   .append("				AND res.filial = pojo.filial									")
		   .append("				AND res.entidadeOrigem = pojo.entidadeOrigem					")
		   .append("				AND res.quantidade = pojo.quantidade)							")
		   ;
	}
	
	@Override
	public List<ReservaEstoqueRelacionada> buscaReservasRelacionadas (Long idOrigem, Long idReserva) {
		// Gathers reservations related to an origin, excluding the reservation idReserva itself.
		// This first query takes rows whose idOrigem equals the given id directly. Both queries
		// apply the same three exclusion helpers.
		StringBuilder hql = new StringBuilder()
				.append(" SELECT it.codigo as codigoProduto,					    			")
				.append(" 		 it.descricao as descricaoProduto,	        				")
				.append(" 	     grade.descricao as descricaoGrade,  						")
				.append(" 	     pojo.dataReserva as dataReserva,       					")
				.append(" 	     pojo.quantidade as quantidade,       						")
				.append(" 	     fil.codigoFilial as codigoFilial,    						")
				.append(" 	     fil.nome as nomeFilial     		  						")
				.append(" 	FROM ReservaEstoque pojo										")
				.append(" 		INNER JOIN pojo.item it										")
				.append(" 		INNER JOIN pojo.relacionamentoGrade grade					")
				.append(" 		INNER JOIN pojo.filial fil									")
				.append(" WHERE pojo.id <> :idReserva										")
				.append(" 	AND pojo.idOrigem = :idOrigem									");

		adicionaSubQueryEliminarReservasComBaixasCorrespondentes(hql);
		adicionaSubQueryEliminarReservasComDespacho(hql);
		adicionaSubQueryEliminarReservasComTransferenciasNaoAbertas(hql);

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idReserva", idReserva)
		.setParameter("idOrigem", idOrigem)
		.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueRelacionada.class));

		List<ReservaEstoqueRelacionada> retorno = NullUtil.listNotNull(query.list());
		
		// This second query takes rows whose origin is a transfer reached from a solicitation of
		// the DoctoPedidoDevolucao whose id is idOrigem.
		StringBuilder hqlTrans = new StringBuilder()
				.append(" SELECT it.codigo as codigoProduto,					    			")
				.append(" 		 it.descricao as descricaoProduto,	        				")
				.append(" 	     grade.descricao as descricaoGrade,  						")
				.append(" 	     pojo.dataReserva as dataReserva,       					")
				.append(" 	     pojo.quantidade as quantidade,       						")
				.append(" 	     fil.codigoFilial as codigoFilial,    						")
				.append(" 	     fil.nome as nomeFilial     		  						")
				.append(" 	FROM ReservaEstoque pojo										")
				.append(" 		INNER JOIN pojo.item it										")
				.append(" 		INNER JOIN pojo.relacionamentoGrade grade					")
				.append(" 		INNER JOIN pojo.filial fil									")
				.append(" WHERE pojo.id <> :idReserva										")
				.append(" 	AND EXISTS (SELECT docto.id FROM DoctoPedidoDevolucao docto		")
				.append(" 					INNER JOIN docto.solicitacoes solicit			")
				.append(" 					INNER JOIN solicit.transferencia transf			")
				.append(" 				WHERE transf.id = pojo.idOrigem						")
				.append(" 					AND docto.id = :idOrigem)						");
		
		adicionaSubQueryEliminarReservasComBaixasCorrespondentes(hqlTrans);
		adicionaSubQueryEliminarReservasComDespacho(hqlTrans);
		adicionaSubQueryEliminarReservasComTransferenciasNaoAbertas(hqlTrans);

		Query queryTransf = getSession().createQuery(hqlTrans.toString());
		queryTransf.setParameter("idReserva", idReserva)
		.setParameter("idOrigem", idOrigem)
		.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueRelacionada.class));

		// The two result sets are concatenated without removing duplicates and without sorting.
		retorno.addAll(NullUtil.listNotNull(queryTransf.list()));
		
		return retorno;
	}

	@Override
	public ReservaEstoqueDadosPedido buscaDadosPedido(Long idPedido) {
		// Looks up header data for one order by id. The aliases map onto
		// ReservaEstoqueDadosPedido, and the result is null when no order has that id.
		StringBuilder hql = new StringBuilder()
				.append(" SELECT docto.id as id,    					    			")
				.append(" 		 docto.codigoPedido as codigoPedido,        		")
				.append(" 	     docto.dataPedido as dataPedido,       				")
				.append(" 	     fil.codigoFilial as codigoFilial,    				")
				.append(" 	     fil.nome as nomeFilial     		  				")
				.append(" 	FROM DoctoPedidoDevolucao docto							")
				.append(" 		INNER JOIN docto.filial fil							")
				.append(" Where docto.id = :idPedido        				            ");

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idPedido", idPedido)
		.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosPedido.class));

		return (ReservaEstoqueDadosPedido) query.uniqueResult();
	}
	
	@Override
	public ReservaEstoqueDadosPedido buscaDadosPedidoPelaReserva(Long idReserva) {
		// Reaches the order through its solicitations and their items, matching the item whose
		// reservation has the given id. If the joins produce more than one row, uniqueResult
		// throws NonUniqueResultException.
		StringBuilder hql = new StringBuilder()
				.append(" SELECT docto.id as id,    					    			")
				.append(" 		 docto.codigoPedido as codigoPedido,        		")
				.append(" 	     docto.dataPedido as dataPedido,       				")
				.append(" 	     fil.codigoFilial as codigoFilial,    				")
				.append(" 	     fil.nome as nomeFilial     		  				")
				.append(" 	FROM DoctoPedidoDevolucao docto							")
				.append(" 		INNER JOIN docto.filial fil							")
				.append(" 		INNER JOIN docto.solicitacoes sol					")
				.append(" 		INNER JOIN sol.itens itSol							")
				.append(" Where itSol.reserva.id = :idReserva                       ");

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idReserva", idReserva)
		.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosPedido.class));

		return (ReservaEstoqueDadosPedido) query.uniqueResult();
	}

	@Override
	public ReservaEstoqueDadosPedido buscaDadosPedidoPelaTransferencia(Long idTransferencia) {
		// The EXISTS ties each joined solicitation to one that belongs to the given transfer and
		// whose codigoPedidoOrigem equals the order's codigoPedido. Orders are therefore matched
		// through both the transfer and the order code.
		StringBuilder hql = new StringBuilder()
				.append(" SELECT docto.id as id,    					    			    	")
				.append(" 		 docto.codigoPedido as codigoPedido,        				")
				.append(" 	     docto.dataPedido as dataPedido,       						")
				.append(" 	     fil.codigoFilial as codigoFilial,    						")
				.append(" 	     fil.nome as nomeFilial     		  						")
				.append(" 	FROM DoctoPedidoDevolucao docto									")
				.append(" 		INNER JOIN docto.filial fil									")
				.append(" 		INNER JOIN docto.solicitacoes solicit						")
				.append(" Where EXISTS (SELECT sol.id FROM SolicitacaoRemessa sol				")
				.append("				WHERE sol.codigoPedidoOrigem = docto.codigoPedido       ")
				.append("					and sol.transferencia.id = :idTransferencia	        ")
				.append("					and sol.id = solicit.id)				        	");

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idTransferencia", idTransferencia)
		.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosPedido.class));

		// As in the other order lookups, the result is null when nothing matches, and uniqueResult
		// throws if more than one row comes back.
		return (ReservaEstoqueDadosPedido) query.uniqueResult();
	}
}
