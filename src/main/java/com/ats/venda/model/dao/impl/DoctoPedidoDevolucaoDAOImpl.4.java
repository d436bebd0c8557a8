package com.ats.venda.model.dao.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao>
		extends HibernateExcluidoDAO<Pojo, Long>
		implements DoctoPedidoDevolucaoDAO<Pojo> {

	private static final Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;
			if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
				// The item join is named "pojo", so any clause on "pojo" applies to the item, not
				// the document. Ids repeat once per matching item.
				hql.append("select doc.id from DoctoPedidoDevolucao doc "
						+"inner join doc.itens pojo\n");
			} else if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
				// Distinct removes the repeats caused by the item and additional-seller joins. The
				// left join keeps orders with no additional sellers.
				hql.append(  "select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n"
							+"from DoctoPedidoDevolucao pojo \n"
							+"inner join pojo.itens item \n"
							+"left join pojo.vendedoresAdicionais venAdc \n");
			} else {
				super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
			}
		} else if (filtro != null && filtro instanceof ConsultaVendasProdutoFilter) {
			// No distinct here, so a document is returned once per matching item.
			hql.append("select pojo from DoctoPedidoDevolucao pojo inner join pojo.itens item\n");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}

	@Override
	protected Paginator<Pojo> paginatorListaOrdenada(SearchFilter filtro, String hqlString, Map<String, Object> params) {
		// Only the client-sales query is paged by ids. Other filters use the inherited paging.
		if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			return paginatorConsultaVendasCliente(filtro, hqlString, params);
		}
		return super.paginatorListaOrdenada(filtro, hqlString, params);
	}

	private Paginator<Pojo> paginatorConsultaVendasCliente(SearchFilter filtro, String hqlString, Map<String, Object> params) {
		// Ids come in page order; the entities are loaded in a second query, with joins only for
		// that page.
		return super.paginatorListaOrdenadaPorIds(filtro, hqlString, params, new Function<List<Long>, List<Pojo>>() {
			@Override
			public List<Pojo> apply(List<Long> idsPagina) {
				Criteria crit = null;
				try {
					crit = criaCriterio("ped")
							.createAlias("ped.pessoa", "pes", CriteriaSpecification.LEFT_JOIN)
							.createAlias("ped.encerramento", "enc", CriteriaSpecification.LEFT_JOIN)
							.createAlias("enc.formasPagamento", "fpg", CriteriaSpecification.LEFT_JOIN)
							.createAlias("ped.frete", "frt", CriteriaSpecification.LEFT_JOIN)
							.setFetchMode("pes", FetchMode.JOIN)
							.setFetchMode("enc", FetchMode.JOIN)
							.setFetchMode("enc.documento", FetchMode.JOIN)
							.setFetchMode("fpg", FetchMode.JOIN)
							.setFetchMode("fpg.encerramento", FetchMode.JOIN)
							.setFetchMode("frt", FetchMode.JOIN)
							.setFetchMode("frt.pedido", FetchMode.JOIN)
							.setFetchMode("ped.relacoesEstoque", FetchMode.SELECT)
							.setFetchMode("ped.acoesUsuarios", FetchMode.SELECT)
							.add(Restrictions.in("id", idsPagina))
							.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
							.setFlushMode(FlushMode.MANUAL);

					List<Pojo> pagina = crit.list();
					// An IN list does not keep order, so the page is re-sorted to the order of
					// idsPagina.
					DAOUtil.ordenaPorIds(pagina, idsPagina);
					return pagina;
				} catch (RuntimeException e) {
					// crit is still null here if building the criteria failed. The error is logged
					// with the ids and then rethrown unchanged.
					logger.error(MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}",
							idsPagina, crit, e.getLocalizedMessage()));
					throw e;
				}
			}
		});
	}

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		// Finds the order whose closing has a payment form tied to the given financial document
		// through any of four routes: receivable, card financing, financing or convenio. The same
		// parameter feeds all four. documento must not be null. The tabs are only whitespace.
		StringBuilder hql = new StringBuilder()
				.append("SELECT pojo.id as id, pojo.codigoPedido as numeroOrigem FROM\t\t\t\t\t")
				.append(getPersistentClass().getCanonicalName() + " pojo ")
				.append("\tWHERE pojo.encerramento.id = (\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tSELECT enc.id from Encerramento enc \t\t\t\t\t\t\t\t\t\t")
				.append("\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t")
				.append("\twhere formPag.id in(select pagRec.id from PagamentoPedidoReceber pagRec\t\t")
				.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append("   or formPag.id in(select pagCart.id from PagamentoPedidoCartao pagCart\t\t")
				.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append("   or formPag.id in(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t")
				.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append("   or formPag.id in(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t")
				.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append(")\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

		Query query = getSessao().createQuery(hql.toString())
				.setParameter("documento_id", documento.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(OrigemDocLiquidacaoAuxiliar.class))
				.setMaxResults(1);

		return (OrigemDocLiquidacaoAuxiliar) query.uniqueResult();
	}

	@Override
	public List<VendaAcumuladaAuxiliar> vendasAcumuladas(VendaAcumuladaFilter filtro) {
		Criteria criteria = getSessao().createCriteria(DoctoPedidoDevolucao.class, "ped");

		// "enc" is joined only in billing-date mode, because only then does
		// filtragemVendaAcumulada refer to it. The inner join drops orders without a closing in
		// that mode.
		if (filtro.getTipoPeriodoVenda() == null || filtro.getTipoPeriodoVenda() == TipoPeriodoVenda.DATA_FATURAMENTO) {
				criteria.createAlias("ped.encerramento", "enc");
		}
		criteria.createAlias("ped.itens", "pIt")
		.createAlias("pIt.item", "item")
		.createAlias("item.grupo", "grupo", CriteriaSpecification.LEFT_JOIN)
		.createAlias("item.subGrupo", "subGrupo", CriteriaSpecification.LEFT_JOIN)
		.createAlias("item.familia", "familia", CriteriaSpecification.LEFT_JOIN)
		.createAlias("ped.frete", "frete", CriteriaSpecification.LEFT_JOIN)
		.createAlias("ped.operacao", "operacaoSaida", CriteriaSpecification.LEFT_JOIN)
		.setProjection(Projections.projectionList()
				.add(Projections.property("ped.totalPedido"))
				.add(Projections.property("frete.valor"))
				.add(Projections.property("pIt.totalItemRateado")))
				.add(filtragemVendaAcumulada(filtro))
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = -2620961612396490395L;
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						VendaAcumuladaAuxiliar aux = new VendaAcumuladaAuxiliar();
						aux.setTotalPedido(BigDecimalUtil.currency((Number)tuple[0]));
						aux.setFretePedido(BigDecimalUtil.currency((Number)tuple[1]));
						aux.setTotalItem(BigDecimalUtil.currency((Number)tuple[2]));
						return aux;
					}
				});

		criteria.add(new AtsCriterionFactory().nuloOuFalso("ped.excluido").criterio());
		criteria.add(new AtsCriterionFactory().nuloOuFalso("operacaoSaida.pedidoDevolucaoAoEstoque").criterio());
		criteria.add(new AtsCriterionFactory()
				.dentre("grupo.codigo", filtro.getGrupos())
				.dentre("subGrupo.codigo", filtro.getSubGrupos())
				.dentre("familia.codigo", filtro.getFamilias()).criterio());

		// Any other status, or null, adds no billing filter.
		if(filtro.getStatus() != null){
			if(filtro.getStatus().equals(StatusPedido.FATURADO)){
				criteria.add(new AtsCriterionFactory().igual("ped.faturado", true).criterio());
			} else if(filtro.getStatus().equals(StatusPedido.NAO_FATURADO)){
				criteria.add(new AtsCriterionFactory().igual("ped.faturado", false).criterio());
			}
		}

		return criteria.list();
	}

	@Override
	public List<BigDecimal> vendasDevolucao(VendaAcumuladaFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT pIt.totalItemRateado\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("FROM PedidoDevolucaoEstoque pedDevEstoque\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("   LEFT JOIN pedDevEstoque.encerramento enc\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tINNER JOIN pedDevEstoque.itens pIt\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tINNER JOIN pIt.item item\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN item.grupo grupo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN item.subGrupo subGrupo\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN item.familia familia\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("WHERE pedDevEstoque.operacao in (\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tSELECT op FROM OperacaoSaida op\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t\tWHERE op.consideraVendas = true\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t\t\tAND op.id = pedDevEstoque.operacao.id\t\t\t\t\t\t\t\t\t\t")
				.append("\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" AND COALESCE(pedDevEstoque.excluido, false) = false \t\t\t\t\t\t\t\t\t");

		// Same date-field rule as filtragemVendaAcumulada. In billing mode the left-joined closing
		// still has to exist, because its date is compared.
		if (filtro.getTipoPeriodoVenda() != null && filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO) {
			hql.append(" AND pedDevEstoque.dataPedido >= :dataInicio AND pedDevEstoque.dataPedido <= :dataFinal\t");
		} else {
			hql.append(" AND enc.dataEncerramento >= :dataInicio AND enc.dataEncerramento <= :dataFinal\t\t\t");
		}

		if(!NullUtil.isEmpty(filtro.getFiliais())) {
			Collection<Long> filiais = new ArrayList<>();
			for (Filial filial : filtro.getFiliais()) {
				filiais.add(filial.getId());
			}
			// Branch ids are written into the query, e.g. [3, 7] becomes "3, 7".
			hql.append(new StringBuilder( 	" AND pedDevEstoque.filial in (").
											append(filiais.toString().replaceAll("\\[|\\]", "")).
											append(")").
											toString());
		}

		// Each of these clauses must stay paired with its setParameterList below. Hibernate
		// rejects a parameter that is missing from the query, and also one that is declared but
		// never set.
		if(!NullUtil.isEmpty(filtro.getGrupos())) {
			hql.append(" AND grupo.codigo in (:grupos)");
		}

		if(!NullUtil.isEmpty(filtro.getSubGrupos())) {
			hql.append(" AND subGrupo.codigo in (:subGrupos)");
		}

		if(!NullUtil.isEmpty(filtro.getFamilias())) {
			hql.append(" AND familia.codigo in (:familias)");
		}

		if(filtro.getStatus() != null){
			if(filtro.getStatus().equals(StatusPedido.FATURADO)){
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = true\t\t\t\t\t\t\t\t\t");
			} else if(filtro.getStatus().equals(StatusPedido.NAO_FATURADO)){
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = false\t\t\t\t\t\t\t\t");
			}
		}

		// getPeriodo() must be non-null here; both of its dates are bound unconditionally.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		if(!NullUtil.isEmpty(filtro.getGrupos())) {
			query.setParameterList("grupos", filtro.getGrupos());
		}
		if(!NullUtil.isEmpty(filtro.getSubGrupos())) {
			query.setParameterList("subGrupos", filtro.getSubGrupos());
		}
		if(!NullUtil.isEmpty(filtro.getFamilias())) {
			query.setParameterList("familias", filtro.getFamilias());
		}
			query.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					// Expects totalItemRateado to come back as Double. Each item value is rounded
					// to 2 places, giving one value per returned item.
					return (BigDecimalUtil.currency((Double) tuple[0], 2));
				}
			});
		return query.list();
	}

	@Override
	public Double totalTrocas(VendaAcumuladaFilter filtro) {
		// Sums exchanged item totals whose exchange closing belongs to some order passing the
		// sales filter. SUM over no rows gives null, not zero.
		Criteria criteria = getSessao().createCriteria(ItemTrocado.class, "itr")
				.createAlias("itr.item", "item")
				.createAlias("item.grupo", "grupo", CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.subGrupo", "subGrupo", CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.familia", "familia", CriteriaSpecification.LEFT_JOIN)
				.createAlias("itr.troca", "tro")
				.setProjection(Projections.sum("itr.totalItem"));

		criteria.add(new AtsCriterionFactory()
			.dentre("grupo.codigo", filtro.getGrupos())
			.dentre("subGrupo.codigo", filtro.getSubGrupos())
			.dentre("familia.codigo", filtro.getFamilias()).criterio());

		criteria.add(Subqueries.exists(DetachedCriteria.forClass(getPersistentClass(), "ped")
				.createAlias("ped.encerramento", "enc", CriteriaSpecification.LEFT_JOIN)
				.add(filtragemVendaAcumulada(filtro))
				.setProjection(Projections.property("ped.id"))
				.add(Property.forName("tro.encerramento.id").eqProperty("enc.id"))));

		return (Double) criteria.uniqueResult();
	}

	/**
	 * Expects the enclosing criteria to define alias "ped" and, when the period is by billing date
	 * (type null or DATA_FATURAMENTO), alias "enc" as well, since the period then filters on
	 * enc.dataEncerramento. Keep this date choice in line with vendasDevolucao.
	 */
	protected Criterion filtragemVendaAcumulada(VendaAcumuladaFilter filtro) {
		return new AtsCriterionFactory()
			.dentre("ped.filial", filtro.getFiliais())
			.periodoOpcional(filtro.getTipoPeriodoVenda() != null && filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO ? "ped.dataPedido" : "enc.dataEncerramento", filtro.getPeriodo())
			.existeEquivalente(OperacaoSaida.class,"ops", "ped.operacao",
					new AtsCriterionFactory()
					.igual("ops.consideraVendas", true))
			.criterio();
	}

	@Override
	public List<FormaPagamentoPedido> formasPagamento(DreFilter filtro) {
		return criaCriterio("ped")
			.createAlias("ped.encerramento", "enc")
			.createAlias("enc.formasPagamento", "frp")
			.setProjection(Projections.groupProperty("frp.id"))
			.add(new AtsCriterionFactory()
				.dentre("ped.filial", filtro.getFiliais())
				.periodoOpcional(filtro.getRegime() == Regime.CAIXA ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
				.igual("ped.faturado", true)
				.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao",
					new AtsCriterionFactory()
					.igual("ops.consideraVendas", true))
				.criterio()).
			setResultTransformer(DAOUtil.entityFromId(getSessao(), FormaPagamentoPedido.class)).list();
	}

	@Override
	public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal) {
		StringBuilder hqlString = new StringBuilder();

		hqlString.append("SELECT item.codigo as codigoItem,\t\t\t\t\t\t\t");
		hqlString.append("\t\t grade.id as idRelacionamentoGrade,\t\t\t\t\t");
		hqlString.append("\t\t SUM(pedI.quantidade) as quantidade \t\t\t\t");
		hqlString.append("\tFROM PedidoItem as pedI \t\t\t\t\t\t\t\t");
		hqlString.append("\tJOIN pedI.item item \t\t\t\t\t\t\t\t\t");
		hqlString.append("\tJOIN pedI.grade grade \t\t\t\t\t\t\t\t\t");
		hqlString.append("\tJOIN pedI.pedido pedido \t\t\t\t\t\t\t\t");
		// BETWEEN includes both the start and end dates. The aliases must match
		// QuantidadeItemDoctoAuxiliar properties.
		hqlString.append("WHERE pedido.dataPedido BETWEEN :dataInicio AND :dataFim \t");
		// Grouping also by order code gives one row per item, grade and order. Within each item
		// and grade, the largest quantity comes first.
		hqlString.append("\tGROUP BY item.codigo, grade.id, pedido.codigoPedido \t");
		hqlString.append("\tORDER BY item.codigo, grade.id, SUM(quantidade) DESC\t");

		Query query = getSessao().createQuery(hqlString.toString())
				.setParameter("dataInicio", dataInicial)
				.setParameter("dataFim", dataFinal)
				.setResultTransformer(new AliasToBeanResultTransformer(QuantidadeItemDoctoAuxiliar.class));

		return query.list();
	}
}
