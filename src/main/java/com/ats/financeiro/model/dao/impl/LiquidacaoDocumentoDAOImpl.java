/*
 * Hibernate data access for settlement (liquidação) records. It filters them for reversal listing,
 * builds paged lot queries, finds earlier or later settlements that share documents with a given
 * one, lists cash-register and branch settlements, and reports which settled documents gave rise
 * to generated documents. Two pieces of injected state shape the queries. pojoDocumento narrows
 * results to the document subclass of its runtime type, either as a Criteria subquery or as an HQL
 * entity name. acessoService supplies the current branch and must be set before
 * montaCriterioListagem runs, or getAcessoService throws. The paging hooks cooperate:
 * montaClausulaFromListaOrdenada defines the aliases pojo, mov and doc that
 * montaFiltrosDadosOrdenadosParaPaginacao and the default ordering rely on.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.LiquidacaoDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiroLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteConsultaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Generic over the settlement subtype so that getPersistentClass and the Criteria root follow the
 * concrete entity the DAO is built for.
 */
public class LiquidacaoDocumentoDAOImpl<Pojo extends LiquidacaoDocumento> extends HibernateGenericDAO<Pojo, Long>
		implements LiquidacaoDocumentoDAO<Pojo> {

	private static final long serialVersionUID = -8294195587602683459L;

	/**
	 * Only the runtime class of this object is used, never its data: it picks the subquery class
	 * in montaCriterioListagem and the HQL entity name in retornaClasseDocumento; null means no
	 * subclass restriction.
	 */
	protected Documento pojoDocumento;
	
	/**
	 * Source of the current branch used to scope montaCriterioListagem; left unset,
	 * getAcessoService throws ConfigurationException instead of returning null.
	 */
	private AcessoService<Permissao> acessoService;
	
	@Override
	public Collection<Pojo> lista(EstornoLiquidacaoDocumentoFilter filtro) {
		Criteria criteria = montaCriterioListagem(filtro);
		return new LinkedHashSet<>(criteria.list());
	}
	
	/**
	 * Selects settlements whose id falls in either of two grouped-id subqueries: settlements
	 * reached through their movements' documents in the current branch, or settlements generated
	 * by a card anticipation of the current branch. Both subqueries alias the settlement as "liq"
	 * and the document as "doc", which is what lets the same two criterion factories be added to
	 * each.
	 */
	protected Criteria montaCriterioListagem(EstornoLiquidacaoDocumentoFilter filtro) {		
		Filial filialCorrente = getAcessoService().getFilial();
		// critérios do liquidacao ( liq )
		AtsCriterionFactory criteriosLiquidacao = new AtsCriterionFactory();
		// An empty settlement number is passed as null rather than as an empty value.
		criteriosLiquidacao.igualOpcional("liq.numeroLiquidacao", NullUtil.isEmpty(filtro.getNumeroLiquidacao())? null: filtro.getNumeroLiquidacao());
		// o período é ignorado quando preenchido o número da liquidação ou o do documento
		if(NullUtil.isEmpty(filtro.getNumeroLiquidacao()) && NullUtil.isEmpty(filtro.getCodigoDocumento())){
			criteriosLiquidacao.periodoOpcional("liq.dataMovimento", filtro.getPeriodoLiquidacao());
		}
		// The value range is applied only when either bound, as read by NullUtil.doubleNotNull, is
		// greater than zero, so bounds of zero add no value restriction.
		if(NullUtil.doubleNotNull(filtro.getValorInicial()) > 0 || NullUtil.doubleNotNull(filtro.getValorFinal()) > 0){
			criteriosLiquidacao.entreOpcional("liq.valorLiquidacao", filtro.getValorInicial(), filtro.getValorFinal());
		}
		
		// critérios do documento (doc)
		AtsCriterionFactory criteriosDocumento = new AtsCriterionFactory();
		// Built once and added to both subqueries, so any property named here must exist under the
		// "doc" alias in each of them.
		criteriosDocumento.igualOpcional("doc.pessoa", filtro.getPessoa()).
		igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento()).
		igualOpcional("doc.codigoDocumento", filtro.getCodigoDocumento());
		
		// somente documentos da filial corrente
		DetachedCriteria criterioDocumento = DetachedCriteria.forClass(getPersistentClass(), "liq").
				createAlias("liq.movimentos", "mv").
				createAlias("mv.documento", "doc").
				setProjection(Projections.groupProperty("liq.id")).
				add(new AtsCriterionFactory().
						adicionaCriterio(criteriosLiquidacao).
						adicionaCriterio(criteriosDocumento).
						igual("doc.filial", filialCorrente).
						criterio());
		// The correlated exists keeps only documents whose id also exists in the pojoDocumento
		// class table, e.g. a receivable-only DAO ignores payable documents.
		if(getPojoDocumento() != null) {
			DetachedCriteria criterioPagarReceber = DetachedCriteria.forClass(getPojoDocumento().getClass(), "docPagRec").
					setProjection(Projections.id()).add(Property.forName("docPagRec.id").eqProperty("doc.id"));
			criterioDocumento.add(Subqueries.exists(criterioPagarReceber));
		}
		
		// critérios das liquidações geradas em antecipações de cartão		
		DetachedCriteria criterioAntecipacao = DetachedCriteria.forClass(LiquidacaoAntecipacaoCartao.class, "antec").
				createAlias("antec.liquidacaoGerada", "liq").
				createAlias("antec.cartoesAntecipados", "crt").
				createAlias("crt.confirmacaoCorrespondente", "cnf", Criteria.LEFT_JOIN).
				createAlias("cnf.documento", "doc", Criteria.LEFT_JOIN).
				setProjection(Projections.groupProperty("liq.id")).
				add(new AtsCriterionFactory().
						adicionaCriterio(criteriosLiquidacao).
						adicionaCriterio(criteriosDocumento).
						igual("antec.filial", filialCorrente).
						criterio());
		
		// The disjunction makes a settlement match if its id appears in either subquery; neither
		// path has to match alone.
		Criteria criteria = criaCriterio("liq").
				add(Restrictions.disjunction().
						add(Subqueries.propertyIn("liq.id", criterioDocumento)).
						add(Subqueries.propertyIn("liq.id", criterioAntecipacao))).
				addOrder(Order.asc("liq.numeroLiquidacao"));
		return criteria;
	}
	
	/**
	 * Runs the generic paging filters first, then adds lot-query restrictions that use the pojo
	 * and doc aliases declared in montaClausulaFromListaOrdenada; changing one without the other
	 * breaks the HQL.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro != null && filtro instanceof LiquidacaoLoteConsultaFilter) {
			LiquidacaoLoteConsultaFilter filter = (LiquidacaoLoteConsultaFilter) filtro;
			hqlBuilder.dentre("doc.filial", filter.getFiliais());
			hqlBuilder.igualOpcional("doc.pessoa", filter.getPessoa());
			hqlBuilder.periodoOpcional("pojo.dataMovimento", filter.getPeriodoLiquidacao());
			hqlBuilder.semelhanteOpcional("doc.codigoDocumento", NullUtil.isEmpty(filter.getNumeroDocLiquidado())? null: filter.getNumeroDocLiquidado());
			hqlBuilder.semelhanteOpcional("pojo.numeroLiquidacao", filter.getNumeroLiquidacao());
			// Restricts doc to the entity returned by retornaClasseDocumento; when that is
			// "Documento" the correlated subquery matches every document and filters nothing.
			hqlBuilder.adicionaHQL(new StringBuilder("doc.id in(").append("select documento.id from ").
				append(retornaClasseDocumento()).append(" documento where documento.id = doc.id)").toString(), null);
		}
	}


	/**
	 * Maps pojoDocumento to an HQL entity name by instanceof, testing DocumentoReceber first; a
	 * null or any other type falls through to "Documento".
	 */
	private String retornaClasseDocumento() {
		String classeDocumento = ""; 
		if (getPojoDocumento() instanceof DocumentoReceber) {
			classeDocumento = "DocumentoReceber";
		} else if (getPojoDocumento() instanceof DocumentoPagar) {
			classeDocumento = "DocumentoPagar";
		} else {
			classeDocumento = "Documento";
		} 
		return classeDocumento;

	}
	
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		// Joining movements yields one row per movement, so distinct collapses a settlement with
		// several documents back to one result.
		if (filtro != null && filtro instanceof LiquidacaoLoteConsultaFilter) {
			hql.append("select distinct(pojo) from LiquidacaoDocumento pojo " +   
					   "  inner join pojo.movimentos mov " +
					   "					   inner join mov.documento doc" +
					   "						");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
		
	}
	
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem,
			Filter filtro) {
		// For lot queries any ordering passed by the caller is discarded and replaced by these six
		// keys, starting with movement date and then id.
		if (filtro instanceof LiquidacaoLoteConsultaFilter) {
			ordem = new String[6];
			ordem[0] = "asc pojo.dataMovimento"; 
			ordem[1] = "asc pojo.id";	
			ordem[2] = "asc pojo.numeroLiquidacao";
			ordem[3] = "asc pojo.valorLiquidacao"; 
			ordem[4] = "asc pojo.observacao";
			ordem[5] = "asc pojo.tipoLiquidacao";
		}
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	/**
	 * Finds the next settlement after the given one that depends on it. That is the smallest
	 * higher id whose movements touch a document also moved by the given settlement, or a document
	 * generated by its payment origins that is now liquidated or partially liquidated. Example:
	 * settlement 10 moves document A, and 12 and 15 also move A; ascending order with one result
	 * returns 12. No match gives null.
	 */
	@Override
	public Long buscaIdLiquidacaoPosterior(LiquidacaoDocumento liquidacao) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select liq.id from LiquidacaoDocumento liq"	+
								"			inner join liq.movimentos mov"	+ 
								"			inner join mov.documento doc"	+
								"			where liq.id > :liq_id"	+ 
								"				and (doc.id in"	+
								"					(Select docLiq.id from LiquidacaoDocumento liqDoc"	+ 
								"					inner join liqDoc.movimentos movDoc"	+
								"							inner join movDoc.documento docLiq"	+
								"						where liqDoc.id = :liq_id)"	+ 
								"					or doc.id in"	+
								"						(Select docOrig.id from LiquidacaoDocumento l"	+ 
								"						inner join l.formasLiquidacao f"	+
								"							inner join f.pagamento p"	+
								"							inner join p.documentosOrigem numDocOrig"	+
								"						inner join numDocOrig.documentos docOrig"	+
								"				where l.id = :liq_id "	+
								"					and (docOrig.situacaoDocumento = :liquidado"	+ 
								"					or docOrig.situacaoDocumento = :parcLiquidado)))"	+
								"	order by liq.id asc");		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("liq_id", liquidacao.getId());
		query.setParameter("liquidado", TipoSituacaoDocumento.LIQUIDADO);
		query.setParameter("parcLiquidado", TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		return (Long) query.setMaxResults(1).uniqueResult();
	}
	
	/**
	 * Runs the same dependency condition as buscaIdLiquidacaoPosterior but returns every row,
	 * pairing each matching document with the number of the later settlement that moved it. A
	 * later settlement touching two matching documents therefore appears twice.
	 */
	@Override
	public Collection<DependenciaLiquidacaoAux> listaDependeciasLiquidacao(LiquidacaoDocumento liquidacao) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select doc, liq.numeroLiquidacao from LiquidacaoDocumento liq"	+
								"						inner join liq.movimentos mov"	+ 
								"							inner join mov.documento doc"	+
								"						where liq.id > :liq_id"	+ 
								"							and (doc.id in"	+
								"								(Select docLiq.id from LiquidacaoDocumento liqDoc"	+ 
								"									inner join liqDoc.movimentos movDoc"	+
								"										inner join movDoc.documento docLiq"	+
								"								where liqDoc.id = :liq_id)"	+ 
								"							or doc.id in"	+
								"								(Select docOrig.id from LiquidacaoDocumento l"	+ 
								"									inner join l.formasLiquidacao f"	+
								"										inner join f.pagamento p"	+
								"										inner join p.documentosOrigem numDocOrig"	+
								"									inner join numDocOrig.documentos docOrig"	+
								"								where l.id = :liq_id"	+
								"									and (docOrig.situacaoDocumento = :liquidado"	+ 
								"									or docOrig.situacaoDocumento = :parcLiquidado)))"	+
								" order by liq.id asc");		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("liq_id", liquidacao.getId());
		query.setParameter("liquidado", TipoSituacaoDocumento.LIQUIDADO);
		query.setParameter("parcLiquidado", TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		List<DependenciaLiquidacaoAux> lista = new ArrayList<>();
		// Each row holds the document entity at index 0 and the settlement number at index 1,
		// following the select order.
		List<Object[]> listaDados = (List<Object[]>)query.list();
		for (Object[] dados : listaDados) {
			DependenciaLiquidacaoAux dado = new DependenciaLiquidacaoAux();
			dado.setDocumento((Documento)dados[0]);
			dado.setNumeroLiquidacao((String)dados[1]);
			lista.add(dado);
		}
		return lista;
	}
	
	/**
	 * Mirror of buscaIdLiquidacaoPosterior looking backwards: the largest lower id sharing a moved
	 * document or a generated liquidated document. It also matches an earlier AGRUPAMENTO
	 * settlement whose payment origin documents are the ones the given settlement moved. The
	 * payment chain is left-joined so that settlements without payments still qualify through the
	 * first two conditions. Example: ids 4 and 7 qualify for 9; descending order returns 7.
	 */
	@Override
	public Long buscaIdLiquidacaoAnterior(LiquidacaoDocumento liquidacao) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select liq.id from LiquidacaoDocumento liq"	+ 
										"					inner join liq.movimentos mov"	+ 
										"					inner join mov.documento doc"	+
										"						inner join liq.formasLiquidacao forma"	+ 
										"						left join forma.pagamento pag"	+
										"						left join pag.documentosOrigem numOrig"	+ 
										"						left join numOrig.documentos dOrig"	+
										"					where liq.id < :liq_id"	+ 
										"						and (doc.id in"	+
										"							(Select docLiq.id from LiquidacaoDocumento liqDoc"	+ 
										"									inner join liqDoc.movimentos movDoc"	+
										"										inner join movDoc.documento docLiq"	+
										"								where liqDoc.id = :liq_id)"	+ 
										"							or doc.id in"	+
										"								(Select docOrig.id from LiquidacaoDocumento l"	+ 
										"									inner join l.formasLiquidacao f"	+
										"										inner join f.pagamento p"	+
										"										inner join p.documentosOrigem numDocOrig"	+
										"									inner join numDocOrig.documentos docOrig"	+
										"								where l.id = :liq_id "	+
										"									and (docOrig.situacaoDocumento = :liquidado"	+ 
										"									or docOrig.situacaoDocumento = :parcLiquidado)) " +
										"	or (liq.tipoLiquidacao = :tipoAgrupamento 			"	+ 			
										"		and dOrig.id in(Select d.id from LiquidacaoDocumento li"	+
										"										inner join li.movimentos mv"	+
										"											inner join mv.documento d"	+
										"										where li.id = :liq_id)))"	+
										"				order by liq.id desc					");
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("liq_id", liquidacao.getId());
		query.setParameter("liquidado", TipoSituacaoDocumento.LIQUIDADO);
		query.setParameter("parcLiquidado", TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		query.setParameter("tipoAgrupamento", TipoLiquidacao.AGRUPAMENTO);
		return (Long) query.setMaxResults(1).uniqueResult();
	}
	
	/**
	 * Collects a user's settlements for the cash register: movements by that user, an optional
	 * date range, payment forms flagged integraCaixa, the given branch, and receivable documents
	 * only. Grouping by liq.id collapses the per-movement and per-form rows, and the scalar
	 * subquery then returns the full entity for each group.
	 */
	@Override
	public Collection<LiquidacaoDocumento> buscaLiquidacoesCaixa(Usuario usuario, Filial filial, Date dataInicial, Date dataFinal) {
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT (SELECT subLiq FROM LiquidacaoDocumento subLiq WHERE subLiq.id = liq.id) ");
		hqlString.append(" 	FROM MovimentoDocumento mov				");
		hqlString.append("	JOIN mov.liquidacaoDocumento liq		");
		hqlString.append("	JOIN mov.documento doc					");
		hqlString.append("	LEFT JOIN liq.formasLiquidacao forLiq	");
		hqlString.append("	JOIN forLiq.formaPagamento forma		");
		AtsHqlBuilder hql = new AtsHqlBuilder(); 
		hql.igual("mov.usuario", usuario).entreOpcional("liq.dataMovimento", dataInicial, dataFinal)
			.igual("forma.integraCaixa", Boolean.TRUE).igual("doc.filial", filial);
		hql.adicionaHQL("doc.id IN (SELECT docRec.id FROM DocumentoReceber docRec)", null);
		hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		hqlString.append(" GROUP BY liq.id");
		Query query = getSession().createQuery(hqlString.toString());
		// The builder generates the parameter names inside toHQL, so its map must be bound after
		// the string is built and on the same query.
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		return query.list();
	}	
	
	/**
	 * Lists settlements for the given branches and optional period, restricted to the
	 * pojoDocumento entity and to movements whose liquidacaoEstornada is false or null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaLiquidacoes(Filial[] filiais, Periodo periodo) {
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT pojo 									");
		hqlString.append(" 	FROM LiquidacaoDocumento pojo				");
		hqlString.append("	JOIN pojo.movimentos movDoc					");
		hqlString.append("	JOIN movDoc.documento doc					");
		hqlString.append("	JOIN doc.filial filial						");
		AtsHqlBuilder hql = new AtsHqlBuilder();	
		hql.adicionaHQL(new StringBuilder("doc.id in(").append("select documento.id from ").append(retornaClasseDocumento()).
				append(" documento where documento.id = doc.id)").toString(), null).dentre("filial", filiais).
				periodoOpcional("pojo.dataMovimento", periodo).disjuncao().igual("movDoc.liquidacaoEstornada", false).
				nulo("movDoc.liquidacaoEstornada");
		hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		hqlString.append(" ORDER BY pojo.numeroLiquidacao asc");
		Query query = getSession().createQuery(hqlString.toString());
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		// DISTINCT_ROOT_ENTITY removes the repeats caused by joining movements, keeping the
		// numeroLiquidacao order of first appearance.
		return query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();	
		
	}

	/**
	 * Native SQL: the highest renegotiation count among documents moved by the settlement,
	 * counting only documents that have a numdocorig row because of the inner join.
	 */
	@Override
	public Integer defineMaiorNumeroRenegociacaoAgrupamento(LiquidacaoDocumento liquidacao) {
		Integer renegociacao = 0;
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" Select MAX(doc.numerorenegociacoes) ").append(" From  Documento doc ")
				.append(" Join Numdocorig on numdocorig.id = doc.numdocorig_id ")
				.append(" Join Movimentodocumento movimentos on movimentos.documento_id = doc.id ")
				.append(" Join Liquidacaodocumento liquidacao on liquidacao.id = movimentos.liquidacaodocumento_id ")
				.append(" where liquidacao.id = :idLiquidacao ");
		Query query = getSession().createSQLQuery(sbSql.toString());
		query.setParameter("idLiquidacao", liquidacao.getId());
		// MAX over no rows yields null, which is passed through NullUtil.integerNotNull before
		// returning.
		renegociacao = NullUtil.integerNotNull((Integer) query.uniqueResult());
		return renegociacao;
	}

	/**
	 * Native SQL listing ids of documents whose origin record points to a payment used by one of
	 * the settlement's forms, that is, documents the settlement generated; ids arrive as
	 * BigInteger from the native query.
	 */
	@Override
	public List<BigInteger> buscaDocumentosGeradosAgrupamento(LiquidacaoDocumento liquidacao) {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select doc.id from documento doc ")
				.append(" inner join numdocorig numdoc on numdoc.id = doc.numdocorig_id ")
				.append(" inner join formaliquidacao formliq on formliq.pagamento_id = numdoc.pagamento_id ")
				.append(" where formliq.liquidacaodocumento_id = :idLiquidacao ");
		Query query = getSession().createSQLQuery(sbSql.toString());
		query.setParameter("idLiquidacao", liquidacao.getId());
		return NullUtil.listNotNull((List<BigInteger>)query.list());
	}

	/**
	 * Seleciona os dados para a construção da consulta de origem de documentos a partir da liquidação
	 */
	@Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber) {
		// Unions two row sets from the same query: generated documents reached through the form's
		// payment, and those reached through a financing's generated payment. Each row pairs one
		// generated document with one settled document.
		List<Object[]> dadosBrutos = CollectionUtil.joinedList(
				listaOrigensDocumentoFinanceiro(idsReceber, 
						"inner join flq.pagamento as pag        \n" + 
                        "inner join pag.documentosOrigem as ndo \n" + 
                        "inner join ndo.documentos as gerado    \n"),
                listaOrigensDocumentoFinanceiro(idsReceber, 
                		"inner join flq.financiamento as fin    \n" + 
                		"inner join fin.pagamentoGerado as pag  \n" + 
                		"inner join pag.documentosOrigem as ndo \n" + 
                		"inner join ndo.documentos as gerado    \n"));
		
		// Groups rows by generated document id. Person code and name come from the first row seen
		// for that id and belong to the settled document; HashMap makes the output order
		// unspecified.
		Map<Long, OrigemDocumentoFinanceiroLiquidacao> porDocGerado = new HashMap<>();
		
		for(Object[] os : dadosBrutos) {
			long documentoId = ((Number) os[0]).longValue();
			String codigoPessoa = (String) os[1];
			String nomePessoa = (String) os[2];
			long docLiqId = ((Number) os[3]).longValue();
			String tipoDocto = (String) os[4];
			String codDocto = (String) os[5];
			
			OrigemDocumentoFinanceiroLiquidacao gerado = porDocGerado.get(documentoId);
			if(gerado == null) {
				gerado = new OrigemDocumentoFinanceiroLiquidacao();
				gerado.setDocumentoId(documentoId);
				gerado.setSiglaOrigem("LIQ");
				gerado.setCodigoPessoa(codigoPessoa);
				gerado.setNomePessoa(nomePessoa);
				gerado.setLiquidados(new ArrayList<>());
				porDocGerado.put(documentoId, gerado);
			}
			
			// Example: rows (50, …, 7) and (50, …, 8) give one entry for document 50 with settled
			// documents 7 and 8.
			gerado.getLiquidados().add(new OrigemDocumentoFinanceiroLiquidacao.DocumentoLiquidado(docLiqId, tipoDocto, codDocto));
		}
		
		return new ArrayList<>(porDocGerado.values());
	}

	@SuppressWarnings("unchecked")
	public List<Object[]> listaOrigensDocumentoFinanceiro(List<Long> idsReceber, String joinHqlDocGerado) {
		return getSession().createQuery(
                new StringBuilder("select                                    \n" +
                		          "    gerado.id as documentoId,             \n" +
                		          "    pes.codigo as codigoPessoa,           \n" +
                		          "    pes.nome as nomePessoa,               \n" +
                		          "    liquidado.id as docLiqId,             \n" +
                		          "    tdl.tipoDocto as tipoDocto,           \n" +
                                  "    liquidado.codigoDocumento as codDocto \n" + 
                                  "from LiquidacaoDocumento as liq           \n" +
                                  "inner join liq.formasLiquidacao as flq    \n" +
                                  "inner join liq.movimentos as mov          \n" + 
                                  "inner join mov.documento as liquidado     \n" +
                                  "inner join liquidado.tipoDocumento as tdl \n" + 
                                  "inner join liquidado.pessoa as pes        \n")
                                .append(joinHqlDocGerado)
                                .append("where gerado.id in (:idsReceber)          \n")
                                .toString())
                .setParameterList("idsReceber", idsReceber)
                .list();
	}
	
	public Documento getPojoDocumento() {
		return pojoDocumento;
	}
	
	public void setPojoDocumento(Documento pojoDocumento) {
		this.pojoDocumento = pojoDocumento;
	}
	
	/**
	 * Fails fast with ConfigurationException when the service was never injected, so
	 * montaCriterioListagem never works with a null service.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso service não informado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
