/*
 * Runs the Hibernate queries for outgoing fiscal documents: SPED and EFD-Contribuições listings
 * and consolidations, lookups of the notes tied to sales orders, the fiscal book and ISS/IR
 * retention reports, commission selection by liquidation, and the mapping of receivables back to
 * the notes that produced them. Queries are built either with the Criteria API, with filters
 * collected in AtsCriterionFactory, or as HQL text whose WHERE part and parameter map come from
 * AtsHqlBuilder and are copied onto the Query. Rows are turned into entities or helper beans by
 * DISTINCT_ROOT_ENTITY, AliasToBeanResultTransformer or anonymous BasicTransformerAdapter
 * subclasses. Most report queries set FlushMode.MANUAL, so running them does not flush pending
 * session changes first. Receivable origins are resolved in two stages: idsReceberIdsPorIdsForma
 * first maps payment-form ids to receivable ids, and listaOrigensDocumentoFinanceiro then expands
 * the matching notes with that map.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.dao.DocumentoSaidaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocumentoFinanceiroNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.Transformers;

/**
 * Generic over the DocumentoSaida subtype it persists; getSession, getPersistentClass,
 * criaCriterio, verificaExistencia and the ORDER BY helpers are not declared here and come from
 * DocumentoFiscalDAOImpl.
 */
public class DocumentoSaidaDAOImpl<Pojo extends DocumentoSaida> extends DocumentoFiscalDAOImpl<Pojo> implements DocumentoSaidaDAO<Pojo> {

	private static final long serialVersionUID = -847758443134841451L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {

		// The inner join on itens produces one row per item, which the not-exists service filter
		// needs; the NFe join is a left join so manual notes with no electronic note are still
		// reachable.
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "pojo")
						.createAlias("pojo.itens", 				"itNt", Criteria.INNER_JOIN)
						.createAlias("pojo.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
						.createAlias("pojo.operacao", "oper");

		AtsCriterionFactory	crits = new AtsCriterionFactory();
		// The not-exists subquery compares each joined item with Servico, so a row is dropped only
		// when its item is a service; a document with one product and one service item still
		// passes through its product row.
		crits.periodoOpcional("dataSaida", filtro.getPeriodo())
			.igual("filial", filtro.getFilial())
			.igual("oper.geraLivros", true)
			.naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
					.setProjection(Projections.property("serv.id"))
					.add(Property.forName("itNt.item.id").eqProperty("serv.id")));
		// modelos is varargs: calling with no models leaves the model unfiltered, while passing
		// models restricts modeloNotaFiscal to them.
		if(!NullUtil.isEmpty(modelos))
			crits.dentre("modeloNotaFiscal", modelos);
		criteria.add(crits.criterio());

		// Keeps electronic notes that are AUTORIZADA or CANCELADA, plus any note flagged
		// notaManual whatever its NFe state; with the left join, a non-manual note without NFe has
		// a null status and fails this test.
		criteria.add(Restrictions.disjunction()
					.add(Restrictions.disjunction()
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
					.add(Restrictions.eq("pojo.notaManual",true)));
		
		// DISTINCT_ROOT_ENTITY collapses the per-item rows produced by the item join back into one
		// instance per document.
		return criteria
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {

		Criteria criteria = getSession().createCriteria(getPersistentClass(), "pojo")
						.createAlias("pojo.itens", 				"itNt", Criteria.INNER_JOIN)
						.createAlias("pojo.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
						.createAlias("pojo.operacao", "oper");

		AtsCriterionFactory	crits = new AtsCriterionFactory();
		// Serie "D" is excluded here because those notes are summarised separately by
		// listaNotasConsumidorEFDContribuicao and the consumer PIS/COFINS consolidations, which
		// select only serie 'D'.
		crits.periodoOpcional("dataSaida", periodo)
			.igual("filial", filial)
			.igual("oper.geraSPEDContribuicoes", true)
			.diferente("serie", "D")
			.naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
					.setProjection(Projections.property("serv.id"))
					.add(Property.forName("itNt.item.id").eqProperty("serv.id")));
		if(!NullUtil.isEmpty(modelos))
			crits.dentre("modeloNotaFiscal", modelos);
		criteria.add(crits.criterio());

		criteria.add(Restrictions.disjunction()
					.add(Restrictions.disjunction()
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
					.add(Restrictions.eq("pojo.notaManual",true)));
		
		return criteria
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();
	}

	/**
	 * Returns every note linked to at least one of the given orders that is not cancelled, with
	 * null cancelada counting as not cancelled.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		// A null or empty list returns without querying, which is required because
		// montaCriterioNotasPedido adds no order restriction for an empty list.
		if(NullUtil.isEmpty(pedidos))
			return Collections.emptyList();
		Criteria crit = criaCriterio("doc")
				.createAlias("doc.pedidos", "ped");
		crit.add(montaCriterioNotasPedido(pedidos).criterio());
		return crit.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();

	}


	/**
	 * One row per note linked to the given orders, carrying its identifying fields and how many of
	 * those orders it covers.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		if(NullUtil.isEmpty(pedidos))
			return Collections.emptyList();
		Criteria crit;
		// countDistinct on ped.id counts only the orders that survive the order filter. For
		// example, a note linked to orders A, B and C, queried with [A, B], gets quantidadePedidos
		// 2.
		crit = criaCriterio("doc")
				.createAlias("doc.pedidos", "ped")
				.setProjection(ProjectionBuilder.builder()
						.groupProperty("doc.id", "notaId")
						.groupProperty("doc.numero", "numero")
						.groupProperty("doc.serie", "serie")
						.groupProperty("doc.modeloNotaFiscal", "modeloNotaFiscal")
						.groupProperty("doc.especieNotaFiscal", "especieNotaFiscal")
						.countDistinct("ped.id", "quantidadePedidos")
						.build());

		crit.add(montaCriterioNotasPedido(pedidos).criterio());

		// AliasToBeanResultTransformer fills DadoNotaPedido through the projection aliases, so
		// every alias must have a matching property on that bean.
		List<DadoNotaPedido> lista =  crit.setResultTransformer(new AliasToBeanResultTransformer(DadoNotaPedido.class))
				.list();
		return lista;
	}

	/**
	 * Builds the shared filter for the order-linked note queries. The caller must pass a non-null
	 * list, because its size is read.
	 */
	private AtsCriterionFactory montaCriterioNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		AtsCriterionFactory crits = new AtsCriterionFactory();
		// A single order uses an equality test and several orders use an IN list; an empty list
		// adds no order condition at all.
		if(pedidos.size() == 1) {
			crits.igual("ped", pedidos.get(0));
		}else if(pedidos.size() > 1) {
			crits.dentre("ped", pedidos);
		}
		// The nested factory is a disjunction, so a note passes when cancelada is null or false,
		// which treats a missing flag as not cancelled.
		crits.adicionaCriterio(new AtsCriterionFactory()
				.disjuncao()
				.nulo("doc.cancelada")
				.igual("doc.cancelada", false));
		crits.adicionaCriterio(new AtsCriterionFactory()
				.disjuncao()
				.nulo("doc.cancelada")
				.igual("doc.cancelada", false));
		return crits;
	}


	/**
	 * pedidos must not be null, since its size is read without a guard; an empty list adds no
	 * order condition.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotasPedidoCancelamento(List<DoctoPedidoDevolucao> pedidos, Boolean cancelada, Boolean editavel) {
		Criteria crit = criaCriterio("doc")
				.createAlias("doc.pedidos", "ped");
		AtsCriterionFactory crits = new AtsCriterionFactory();
		crits.igualOpcional("doc.cancelada", cancelada);
		if(pedidos.size() == 1) {
			crits.igual("ped", pedidos.get(0));
		}else if(pedidos.size() > 1) {
			crits.dentre("ped", pedidos);
		}
		crit.add(crits.criterio());
		// With editavel null, the NFe status is not filtered and the NFe alias is never created.
		if(editavel != null) {
			// The left join keeps notes without an electronic note, which matter for the
			// manual-note branch below.
			crit.createAlias("doc.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN);
			StatusInternoNFe[] statusNaoEditaveis = StatusInternoNFe.naoCancelaveis();
			// Editable means the NFe status is outside naoCancelaveis, or the note is manual.
			// Because of the left join, a note without NFe has a null status, and NOT IN on null
			// is not true in SQL, so such a note qualifies only through notaManual.
			if(editavel)
				crit.add(Restrictions.disjunction()
						.add(Restrictions.not(Restrictions.in("nfe.statusInterno", statusNaoEditaveis)))
						.add(Restrictions.eq("doc.notaManual", true)));
			else
				crit.add(Restrictions.in("nfe.statusInterno", statusNaoEditaveis));
		}
		return crit.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();

	}


	/**
	 * Finds non-manual, non-cancelled notes of the orders whose electronic emission never
	 * completed, either because no NFe exists or because the NFe is still CRIADA after a
	 * communication failure.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotasIncomplPedidoCancelamento(Collection<DoctoPedidoDevolucao> pedidos, Boolean cancelada, Boolean editavel) {
		Criteria crit = criaCriterio("doc")
				.createAlias("doc.pedidos", "ped", Criteria.INNER_JOIN)
				.createAlias("doc.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN);
		AtsCriterionFactory crits = new AtsCriterionFactory();
		// The collection is copied into a list only so that its first element can be read by index
		// for the single-order case.
		List<DoctoPedidoDevolucao> listaDePedidos = new ArrayList<DoctoPedidoDevolucao>(pedidos);
		if(pedidos.size() == 1) {
			crits.igual("ped", listaDePedidos.get(0));
		} else if(pedidos.size() > 1) {
			crits.dentre("ped", listaDePedidos);
		}
		
		// crits.criterio() is embedded in both branches so that each one carries the same order
		// restriction. Because not(cancelada = true) is not true in SQL when cancelada is null,
		// notes with a null flag are excluded.
		Criterion notaSaidaSemNfe = Restrictions.conjunction()
			.add(crits.criterio())
			.add(Restrictions.isNull("doc.notaFiscalEletronica"))
			.add(Restrictions.not(Restrictions.eq("doc.cancelada", true)))
			.add(Restrictions.eq("doc.notaManual", false));
		// The status CRIADA together with falhaComunicacao true identifies an NFe whose
		// transmission was attempted but not confirmed.
		Criterion nfeIncompleta = Restrictions.conjunction()
			.add(crits.criterio())
			.add(Restrictions.not(Restrictions.eq("doc.cancelada", true)))
			.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CRIADA))
			.add(Restrictions.eq("nfe.falhaComunicacao", true))
			.add(Restrictions.eq("doc.notaManual", false));
		
		crit.add(Restrictions.disjunction()
			.add(notaSaidaSemNfe)
			.add(nfeIncompleta));
					
		return crit.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();

	}


	/**
	 * Reloads the payment forms by their ids in the current session; a null or empty input returns
	 * an empty list without querying.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<FormaPagamentoPedido> buscaFormasPagamento(Collection<FormaPagamentoPedido> formas) {
		if(NullUtil.isEmpty(formas))
			return Collections.emptyList();
		return getSession().createCriteria(FormaPagamentoPedido.class)
					.add(Restrictions.in("id", PersistentUtil.coletaIds(formas)))
					.list();
	}
	
	/**
	 * Despite its name, this returns one note: the non-cancelled note with the highest id linked
	 * to the order, or null when there is none.
	 */
	@Override
	public Pojo listaNotasPedidoNaoCanceladas(DoctoPedidoDevolucao pedido) {
		Criteria crit = criaCriterio("doc")
				.createAlias("doc.pedidos", "ped")
				.add(new AtsCriterionFactory()
						.igual("ped", pedido)
						.igual("doc.cancelada", false)
						.criterio());
		// Descending id order combined with setMaxResults(1) is what selects the most recent note;
		// without the limit, uniqueResult would fail whenever the order has several notes.
		crit.addOrder(Order.desc("doc.id"));
		return (Pojo) crit
			   .setMaxResults(1)
			   .uniqueResult();
	}


	/**
	 * Projects the latest non-cancelled note of the order into DocumentoSaidaFatPedidoAuxiliar.
	 * The inner joins to valorNF, totalNF and frete drop notes that lack any of them, while
	 * encerramento and operacao are left joins, so dataEncerramento and opConsideraVendas may come
	 * back null.
	 */
	@Override
 	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(DoctoPedidoDevolucao pedido) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT doc.id as id, 							")
				.append("		doc.numero as numero, 					")
				.append("		fre.valorTotalFrete as valorTotalFrete, 		")
				.append("		totNF.valorTotalNota as valorTotalNota, 		")
				.append("		op.consideraVendas as opConsideraVendas,	")
			    .append("		enc.dataEncerramento as dataEncerramento	")
				.append("	FROM DocumentoSaida doc								")
				.append("	JOIN doc.pedidos ped					")
				.append("	JOIN doc.valorNF valNF					")
				.append("	JOIN valNF.totalNF totNF					")
				.append("	JOIN valNF.frete fre					")
				.append("	LEFT JOIN doc.encerramento enc			")
				.append("	LEFT JOIN doc.operacao op				");
		
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("ped", pedido)
		      .igual("doc.cancelada", false);
		
		// WHERE is appended without an emptiness check because the builder always holds the two
		// conditions set just above.
		hql.append(" WHERE ")
		   .append(atsHql.toHQL());
		
		hql.append(" ORDER BY doc.id DESC");
		
		Query query = getSession()
				.createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(DocumentoSaidaFatPedidoAuxiliar.class))
				.setMaxResults(1);
		
		// Each named parameter generated by AtsHqlBuilder.toHQL must be bound, or the query fails
		// when it runs.
		for(String key : atsHql.getParams().keySet()){
			query.setParameter(key, atsHql.getParams().get(key));
		}
		
		return (DocumentoSaidaFatPedidoAuxiliar) query.uniqueResult();
	}


	/**
	 * Same query as the entity overload, but it matches on ped.id, so callers only need the order
	 * id.
	 */
	@Override
	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(Long pedidoId) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT doc.id as id, 							")
				.append("		doc.numero as numero, 					")
				.append("		fre.valorTotalFrete as valorTotalFrete, 		")
				.append("		totNF.valorTotalNota as valorTotalNota, 		")
				.append("		op.consideraVendas as opConsideraVendas,	")
			    .append("		enc.dataEncerramento as dataEncerramento	")
				.append("	FROM DocumentoSaida doc								")
				.append("	JOIN doc.pedidos ped					")
				.append("	JOIN doc.valorNF valNF					")
				.append("	JOIN valNF.totalNF totNF					")
				.append("	JOIN valNF.frete fre					")
				.append("	LEFT JOIN doc.encerramento enc			")
				.append("	LEFT JOIN doc.operacao op				");
		
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("ped.id", pedidoId)
		      .igual("doc.cancelada", false);
		
		hql.append(" WHERE ")
		   .append(atsHql.toHQL());
		
		hql.append(" ORDER BY doc.id DESC");
		
		Query query = getSession()
				.createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(DocumentoSaidaFatPedidoAuxiliar.class))
				.setMaxResults(1);
		
		for(String key : atsHql.getParams().keySet()){
			query.setParameter(key, atsHql.getParams().get(key));
		}
		
		return (DocumentoSaidaFatPedidoAuxiliar) query.uniqueResult();
	}
	
     /**
      * Finds the note whose closing (encerramento) contains a payment form that generated the
      * given financial document. That can happen through any of four routes: a receivable payment,
      * a card or financing plan via its generated payment, or an agreement (convenio) via its
      * generated payment.
      */
     @Override
     public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
       
    	StringBuilder hql = new StringBuilder()
           .append("SELECT pojo.id as id, pojo.numero as numeroOrigem FROM 						")
           .append(getPersistentClass().getCanonicalName())
           .append(" pojo 											")
           .append("	WHERE pojo.encerramento.id = (SELECT enc.id from Encerramento enc 			") 
           .append("		inner join enc.formasPagamento formPag										")
           .append("		where formPag.id in(select pagRec.id from PagamentoPedidoReceber pagRec		")
           .append("						inner join pagRec.pagamento pag							")
           .append("						inner join pag.documentosOrigem docOrig 				")
           .append("						inner join docOrig.documentos doc						")
           .append("					where doc.id = :documento_id							   )") 
           .append("   	or formPag.id in(select pagCart.id from PagamentoPedidoCartao pagCart		")
           .append("						inner join pagCart.financiamento fin					")
           .append("						inner join fin.pagamentoGerado pag 						")
           .append("						inner join pag.documentosOrigem docOrig 				")
           .append("						inner join docOrig.documentos doc						")
           .append("					where doc.id = :documento_id							   )") 
           .append("   	or formPag.id in(select pagFin.id from PagamentoPedidoFinanciamento pagFin	")
           .append("						inner join pagFin.financiamento fin						")
           .append("						inner join fin.pagamentoGerado pag 						")
           .append("						inner join pag.documentosOrigem docOrig 				")
           .append("						inner join docOrig.documentos doc						")
           .append("					where doc.id = :documento_id							   )") 
           .append("   	or formPag.id in(select pagConv.id from PagamentoPedidoConvenio pagConv		")
           .append("						inner join pagConv.convenio conv						")
           .append("						inner join conv.pagamentoGerado pag						")
           .append("						inner join pag.documentosOrigem docOrig 				")
           .append("						inner join docOrig.documentos doc						")
		   .append("					where doc.id = :documento_id							   )")
		   .append(")																				");
	   
	   // documento must be non-null with an id; setMaxResults(1) keeps uniqueResult from failing
	   // when several notes share the matched closing.
	   Query query = getSession()
				.createQuery(hql.toString())
				.setParameter("documento_id", documento.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(OrigemDocLiquidacaoAuxiliar.class))
				.setMaxResults(1);
		
		return (OrigemDocLiquidacaoAuxiliar) query.uniqueResult();
	}
	 
	/**
	 * Returns one flat row per note item for the fiscal book report, so the note-level values
	 * (totals, series, number, customer state) are repeated on each item row. The left joins
	 * through person, address, city and state keep notes without a customer, leaving pessoaUf
	 * null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filter) {
		
		List<DocumentoSaidaLivrosAux> lista = criaCriterio("doc")
				.createAlias("doc.itens", "itn")
				.createAlias("doc.operacao", "opr")
				.createAlias("doc.valorNF", "vnf")
				.createAlias("doc.pessoa", "pes", Criteria.LEFT_JOIN)
				.createAlias("doc.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
				.createAlias("pes.endereco", "pend", Criteria.LEFT_JOIN)
				.createAlias("pend.cidade", "pcid", Criteria.LEFT_JOIN)
				.createAlias("pcid.estado", "puf", Criteria.LEFT_JOIN)
				.createAlias("itn.cst", "cst", Criteria.LEFT_JOIN)
				.createAlias("itn.cfop", "cfop", Criteria.LEFT_JOIN)
				.setProjection(ProjectionBuilder.builder().
						property("doc.id", "notaId").
						property("itn.id", "itemId").						
						property("doc.notaFiscalEletronica.id", "nfeId").						
						property("doc.cancelada", "notaCancelada").
						property("doc.serie", "notaSerie").
						property("doc.numero", "notaNumero").
						property("doc.dataSaida", "notaDataSaida").
						property("puf.uf", "pessoaUf").
						
						property("opr.calcTotal", "notaOperacaoCalcTotal").
						property("vnf.totalNF.valorTotalItens", "notaValorTotalItens").
						property("vnf.despesaAcessoria.valorForaNF", "notaValorForaNf").
						property("vnf.despesaAcessoria.valorNaoTributado", "notaValorNaoTributado").

						property("itn.totalItem", "itemTotalItem").
						property("itn.rateio.freteRateado", "itemFreteRateado").
						property("itn.rateio.seguroRateado", "itemSeguroRateado").
						property("itn.rateio.despesaAcessoriaRateada", "itemDespesaAcessoriaRateada").
						property("itn.descontoItem.descontoRateado", "itemDescontoRateado").

						property("itn.ipi.valor", "itemIpiValor").
						property("itn.st.valor", "itemStValor").
						property("itn.pis.valor", "itemPisValor").
						property("itn.cofins.valor", "itemCofinsValor").

						property("itn.icm.baseValor", "itemIcmBaseValor").
						property("itn.icm.aliquota", "itemIcmAliquota").
						property("itn.icm.valor", "itemIcmValor").

						property("cfop.cfop", "itemCfop").
						property("cst.isentoOutrasICMS", "itemIsentoOutrasICMS").
						build())
				.add(new AtsCriterionFactory()
					.igualOpcional("doc.filial", filter.getFilial())
					.periodoOpcional("doc.dataSaida", filter.getPeriodo())
				.criterio())
				.add(Restrictions.disjunction()
						.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
						.add(Restrictions.eq("doc.notaManual", true)))
				.setResultTransformer(new AliasToBeanResultTransformer(DocumentoSaidaLivrosAux.class))
				.list();
		
		return lista;
	}


	/**
	 * Detects another note in the same branch with the same series and number. When the note
	 * already has an id, that id is excluded, so re-saving an existing note does not find itself.
	 * For example, a new note (id null) with series 1 and number 100 returns true if any note of
	 * that branch already has series 1 and number 100.
	 */
	@Override
	public boolean isNotaRepetida(Pojo pojo) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("filial", pojo.getFilial())
				.igual("serie", pojo.getSerie())
				.igual("numero", pojo.getNumero());
		if(pojo.getId() != null)
			crit.diferente("id", pojo.getId());
		return verificaExistencia(crit.criterios());
	}
	
	/**
	 * Counterpart of the SPED contribution listing for service notes: the exists subquery keeps a
	 * document when at least one joined item is a Servico. This listing filters on dataEmissao
	 * instead of dataSaida, takes the branch from the argument rather than the filter, and applies
	 * no model or series restriction.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotasServicoEFDContribuicao(ArquivoEFDContribuicaoFilter filtro, Filial filial) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "pojo")
						.createAlias("pojo.itens", 				"itNt", Criteria.INNER_JOIN)
						.createAlias("pojo.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
						.createAlias("pojo.operacao", "oper");

		AtsCriterionFactory	crits = new AtsCriterionFactory();
		crits.periodoOpcional("dataEmissao", filtro.getPeriodo())
			.igual("filial", filial)
			.igual("oper.geraSPEDContribuicoes", true)
			.existe(DetachedCriteria.forClass(Servico.class, "serv")
					.setProjection(Projections.property("serv.id"))
					.add(Property.forName("itNt.item.id").eqProperty("serv.id")));
		criteria.add(crits.criterio());

		criteria.add(Restrictions.disjunction()
					.add(Restrictions.disjunction()
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
					.add(Restrictions.eq("pojo.notaManual",true)));
		
		return criteria
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();
	}
	
	/**
	 * Summarises serie 'D' notes of one branch in the period into a single bean. Minimum and
	 * maximum exit date and number, the total of all notes, and the total of the cancelled ones
	 * are computed together; cancelled notes are included in valorTotalDocumentos as well.
	 */
	@Override
	public ResumoNotaConsumidorEFDContribuicao listaNotasConsumidorEFDContribuicao(Periodo periodo, Filial filial) {

		// The CASE adds a note total only when cancelada is true. For example, note 5 worth 100
		// and note 7 worth 50 cancelled give numbers 5 to 7, a total of 150 and a cancelled total
		// of 50. With no group by, one row is always returned, with null aggregates when nothing
		// matches.
		String hql = "Select min(doc.dataSaida) as dataInicialDocumentos,							\n" +
				"		max(doc.dataSaida) as dataFinalDocumentos,									\n" +
				"		min(doc.numero) as numeroInicialDocumentos,									\n" +
				"		max(doc.numero) as numeroFinalDocumentos,									\n" +
				"       Sum(totalNF.valorTotalNota) as valorTotalDocumentos,						\n" +
				"       Sum(case when doc.cancelada = true then totalNF.valorTotalNota				\n" +
				"			else 0 end) as valorTotalDocumentosCancelados							\n" +
				"from  DocumentoSaida doc															\n" +
				"	inner join doc.valorNF vnf														\n" +
				"	inner join vnf.totalNF totalNF													\n" +
				"	inner join doc.operacao oper													\n" +
				"where doc.dataSaida between :dataInicio and :dataFinal								\n" +
				"		and oper.geraSPEDContribuicoes = true										\n" +
				"		and doc.filial.id = :filialId												\n" +
				"		and doc.serie = 'D'															\n";
		
		// Both period dates must be set; a null bound in BETWEEN matches no rows.
		return (ResumoNotaConsumidorEFDContribuicao) getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setParameter("filialId", filial.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(ResumoNotaConsumidorEFDContribuicao.class))
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();
	}
	
	/**
	 * Groups non-cancelled serie 'D' items by PIS CST, item code, classification and rate, summing
	 * the item value, base and tax. Coalesce reports the NCM code when present and otherwise the
	 * NBS code; both raw columns stay in the group by, so the result keeps them apart. cancelada =
	 * false excludes rows whose flag is null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis(Filial filial, Periodo periodo) {

		String hql = "Select itNota.pis.cst as cst,									\n" + 
				"       item.codigo as codigoItem,									\n" +
				"       Sum(itNota.totalRateado) as valorTotalItem,					\n" +
				"       Sum(itNota.pis.baseValor) as valorBaseCalculo,				\n" +
				"		itNota.pis.aliquota as aliquota,							\n" +
				"		Sum(itNota.pis.valor) as valor,								\n" +
				"		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal,	\n" +
				"		classFis.codNatReceita as naturezaReceita					\n" +
				"from DocumentoSaida doc											\n" +
				"		inner join doc.itens itNota									\n" +
				"		inner join itNota.item item									\n" +
				"		inner join item.classificacaoFiscal classFis				\n" +
				"where doc.dataSaida between :dataInicio and :dataFinal				\n" +
				"		and doc.filial.id = :filialId								\n" +
				"		and doc.serie = 'D'											\n" +
				"		and doc.cancelada = false									\n" +
				"group by itNota.pis.cst, item.codigo, classFis.codigoNcm, 			\n" +
				"		  classFis.codigoNbs, classFis.codNatReceita, itNota.pis.aliquota	\n";

		return getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setParameter("filialId", filial.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoNotaConsumidorPisCofins.class))
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
	
	/**
	 * Same consolidation as the PIS version, reading the cofins component of each item instead.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins(Filial filial, Periodo periodo) {

		String hql = "Select itNota.cofins.cst as cst,								\n" + 
				"       item.codigo as codigoItem,									\n" +
				"       Sum(itNota.totalRateado) as valorTotalItem,					\n" +
				"       Sum(itNota.cofins.baseValor) as valorBaseCalculo,			\n" +
				"		itNota.cofins.aliquota as aliquota,							\n" +
				"		Sum(itNota.cofins.valor) as valor,							\n" +
				"		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal,	\n" +
				"		classFis.codNatReceita as naturezaReceita					\n" +
				"from DocumentoSaida doc											\n" +
				"		inner join doc.itens itNota									\n" +
				"		inner join itNota.item item									\n" +
				"		inner join item.classificacaoFiscal classFis				\n" +
				"where doc.dataSaida between :dataInicio and :dataFinal				\n" +
				"		and doc.filial.id = :filialId								\n" +
				"		and doc.serie = 'D'											\n" +
				"		and doc.cancelada = false									\n" +
				"group by itNota.cofins.cst, item.codigo, classFis.codigoNcm, 		\n" +
				"		  classFis.codigoNbs, classFis.codNatReceita, itNota.cofins.aliquota	\n";

		return getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setParameter("filialId", filial.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoNotaConsumidorPisCofins.class))
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
	
	/**
	 * Groups item totals and PIS/COFINS bases and values by the pair of CST and rate of each tax.
	 * For example, two items with PIS CST 01 at 1.65 and COFINS CST 01 at 7.6 worth 100 and 50
	 * yield one row with totalReceita 150. Items whose PIS or COFINS CST is null or empty are
	 * skipped, and a null cancelada counts as not cancelled.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoNotasSaidaEFDContribuicao(Filial filial, Periodo periodo) {

		String hql = "Select Sum(itNota.totalRateado) as totalReceita,							\n" + 
				"		itNota.pis.cst as cstPis,											\n" + 
				"		Sum(itNota.pis.baseValor) as basePis,								\n" + 
				"		itNota.pis.aliquota as aliquotaPis,									\n" + 
				"		Sum(itNota.pis.valor) as valorPis,									\n" + 
				"		itNota.cofins.cst as cstCofins,										\n" + 
				"		Sum(itNota.cofins.baseValor) as baseCofins,							\n" + 
				"		itNota.cofins.aliquota as aliquotaCofins,							\n" + 
				"		Sum(itNota.cofins.valor) as valorCofins								\n" + 
				"from DocumentoSaida doc													\n" + 
				"		inner join doc.operacao oper										\n" + 
				"		inner join doc.itens itNota											\n" + 
				"		inner join itNota.item item											\n" + 
				"		inner join doc.valorNF valNF										\n" + 
				"		inner join valNF.totalNF totNF										\n" + 
				"where doc.dataSaida between :dataInicio and :dataFinal						\n" +
				"		and   doc.filial.id = :filialId										\n" +
				"		and oper.geraSPEDContribuicoes = true								\n" +
				"		and (doc.cancelada = false or doc.cancelada is null)				\n" +
				"		and (itNota.pis.cst is not null and itNota.pis.cst <> '')			\n" +
				"		and (itNota.cofins.cst is not null and itNota.cofins.cst <> '')		\n" +
				"group by itNota.pis.cst, itNota.pis.aliquota, 								\n" +
				"		  itNota.cofins.cst, itNota.cofins.aliquota							\n";

		return getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setParameter("filialId", filial.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoSaidaEFDContribuicao.class))
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
	
	/**
	 * Per branch, model, PIS CST, COFINS CST and CFOP, this sums item values and counts distinct
	 * documents. A document whose items fall under two CFOPs is therefore counted in both groups.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo) {

		String idsFiliais = "";
		// A null branch list is treated as empty. The first id is appended bare and later ones are
		// prefixed with a comma, so ids 3 and 5 become "3, 5", which is spliced into the IN
		// clause.
		for(Filial fi : NullUtil.collectionNotNull(filiais)) {
			if(!NullUtil.isEmpty(idsFiliais)) {
				idsFiliais += ", " + fi.getId();
			} else {
				idsFiliais += fi.getId();
			}
			
		}
		// Returns before querying when no id was collected, since an empty IN list would not be
		// valid HQL.
		if (idsFiliais.isEmpty()) {
			return new ArrayList<ConsolidacaoSaidaPorModeloEFDContribuicao>();
		}
		
		String hql = "Select fi.id as idFilial,										\n" + 
				"		Sum(itNota.totalRateado) as valorTotalRecebido,				\n" + 
				"		itNota.pis.cst as cstPis,									\n" + 
				"		itNota.cofins.cst as cstCofins,								\n" + 
				"		doc.modeloNotaFiscal as modelo,								\n" + 
				"		count(distinct doc.id) as quantidadeDocs,					\n" + 
				"		cfop.cfop as cfop											\n" + 
				"from DocumentoSaida doc											\n" + 
				"		inner join doc.operacao oper								\n" + 
				"		inner join doc.itens itNota									\n" + 
				"		inner join doc.filial fi									\n" + 
				"		inner join itNota.item item									\n" + 
				"		inner join itNota.cfop cfop									\n" + 
				"		inner join doc.valorNF valNF								\n" + 
				"		inner join valNF.totalNF totNF								\n" + 
				"where doc.dataSaida between :dataInicio and :dataFinal				\n" +
				"		and oper.geraSPEDContribuicoes = true						\n" +
				"		and   doc.filial.id in ("+ idsFiliais + ")					\n" +
				"		and (doc.cancelada = false or doc.cancelada is null)		\n" +
				"group by fi.id, doc.modeloNotaFiscal, 								\n" +
				"		  itNota.pis.cst, itNota.cofins.cst, 						\n" +
				"		  cfop.cfop													\n";

		return getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoSaidaPorModeloEFDContribuicao.class))
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
	
	/**
	 * Sum of note totals for non-cancelled notes (null flag included) whose operation has
	 * consideraVendas in the period. The sum is null when no note matches, and bigDecimalNotNull
	 * turns that into zero.
	 */
	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select Sum(totNF.valorTotalNota) as valorTotalDocSaida			") 
			.append("	from DocumentoSaida doc										")
				.append("		inner join doc.filial fi								")
 				.append("		inner join doc.operacao oper							")
				.append("		inner join doc.valorNF valNF							")
				.append("		inner join valNF.totalNF totNF							")
			.append("	where doc.dataSaida between :dataInicio and :dataFinal		")
				.append("		and   doc.filial = :filial								")
				.append("		and (doc.cancelada = false or doc.cancelada is null)	")
				.append("		and oper.consideraVendas = true				");
		
		return NullUtil.bigDecimalNotNull((BigDecimal) getSession().createQuery(hql.toString())			
					.setParameter("dataInicio", periodo.getDataInicio())
					.setParameter("dataFinal", periodo.getDataFinal())
					.setParameter("filial", filial)
					.setFlushMode(FlushMode.MANUAL)
					.uniqueResult());
	}
	

	/**
	 * Lists a customer's authorised electronic notes from the same calendar month and year as
	 * dataEmissao that still carry PIS, COFINS or CSLL and are not yet marked as retained at
	 * source.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date dataEmissao, Pessoa pessoa) {

		StringBuilder hql = new StringBuilder();
		// The tax components are left joins, so a missing component gives a null value that fails
		// its own "> 0" test while the others still decide. The "<> true" tests are not true in
		// SQL when the flag is null, so such notes are excluded.
		hql.append("Select doc																			") 
			.append("	from DocumentoSaida doc															")
				.append("		inner join doc.filial filial											")
				.append("		inner join doc.pessoa pessoa											")
				.append("		inner join doc.notaFiscalEletronica nfe									")
				.append("		inner join doc.valorNF valNF											")
				.append("		left join valNF.pis pis													")
				.append("		left join valNF.cofins cofins											")
				.append("		left join valNF.csll csll												")
			.append("	where extract(month from doc.dataEmissao) = :mes								")
				.append("		and extract(year from doc.dataEmissao) = :ano							")
				.append("		and nfe.statusInterno = :statusNFe										")
				.append("		and filial = :filial													")
				.append("		and pessoa = :pessoa													")
				.append("		and doc.cancelada <> true												")
				.append("		and doc.pisCofinsCsllRetidoFonte <> true								")
				.append("		and (pis.valor > 0 or cofins.valor > 0 or csll.valor > 0)				");
		
		return getSession().createQuery(hql.toString())			
				.setParameter("filial", filial)
				.setParameter("pessoa", pessoa)
				.setParameter("statusNFe", StatusInternoNFe.AUTORIZADA)
				.setParameter("mes", DateUtil.mes(dataEmissao))
				.setParameter("ano", DateUtil.ano(dataEmissao))
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
	
	/**
	 * Returns BigDecimalUtil.CEM minus the share that monophasic items take of the items' total
	 * value, as computed by BigDecimalUtil.percentOf, for non-cancelled notes of the branches and
	 * period. An item counts as monophasic when its item id is a Produto whose PIS or COFINS is
	 * flagged usaST.
	 */
	@Override
	public BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais) {
		
		StringBuilder hql = new StringBuilder();
		
		hql.append("Select Sum(itNota.totalRateado) as valorTotalDocSaida,						")
		.append("	   Sum(case when it.id in													")
		.append("				(Select prod.id 													")
		.append("						from Produto prod 											")
		.append("						inner join prod.imposto imp									")
		.append("						left join imp.pis pis										")
		.append("						left join imp.cofins cofins									")
		.append("				where pis.usaST = true or cofins.usaST = true 						")
		.append("					and prod.id = it.id) 											")
		.append("			Then itNota.totalRateado											")
		.append("			Else 0 End ) as valorTotalMonofasico								")
		.append("	from DocumentoSaida doc														")
		.append("		inner join doc.itens itNota												")
		.append(" 		inner join itNota.item it												");
		
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		
		hqlBuilder.dentre("doc.filial", filiais)
		.periodoOpcional("doc.dataSaida", periodo)
		.diferente("doc.cancelada", true);
		
		// The WHERE keyword is added only when the builder produced conditions, so an unrestricted
		// call still forms valid HQL.
		if (!hqlBuilder.toHQL().isEmpty())
			hql.append(new StringBuilder(" WHERE ").append(hqlBuilder.toHQL()).toString());
		
		Query query = getSession().createQuery(hql.toString());
		
		Map<String, Object> params = hqlBuilder.getParams();
		
		if (params != null) {
			for (java.util.Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		// An aggregate-only select returns exactly one row as an Object array: position 0 holds
		// the overall total and position 1 the monophasic total. Either can be null when nothing
		// matches, hence bigDecimalNotNull.
		Object[] totais = (Object[]) query.setFlushMode(FlushMode.MANUAL).uniqueResult();
		
		return BigDecimalUtil.CEM.subtract(
					BigDecimalUtil.percentOf(NullUtil.bigDecimalNotNull((BigDecimal) totais[1]), NullUtil.bigDecimalNotNull((BigDecimal) totais[0])));
		
	}
	
	/**
	 * True when the item belongs to a note linked to an order for which existeEquivalente finds a
	 * DigitacaoEmissaoNF, aliased dig and related through ped, typed DEVOLUCAO_COMPRA.
	 */
	@Override
	public boolean isDevolucao(ItemNota itemNota) {
		return verificaExistencia(
				criaCriterio("doc")
					.createAlias("doc.itens", "itn")
					.createAlias("doc.pedidos", "ped")
					.add(new AtsCriterionFactory()
						.igual("itn", itemNota)
						.existeEquivalente(DigitacaoEmissaoNF.class, "dig", "ped", 
								new AtsCriterionFactory().igual("dig.tipoNota", TipoNfSaidaDigitada.DEVOLUCAO_COMPRA))
						.criterio())
		);
	}
	
	/**
	 * Builds rows for the retention report from a positional select; the transformer below depends
	 * on the column order. Every tax component is an inner join, so a note lacking any of ISS,
	 * IRRF, PIS, COFINS or CSLL is absent from the report.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RelatorioRetencoesImpostos> listaDadosRelatorioRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("Select doc.dataEmissao, (doc.numero || '-' || doc.serie), doc.pessoa, ") 
				.append("totalNF.valorTotalSemRetencao, iss.aliquota, iss.valorRetido, irrf.valorRetido, ")
				.append("(Coalesce(pis.valorRetido,0) + Coalesce(cofins.valorRetido,0) + Coalesce(csll.valorRetido,0)) ")
				.append("From DocumentoSaida doc           ")
				.append("Join doc.notaFiscalEletronica nfe ")
				.append("Join doc.valorNF valorNF     	   ")
				.append("Join valorNF.totalNF totalNF 	   ")
				.append("Join valorNF.iss    iss      	   ")
				.append("Join valorNF.irrf   irrf     	   ")
				.append("Join valorNF.pis    pis      	   ")
				.append("Join valorNF.cofins cofins   	   ")
				.append("Join valorNF.csll   csll     	   ");
		
		AtsHqlBuilder filter = retornaFiltroConsultaRetencaoImpostos(filtro);
		
		// The filter text is inspected twice: first to open the WHERE with it, then to decide
		// whether the retention condition must be joined with "and" or must start the WHERE
		// itself.
		if (!filter.toHQL().isEmpty()) {
			hql.append(new StringBuilder(" WHERE ").
					append(filter.toHQL()).toString()).
					append(" ");
		}
		
		if (!filter.toHQL().isEmpty()) {
			// Keeps only notes where at least one tax was actually retained, with null retained
			// values read as zero through Coalesce.
			hql.append(" and (Coalesce(iss.valorRetido, 0) <> 0 or Coalesce(irrf.valorRetido, 0) <> 0 or 	\n"
					+ " Coalesce(pis.valorRetido, 0) <> 0 or Coalesce(cofins.valorRetido, 0) <> 0 or    	\n"
					+ " Coalesce(csll.valorRetido, 0) <> 0) 									   	  		");
		}
		else {
			hql.append(" WHERE (Coalesce(iss.valorRetido, 0) <> 0 or Coalesce(irrf.valorRetido, 0) <> 0 or 	\n"
					+ " Coalesce(pis.valorRetido, 0) <> 0 or Coalesce(cofins.valorRetido, 0) <> 0 or    		\n"
					+ " Coalesce(csll.valorRetido, 0) <> 0) 									   	  			  ");
		}

		// Ordering must be appended after every condition, because it ends the HQL text.
		montaOrdenacaoRelatorioRetencaoImpostos(hql, filtro);
		
		Query query = getSession().createQuery(hql.toString());
		
		preencheQuery(query, filter.getParams());
		
		// Column positions are read by index: 0 date, 1 the number and series joined by a dash
		// (for example "123-1"), 2 the customer, 3 the value without retention, 5, 6 and 7 the
		// retained ISS, IR and PIS+COFINS+CSLL amounts.
		return NullUtil.listNotNull(query.
				setResultTransformer(new BasicTransformerAdapter(){

					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						RelatorioRetencoesImpostos item = new RelatorioRetencoesImpostos();
						
						item.setDataEmissao((Date) tuple[0]);
						item.setNumeroNota(tuple[1].toString());
						item.setCliente((Pessoa) tuple[2]);
						item.setValorNF(BigDecimalUtil.percent((BigDecimal) tuple[3]));
						// The ISS rate is derived rather than read: retained ISS times CEM divided
						// by the note value, rounded with FLOOR. For example, 50 retained on a
						// value of 1000 gives 5. A zero note value makes divide throw
						// ArithmeticException.
						item.setAliquotaISS(BigDecimalUtil.currency(BigDecimalUtil
								.currency((BigDecimal)tuple[5])
								.multiply(BigDecimalUtil.CEM)
								.divide(item.getValorNF(), RoundingMode.FLOOR)));
						item.setTotalISSRetido(BigDecimalUtil.currency((BigDecimal)tuple[5]));
						item.setTotalIRRetido(BigDecimalUtil.currency((BigDecimal)tuple[6]));
						item.setTotalPisCofinsCSLLRetido(BigDecimalUtil.currency((BigDecimal)tuple[7]));
						
						return item;
					}			
	        }).list());
	}


	/**
	 * Builds ORDER BY from the filter columns that carry an ordering, mapping each column's field
	 * through camposParaOrdenacaoRelatorioRetencaoImpostos. When no column is sorted, or no column
	 * list is given, it falls back to date of issue and then number, both ascending.
	 */
	private void montaOrdenacaoRelatorioRetencaoImpostos(StringBuilder hql,
			RelatorioRetencoesImpostosFilter filtro) 
	{
		String[] ordemPadrao = new String[] {"asc doc.dataEmissao", "asc doc.numero"};
		Map<String, String> campos = camposParaOrdenacaoRelatorioRetencaoImpostos();
		if (!NullUtil.isEmpty(filtro.getColunas())) 
		{
			// A first pass counts the sorted columns so the array has exactly one slot per
			// ordering; the second pass fills the slots in column order.
			int tamanho = 0;
			for (SearchFilterColumn coluna: filtro.getColunas()) 
			{
				if (coluna.getOrdenacao() != null) 
				{
					tamanho++;
				}
			}
			String[] ordem = new String[tamanho];
			int i = 0; 
			for (SearchFilterColumn coluna: filtro.getColunas()) 
			{
				if (coluna.getOrdenacao() != null) 
				{
					// The direction is chosen by the enum constant's name, so renaming ASCENDENTE
					// or DESCENDENTE would silently stop the column from being sorted.
					if (coluna.getOrdenacao().name().equals("ASCENDENTE")) 
					{
						ordem[i] = new StringBuilder("asc ").append(campos.get(coluna.getCampo())).toString();
					} 
					else if (coluna.getOrdenacao().name().equals("DESCENDENTE")) 
					{
						ordem[i] = new StringBuilder("desc ").append(campos.get(coluna.getCampo())).toString();
					}
					i++;
				}
			} 
			montaOrderBy(hql, ordem);
			// montaOrderBy has already run with the array; the default ordering is added only when
			// that array turned out empty.
			if (ordem.length == 0) 
			{
				montaOrderByPadraoDadosParaPaginacao(hql, ordemPadrao, filtro);
			}
		} 
		else 
		{
			montaOrderByPadraoDadosParaPaginacao(hql, ordemPadrao, filtro);
		}
	}

	/**
	 * Maps the report columns to the HQL expressions used for ordering.
	 */
	private Map<String, String> camposParaOrdenacaoRelatorioRetencaoImpostos() 
	{
		Map<String, String> campos = new HashMap<>();
		campos.put("dataEmissao", 				"doc.dataEmissao");   
		campos.put("numeroNota", 				"doc.numero"); 
		campos.put("valorNF", 					"totalNF.valorTotalNota");
    	campos.put("codigoCliente", 			"doc.pessoa.codigo");         
    	campos.put("nomeCliente", 				"doc.pessoa.nome");           
    	campos.put("aliquotaISS", 				"iss.aliquota");              
    	campos.put("totalISSRetido", 			"iss.valorRetido");           
    	campos.put("totalIRRetido", 			"irrf.valorRetido");          
    	campos.put("totalPisCofinsCSLLRetido",	"8"); 
		return campos;
	}

	/**
	 * Binds every builder parameter to the query; a null query or a null map simply binds nothing.
	 */
	private void preencheQuery(Query query, Map<String, Object> params) 
	{
		if (query != null && params != null) 
		{
			for (java.util.Map.Entry<String, Object> en : params.entrySet()) 
			{
					query.setParameter(en.getKey(), en.getValue());
			}
		}
	}
	
	/**
	 * The report covers municipal (PREFEITURA) electronic notes of species NF in the optional
	 * period and the chosen branches. The two disjunctions each open an OR group: one treats a
	 * null cancelada as not cancelled, and the other accepts a null NFe status alongside
	 * AUTORIZADA.
	 */
	private AtsHqlBuilder retornaFiltroConsultaRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro) {
		AtsHqlBuilder filter = new AtsHqlBuilder();

		filter.periodoOpcional("doc.dataEmissao", filtro.getPeriodo())
			.dentre("doc.filial", filtro.getFiliais())
			.igual("nfe.tipoNotaEletronica", TipoNotaEletronica.PREFEITURA)
			.igual("doc.especieNotaFiscal", EspecieNotaFiscal.NF);
		
		filter.disjuncao()
			.nulo("doc.cancelada")
			.igual("doc.cancelada", false);
		
		filter.disjuncao()
			.nulo("nfe.statusInterno")
			.igual("nfe.statusInterno", StatusInternoNFe.AUTORIZADA);
		
		return filter;
	}
	
	/**
	 * Collects the distinct NCM, or NBS when NCM is null, of items moved in non-cancelled
	 * SPED-contribution outputs whose classification's codNatReceita is passed through the
	 * builder's vazio test. The inner joins to pis and cofins keep only items that have both
	 * components.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro) {
		
		StringBuilder hqlDocto = new StringBuilder();
		
		hqlDocto.append("Select Distinct(Coalesce(classif.codigoNcm, classif.codigoNbs)) 		\n")
				.append("	from DocumentoSaida docS										 	\n")
				.append("		inner join docS.operacao oper									\n")
				.append("		inner join docS.itens itNt						 				\n")
				.append("		inner join itNt.item it						 					\n")
				.append("		inner join it.classificacaoFiscal classif		 				\n")
				.append("		inner join itNt.pis pis							 				\n")
				.append("		inner join itNt.cofins cofins					 				\n");
		
				AtsHqlBuilder hql = new AtsHqlBuilder();
				
				hql.dentre("docS.filial", filtro.getFiliais())
					.periodoOpcional("docS.dataSaida", filtro.getPeriodo())
					.vazio("classif.codNatReceita")
					.igual("docS.cancelada", false)
					.igual("oper.geraSPEDContribuicoes", true);
				
				// WHERE is only added when the builder yields text, and the parameter map is then
				// copied onto the query as in the other builder-based methods.
				if (!hql.toHQL().isEmpty())
					hqlDocto.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
				
				Query query = getSession().createQuery(hqlDocto.toString());
				
				Map<String, Object> params = hql.getParams();
				
				if (params != null) {
					for (java.util.Map.Entry<String, Object> en : params.entrySet()) {
						query.setParameter(en.getKey(), en.getValue());
					}
				}
			
		return query.list();
	}
	
	/**
	 * Despite the name, no aggregation is done: one row per item of qualifying notes, with value,
	 * PIS/COFINS CST and rate, natureza-receita code and classification. Branch ids are
	 * concatenated into the IN clause the same way as in
	 * listaConsolidacaoPorModeloEFDContribuicao.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		
		String idsFiliais = "";
		for(Filial fi : NullUtil.collectionNotNull(filiais)) {
			if(!NullUtil.isEmpty(idsFiliais)) {
				idsFiliais += ", " + fi.getId();
			} else {
				idsFiliais += fi.getId();
			}
			
		}
		
		String hql = "Select itNota.totalRateado,									\n" + 
				"		itNota.pis.cst,												\n" + 
				"		itNota.pis.aliquota,										\n" + 
				"		itNota.cofins.cst,											\n" + 
				"		itNota.cofins.aliquota,										\n" + 
				"		classif.codNatReceita, 										\n" +
				"		Coalesce(classif.codigoNcm, classif.codigoNbs)					\n" + 
				"from DocumentoSaida doc											\n" + 
				"		inner join doc.operacao oper								\n" + 
				"		inner join doc.itens itNota									\n" + 
				"		inner join itNota.item item									\n" + 
				"		inner join item.classificacaoFiscal classif					\n" + 
				"		inner join doc.valorNF valNF								\n" + 
				"		inner join valNF.totalNF totNF								\n" + 
				"where doc.dataSaida between :dataInicio and :dataFinal				\n" +
				"		and doc.filial.id in ("+ idsFiliais + ")					\n" +
				"		and oper.geraSPEDContribuicoes = true						\n" +
				"		and (doc.cancelada = false or doc.cancelada is null)		\n" +
				"		and (itNota.pis.cst is not null and itNota.pis.cst <> '')			\n" +
				"		and (itNota.cofins.cst is not null and itNota.cofins.cst <> '')		\n" ;

		return NullUtil.listNotNull(getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;
					
					@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
						ReceitasIsentasEFDContribuicaoAux item = new ReceitasIsentasEFDContribuicaoAux();
						
						// Null values and rates become zero. The COFINS CST can be read with
						// toString because the where clause already rejects a null COFINS CST.
						item.setValorTotal(NullUtil.bigDecimalNotNull((BigDecimal) tuple[0]));
						item.setCstPis((String)tuple[1]);
						item.setAliquotaPis(NullUtil.bigDecimalNotNull((BigDecimal) tuple[2]));
						item.setCstCofins(tuple[3].toString());
						item.setAliquotaCofins(NullUtil.bigDecimalNotNull((BigDecimal) tuple[4]));
						item.setCodigoNaturezaReceita((String)tuple[5]);
						item.setClassificacaoFiscal((String)tuple[6]);
						
						return item;
					}
				})
				.setFlushMode(FlushMode.MANUAL)
				.list());
	}
	
	
	/**
	 * Lists the notes of a customer that have an electronic note; the inner join to
	 * notaFiscalEletronica leaves out notes without one.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<DadoNotaPessoa> buscaNotasPessoa(Pessoa pessoa) {
		
		StringBuilder sqlBuilder = new StringBuilder();
		
		sqlBuilder.append(" SELECT ds.id,											")
			.append("		  nf.tipoNotaEletronica,								")
			.append("		  ds.numero,											")
			.append("		  ds.serie,												")
			.append("		  ds.dataEmissao,										")
			.append("		  nf.status,											")
			.append("		  pes.email,											")
			.append("		  ds.observacao,										")
			.append("		  nf.chaveAcesso,										")
			.append("		  nf.motivoCancelamento									")
			.append(" FROM DocumentoSaida ds 										")
			.append("		INNER JOIN ds.pessoa pes								")
			.append("		INNER JOIN ds.notaFiscalEletronica nf					")
			.append(" WHERE pes.id = :pessoa										");
		
		Query query = getSession().createQuery(sqlBuilder.toString());
		query.setParameter("pessoa", pessoa.getId());
		return query.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = -6686946689715564560L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoNotaPessoa nota = new DadoNotaPessoa();
				
				// Null columns become neutral values through the NullUtil helpers, so the bean
				// never holds null text.
				nota.setIdNota(NullUtil.longNotNull((Long) tuple[0]));
				nota.setTipoNF((TipoNotaEletronica)tuple[1]);
				nota.setNumero(NullUtil.stringNotNull(tuple[2]));
				nota.setSerie(NullUtil.stringNotNull(tuple[3]));
				nota.setEmissao((Date)tuple[4]);
				nota.setStatus(NullUtil.stringNotNull(tuple[5]));
				nota.setEmail(NullUtil.stringNotNull(tuple[6]));
				nota.setObservacao(NullUtil.stringNotNull(tuple[7]));
				nota.setChaveAcesso(NullUtil.stringNotNull(tuple[8]));
				nota.setMotivoCancelamento(NullUtil.stringNotNull(tuple[9]));
				// The RPS number mirrors the note number only for PREFEITURA notes; every other
				// type gets an empty string.
				nota.setRps(nota.getTipoNF() != null && nota.getTipoNF().equals(TipoNotaEletronica.PREFEITURA) ? nota.getNumero() : "");
				
				return nota;
			}
		})
		.list();
	}

	/**
	 * Returns the cancelled notes of the orders, among those with an NFe through the inner join,
	 * that are the latest product note or the latest service note, but only while some such latest
	 * note has an NFe in DUPLICADA status.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<DocumentoSaida> buscaUltimasNotasServicoProdutoDuplicada(List<DoctoPedidoDevolucao> pedidos) {
		Criteria crit = criaCriterio("doc")
				.createAlias("doc.pedidos", "ped")
				.createAlias("doc.notaFiscalEletronica", "nfe");
		AtsCriterionFactory crits = new AtsCriterionFactory();
		
		if(pedidos.size() == 1) {
			crits.igual("ped", pedidos.get(0));
		}else if(pedidos.size() > 1) {
			crits.dentre("ped", pedidos);
		}
		// Only cancelled notes pass this disjunction, because both of its branches require
		// cancelada true.
		crit.add(Restrictions.disjunction()
						.add(Restrictions.eq("doc.cancelada", true))
						.add(Restrictions.conjunction()
							.add(Restrictions.eq("doc.cancelada", true))
							.add(Restrictions.eq("nfe.statusInterno",StatusInternoNFe.DUPLICADA))));
		// latest note among the orders, separately for product notes and service notes
		crit.add(
				Restrictions.disjunction()
				.add(
						Subqueries.propertyIn("doc.id", 
								DetachedCriteria.forClass(DocumentoSaida.class, "doc2")
								.createAlias("doc2.pedidos", "ped2")
								.createAlias("doc2.itens", "itNota2")
								.setProjection(Projections.max("doc2.id"))
								.add(new AtsCriterionFactory()
									.dentre("ped2", pedidos)
									.naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
											.setProjection(Projections.property("serv.id"))
											.add(Property.forName("itNota2.item.id").eqProperty("serv.id")))
									.criterio())))
				.add(
						Subqueries.propertyIn("doc.id", 
								DetachedCriteria.forClass(DocumentoSaida.class, "doc2")
								.createAlias("doc2.pedidos", "ped2")
								.createAlias("doc2.itens", "itNota2")
								.setProjection(Projections.max("doc2.id"))
								.add(new AtsCriterionFactory()
									.dentre("ped2", pedidos)
									.existe(DetachedCriteria.forClass(Servico.class, "serv")
											.setProjection(Projections.property("serv.id"))
											.add(Property.forName("itNota2.item.id").eqProperty("serv.id")))
									.criterio()))));
		// The exists subquery is not correlated with the outer note, so it holds for every row or
		// for none. For example, with notes 10 (product), 11 (service) and 12 (product, cancelled,
		// DUPLICADA), the latest ids are 12 and 11, the condition holds, and the result is 12,
		// plus 11 if it is cancelled.
		crit.add(Subqueries.exists(
				DetachedCriteria.forClass(DocumentoSaida.class, "doc2")
				.createAlias("doc2.pedidos", "ped2")
				.createAlias("doc2.notaFiscalEletronica", "nfe2")
				.createAlias("doc2.itens", "itNota2")
				.setProjection(Projections.property("doc2.id"))
				.add(new AtsCriterionFactory()
					.dentre("ped2", pedidos)
					.igual("nfe2.statusInterno", StatusInternoNFe.DUPLICADA)
					.criterio())
				.add(Restrictions.disjunction()
					.add(Subqueries.propertyIn("doc2.id", 
							DetachedCriteria.forClass(DocumentoSaida.class, "doc3")
							.createAlias("doc3.pedidos", "ped3")
							.createAlias("doc3.itens", "itNota3")
							.setProjection(Projections.max("doc3.id"))
							.add(new AtsCriterionFactory()
								.dentre("ped3", pedidos)
								.naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
										.setProjection(Projections.property("serv.id"))
										.add(Property.forName("itNota3.item.id").eqProperty("serv.id")))
								.criterio())))
					.add(Subqueries.propertyIn("doc2.id", 
							DetachedCriteria.forClass(DocumentoSaida.class, "doc3")
							.createAlias("doc3.pedidos", "ped3")
							.createAlias("doc3.itens", "itNota3")
							.setProjection(Projections.max("doc3.id"))
							.add(new AtsCriterionFactory()
								.dentre("ped3", pedidos)
								.existe(DetachedCriteria.forClass(Servico.class, "serv")
										.setProjection(Projections.property("serv.id"))
										.add(Property.forName("itNota3.item.id").eqProperty("serv.id")))
								.criterio()))))));

		// The order filter uses equality for one order, while the subqueries above always use
		// dentre on the whole list.
		crit.add(crits.criterio());
		return crit
				.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();
	}
	
	/**
	 * Selects non-cancelled notes of commission-relevant operations whose closing has a payment
	 * form that generated a financial document with a total or partial liquidation, or a
	 * liquidation reversal, inside the period. The four exists blocks mirror the four payment
	 * routes used by buscaOrigemDocumento.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro) {

		// The joins to payment forms and orders repeat each note once per form and order, which is
		// why distinct is applied both in the select and through the result transformer.
		StringBuilder hql = new StringBuilder()
				.append("SELECT distinct(pojo) 														")
				.append("	FROM ").append(getPersistentClass().getCanonicalName()).append(" pojo 	")
				.append("		inner join pojo.operacao op											")
				.append("		inner join pojo.encerramento enc 									")
				.append("		inner join enc.formasPagamento formPag								")
				.append("		inner join pojo.pedidos ped											")
				.append("	where (exists(select pagRec.id from PagamentoPedidoReceber pagRec		")
				.append("						inner join pagRec.pagamento pag						")
				.append("						inner join pag.documentosOrigem docOrig 			")
				.append("						inner join docOrig.documentos doc					")
				.append("						inner join doc.movimentoDocumento movDoc			")
				.append("					where pagRec.id = formPag.id					    	")
				.append("						and movDoc.dataMovimentacao between :dataInicio and :dataFim ") 
				.append("						and movDoc.tipoMovimento in (:tiposMovimentos)	   )")			         	
				.append("   	or exists(select pagCart.id from PagamentoPedidoCartao pagCart		")
				.append("						inner join pagCart.financiamento fin				")
				.append("						inner join fin.pagamentoGerado pag 					")
				.append("						inner join pag.documentosOrigem docOrig 			")
				.append("						inner join docOrig.documentos doc					")
                .append("						inner join doc.movimentoDocumento movDoc			")
				.append("					where pagCart.id = formPag.id					    	")
    			.append("						and movDoc.dataMovimentacao between :dataInicio and :dataFim ") 
    			.append("						and movDoc.tipoMovimento in (:tiposMovimentos)  )") 
				.append("   	or exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin	")
				.append("						inner join pagFin.financiamento fin					")
				.append("						inner join fin.pagamentoGerado pag 					")
				.append("						inner join pag.documentosOrigem docOrig 			")
				.append("						inner join docOrig.documentos doc					")
                .append("						inner join doc.movimentoDocumento movDoc			")
				.append("					where pagFin.id = formPag.id						")
    			.append("						and movDoc.dataMovimentacao between :dataInicio and :dataFim ") 
    			.append("						and movDoc.tipoMovimento in (:tiposMovimentos)    )") 
				.append("   	or exists(select pagConv.id from PagamentoPedidoConvenio pagConv	")
				.append("						inner join pagConv.convenio conv					")
				.append("						inner join conv.pagamentoGerado pag					")
				.append("						inner join pag.documentosOrigem docOrig 			")
				.append("						inner join docOrig.documentos doc					")
                .append("						inner join doc.movimentoDocumento movDoc			")
				.append("					where pagConv.id = formPag.id				  		")
    			.append("						and movDoc.dataMovimentacao between :dataInicio and :dataFim ") 
    			.append("						and movDoc.tipoMovimento in (:tiposMovimentos)	   )")
				.append("	)																		")
				.append("	and op.consideraComissao = true											")
				.append("	and pojo.cancelada <> true												");
				
		if (filtro.getVendedor() != null) {
			// With CLIENTE the salesperson is taken from the note's customer record; otherwise it
			// is the salesperson of a linked order.
			if (filtro.getVendedorConsiderado() == VendedorConsideradoLiquidacao.CLIENTE) {
				hql.append(" and exists (select cli.id						\n"
						+ "				from Cliente cli				\n"
						+ "			 where cli.id = pojo.pessoa.id		\n"
						+ "				and cli.vendedor = :vendedor)	  ");
			}
			else {
				hql.append(" and ped.vendedor = :vendedor");
			}			
		}
		
		// filtro.getPeriodo() must be non-null. The three movement types are bound as one list to
		// the IN parameter shared by every exists block.
		Query query = getSession().createQuery(hql.toString())
		      .setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
		      .setParameter("dataFim", filtro.getPeriodo().getDataFinal())
		      .setParameterList("tiposMovimentos", 
            		new TipoMovimento[] {
            				TipoMovimento.LIQUIDACAO_TOTAL, 
            				TipoMovimento.LIQUIDACAO_PARCIAL,
            				TipoMovimento.ESTORNO_LIQUIDACAO });
		
		// The vendedor parameter is bound only when the matching condition was appended, keeping
		// the bound parameters and the HQL in step.
		if (filtro.getVendedor() != null) {			
			query.setParameter("vendedor", filtro.getVendedor());
		}

		return (List<Pojo>) query
		     .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
		     .list();
	}

	
	/**
	 * Builds one financial origin per pair of note payment form and receivable, taking the
	 * receivable ids reached through each payment form from idsReceberIdsPorIdsForma.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber) {
		Map<Long, Set<Long>> receberPorForma = idsReceberIdsPorIdsForma(idsReceber);

		List<OrigemDocumentoFinanceiroNota> formas =
				getSession().createQuery(
				"select                                 \n" +
				"    -doc.id as documentoId,            \n" +
				"    pes.codigo as siglaOrigem,         \n"+
                "    pes.codigo as codigoPessoa,		\n" +
				"    pes.nome as nomePessoa,			\n" +
				"    fpg.id as formaPagamentoNotaId,	\n" +
				"    doc.numero as numeroNota, 			\n" +
				"    doc.serie as serieNota				\n" +
				"from DocumentoSaida doc				\n" +
				"inner join doc.encerramento as enc		\n" +
				"inner join enc.formasPagamento as fpg  \n" +
				"inner join doc.pessoa pes				\n" +
				"where 1 = 1 or fpg.id in (:idsFormas)	\n" )
				.setParameterList("idsFormas", receberPorForma.keySet())
				.setResultTransformer(Transformers.aliasToBean(OrigemDocumentoFinanceiroNota.class))
				.list();

		// only the payment forms linked to the given receivables produce an origin
		List<OrigemDocumentoFinanceiro> origens = new ArrayList<>();
		for (OrigemDocumentoFinanceiroNota o: formas) {
			// The origin code is forced to "NF" here, replacing the customer code projected into
			// siglaOrigem.
			o.setSiglaOrigem("NF");
			Set<Long> idsReceberForma = receberPorForma.get(o.getFormaPagamentoNotaId());
			if (!NullUtil.isEmpty(idsReceberForma)) {
				// A form tied to one receivable reuses the bean itself; a form tied to several
				// gets one copy per receivable. For example, form 7 mapped to {100, 101} yields
				// two origins with documentoId 100 and 101.
				if (idsReceberForma.size() == 1) {
					o.setDocumentoId(idsReceberForma.iterator().next());
					origens.add(o);
				} else {
					for (Long receberId: idsReceberForma) {
						OrigemDocumentoFinanceiroNota copia = ClassUtil.copiaObjeto(o);
						copia.setDocumentoId(receberId);
						origens.add(copia);
					}
				}
			}
		}
		return origens;
	}

	/**
	 * Fills one map from four queries, one per payment kind, so a form id appears once no matter
	 * which route reached it. Each receivable id is stored in a set, so duplicates across queries
	 * collapse.
	 */
	private Map<Long, Set<Long>> idsReceberIdsPorIdsForma(List<Long> idsReceber) {
		Map<Long, Set<Long>> porForma = new HashMap<>();

		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber,
				"select distinct fpg.id, rec.id         \n" +
				"from PagamentoPedidoReceber fpg        \n" +
				"inner join fpg.pagamento as pag        \n" +
				"inner join pag.documentosOrigem as ndo \n" +
				"inner join ndo.documentos as rec       \n" +
				"where rec.id in (:docIds)              \n");
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber,
				"select distinct fpg.id, rec.id         \n" +
				"from PagamentoPedidoConvenio fpg       \n" +
				"inner join fpg.convenio as cnv         \n" +
				"inner join cnv.pagamentoGerado as pag  \n" +
				"inner join pag.documentosOrigem as ndo \n" +
				"inner join ndo.documentos as rec       \n" +
				"where rec.id in (:docIds)              \n");

		// Card and financing payments share the same path through financiamento.pagamentoGerado,
		// so one MessageFormat pattern is filled with each entity name in turn.
		MessageFormat formatoHqlFinanciamento = new MessageFormat(
				"select distinct fpg.id, rec.id         \n" +
				"from {0} fpg                           \n" +
				"inner join fpg.financiamento as fin    \n" +
				"inner join fin.pagamentoGerado as pag  \n" +
				"inner join pag.documentosOrigem as ndo \n" +
				"inner join ndo.documentos as rec       \n" +
				"where rec.id in (:docIds)              \n");
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber,
				formatoHqlFinanciamento.format(new Object[] { "PagamentoPedidoCartao" }));
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber,
				formatoHqlFinanciamento.format(new Object[] { "PagamentoPedidoFinanciamento" }));

		return porForma;
	}

	@SuppressWarnings("unchecked")
	private void preencheIdsReceberIdsPorIdsForma(Map<Long, Set<Long>> porForma, List<Long> idsReceber, String hql) {
		// Ids are read as Number and converted to long, so the mapping works whatever numeric type
		// the query returns. The set for a form is created on first sight, and boxing formaId for
		// get matches the Long keys stored with put.
		List<Object[]> lista = getSession().createQuery(hql).setParameterList("docIds", idsReceber).list();
		for (Object[] r: lista) {
			long formaId = ((Number) r[0]).longValue();
			long receberId = ((Number) r[1]).longValue();

			Set<Long> ids = porForma.get(formaId);
			if (ids == null) {
				ids = new HashSet<>();
				porForma.put(Long.valueOf(formaId), ids);
			}
			ids.add(Long.valueOf(receberId));
		}
	}
}
