/*
 * Reads and aggregates financial documents for a generic Hibernate DAO that is typed by the
 * concrete document class, and shapes the results for screens and reports. It answers code
 * lookups, daily and synthetic due-date totals, grouped due-date consultations, per-person account
 * summaries, bank-slip and remittance selections, and cash-account balance reports. It uses
 * Criteria, HQL built with AtsHqlBuilder, and native SQL, and most queries keep only documents
 * that are open, partially settled or protested. The grouped consultation runs in two steps: a
 * master query returns group keys, then detail queries load documents by key or by id in pages of
 * 1000. Overridden hooks add filter-specific clauses to the superclass's list and pagination HQL.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.auxiliar.DetalheFormaPagamentoAux;
import com.ats.basico.model.pojo.enumeration.ContaCaixaConsiderada;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.enumeration.OrigemSaldoGeralContas;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadosPessoaConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DadosProdutoConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.EmissaoBoletoFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.model.pojo.filtro.RemessaFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoPedidoConsultaVenc;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.OrderingUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

/**
 * Pojo lets one implementation serve each document subclass; getPersistentClass() decides which
 * entity the Criteria and HQL built from it target, while some methods query Documento directly
 * and so cover every subclass.
 */
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements 
DocumentoDAO<Pojo> {

	private static final long serialVersionUID = -7402060187913159605L;

/**
 * Sorts the documents of one group by due date, then by document code, in memory;
 * consultaVencimentos needs it because it loads documents in id pages with no ORDER BY.
 */
private static final Ordering<Documento> ORDEM_VENCIMENTO_CODIGO = OrderingUtil.ordenadoPor(Documento.class, "dataVencimento", "codigoDocumento");
	
	/**
	 * Finds documents by branch, person code, document type code and document number, and can
	 * return more than one match.
	 */
	@Override
	public Collection<Pojo> buscaPeloCodigo(final Filial filial, final String codPessoa, final String codTipoDocumento,
			final String numeroDocumento) {
		
		Criteria criteria = criaCriterio();
		// The aliases let the filters below reach the person code and the document type code
		// through joins.
		criteria.createAlias("pessoa", "pes");
		criteria.createAlias("tipoDocumento", "td");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();		
		filtragem
			.igual("filial.id", filial.getId())
			.igual("pes.codigo", codPessoa)
			.igual("td.tipoDocto", codTipoDocumento)
			.igual("codigoDocumento", numeroDocumento);
		// Every condition uses igual, not igualOpcional, so the lookup always asks for all four
		// values together.
		filtragem.preenche(criteria);
		
		// Copies the Criteria result into a new ArrayList before returning it.
		List<Pojo> retorno = new ArrayList<Pojo>(criteria.list());
		return retorno;
	}

	/**
	 * Builds a map from a text key of branch id and document code to the document id, for
	 * code-based matching without loading entities.
	 */
	@Override
	public Map<String, Long> listaIdsPelosCodigosFiliais() {
		// The pattern uses tuple positions 1 and 2 (branch id and document code) and skips
		// position 0, the id. A tuple [10, 3, "A123"] gives the key "3 - A123" and the value 10.
		// MessageFormat formats numbers by the default locale, so a large branch id can gain
		// grouping separators, and callers must build keys the same way.
		final MessageFormat formatoChave = new MessageFormat("{1} - {2}");
		List<ChaveValor<String, Long>> chavesValores = criaCriterio()
				.setProjection(ProjectionBuilder.builder()
						.property("id")
						.property("filial.id")
						.property("codigoDocumento")
						.build())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// tuple[0] is cast to Number before longValue so any numeric type the
						// projection returns is accepted.
						return new ChaveValorImpl(formatoChave.format(tuple), ((Number) tuple[0]).longValue());
					}
				}).list();
		return MapUtil.cria(chavesValores);
	}

	/**
	 * Looks up by document code alone; uniqueResult makes Hibernate throw when more than one
	 * document shares the code.
	 */
	@Override
	@Deprecated
	public Pojo buscaPeloCodigo(String codigo) {		
		Criteria cri = criaCriterio();
		cri.add(Restrictions.eq("codigoDocumento", codigo));
		return (Pojo) cri.uniqueResult();
	}
	
	/**
	 * Uses like, not eq, on the code, so a caller can pass SQL wildcards; the due date must match
	 * exactly, and more than one match makes uniqueResult throw.
	 */
	@Override
	public Pojo buscaPeloCodigoVencimento(String codigo, Date dataVencimento) {		
		Criteria cri = criaCriterio();
		cri.add(Restrictions.like("codigoDocumento", codigo));
		cri.add(Restrictions.eq("dataVencimento", dataVencimento));
		return (Pojo) cri.uniqueResult();
	}	

	/**
	 * Loads each id one at a time through the single-key lookup, keeps the array order, and drops
	 * ids that find no document.
	 */
	@Override
	public Collection<Pojo> buscaPelaChave(Long[] pk) {
		Collection<Pojo> documentos = new ArrayList<Pojo>();
		for(Long l : pk){
			Pojo documento = buscaPelaChave(l);
			if(documento != null){
			documentos.add(buscaPelaChave(l));
			}
		}
		return documentos;
	}	
	
	/**
	 * Builds one entry per due date of the filtered month with the amount still open that day, for
	 * a calendar view.
	 */
	@Override
	public Collection<TotalDiario> listaVencimentoDiario(DocumentoCalendarioFilter filtro) {
		Criteria criteria = this.criaCriterio();
		// Sums liquid value, returned value and paid value per due date; the open amount is worked
		// out from these three sums further on.
		criteria.setProjection(
			Projections.projectionList()
				.add(Projections.groupProperty("dataVencimento"))
				.add(Projections.sum("valorLiquidoDocumento"))
				.add(Projections.sum("valorDevolvido"))
				.add(Projections.sum("valorPago")));
		
		// Passing no specific day leaves the filter's year-month period as the only date range, so
		// the whole month is grouped.
		Criterion crit = montaFiltragemVencimentoDiario(filtro, null);
		criteria.add(crit);
		criteria.addOrder(Order.asc("dataVencimento"));
		
		Collection<TotalDiario> retorno = new ArrayList<TotalDiario>();
		for (Object obj : criteria.list()) {
			Object[] dado = (Object[]) obj;
			TotalDiario td = new TotalDiario();
			td.setData((Date) dado[0]);
			// Null sums count as zero before the subtraction. Liquid 100.00, returned null and
			// paid 40.00 give 60.00, and the difference goes through DoubleUtil.trunc with 2
			// places.
			td.setValor(DoubleUtil.trunc(NullUtil.doubleNotNull((Double) dado[1]) -
					NullUtil.doubleNotNull((Double) dado[2]) -
					NullUtil.doubleNotNull((Double) dado[3]), 2));
			retorno.add(td);
		}
		
		return retorno ;
	}

	/**
	 * Returns the documents behind one calendar day; it reuses the same filter as
	 * listaVencimentoDiario plus the exact due date, so the list matches that day's total.
	 */
	@Override
	public Collection<Pojo> listaDocumentosDia(DocumentoCalendarioFilter filtro, Date dataVencimento) {
		Criterion crit = montaFiltragemVencimentoDiario(filtro, dataVencimento);
		List<Pojo> lista = listaPorCriterio(crit);
		return lista;
	}

	/**
	 * Sums what the person still owes (liquid value minus paid value, nulls as zero) over open,
	 * protested and partially settled documents, leaving out the given document and documents with
	 * its numDocOrig. Unlike listaVencimentoDiario, returned value is not subtracted here.
	 */
	@Override
	public Double valorTotalDevidoCliente(Pessoa pessoa, Documento documento) {
		StringBuilder hqlBuilder = new StringBuilder()
			.append("SELECT sum(Coalesce(doc.valorLiquidoDocumento, 0) - Coalesce(doc.valorPago, 0))\n\t")
			.append("FROM ").append(getPersistentClass().getCanonicalName()).append(" doc\n\t\t")
			.append("LEFT JOIN doc.numDocOrig docOrig\n\t\t\t\t\t\t\t\t\t\t\t\t\t");

		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igual("doc.pessoa", pessoa);
		// The optional inequalities let a new, unsaved document or one without an origin be passed
		// in; documento itself must not be null because its getters are called.
		hql.diferenteOpcional("doc.id", documento.getId());
		hql.diferenteOpcional("doc.numDocOrig", documento.getNumDocOrig());
		hql.dentre("doc.situacaoDocumento",
				CollectionUtil.listOf(
						TipoSituacaoDocumento.EM_ABERTO,
						TipoSituacaoDocumento.EM_PROTESTO,
						TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));
		// WHERE is appended with no emptiness check; it relies on the person equality and the
		// situation list always adding a condition.
		hqlBuilder.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		Query query = getSessao().createQuery(hqlBuilder.toString());
		Map<String, Object> params = hql.getParams();
		for (Entry<String, Object> en : params.entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}
		// With no matching rows SUM gives null, which doubleNotNull turns into 0.0.
		return NullUtil.doubleNotNull((Double) query.uniqueResult());
	}
	
	/**
	 * Adds clauses to the superclass's ordered-list HQL for two filter types. The two instanceof
	 * checks are independent, so a filter of both types would get both sets of clauses.
	 */
	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if(filtro != null && filtro instanceof DocumentoFilter){
			DocumentoFilter df = (DocumentoFilter) filtro;
			hqlBuilder.dentre("pojo.filial", df.getFiliais());
			hqlBuilder.periodoOpcional("pojo.dataVencimento", df.getVencimento());
			hqlBuilder.igualOpcional("pojo.tipoDocumento", df.getTipoDocumento());
			hqlBuilder.igualOpcional("pojo.banco", df.getBanco());
			hqlBuilder.igualOpcional("pojo.carteira", df.getCarteira());
			hqlBuilder.periodoOpcional("pojo.dataEmissao", df.getEmissao());
			hqlBuilder.igualOpcional("pojo.moeda", df.getMoeda());
			// "pessoa" is the alias that montaClausulaFromListaOrdenada adds with its fetch join;
			// renaming it there breaks these filters.
			hqlBuilder.igualOpcional("pessoa", df.getPessoa());
			hqlBuilder.igualOpcional("pessoa.ativo", df.getAmbasAtivoInativo());
			hqlBuilder.dentre("pojo.situacaoDocumento", df.getSituacoes());
		}
		if(filtro != null && filtro instanceof MovimentoDocPagarReceberFilter){
			 MovimentoDocPagarReceberFilter mDP  = (MovimentoDocPagarReceberFilter) filtro;
			 hqlBuilder.dentre("filial", mDP.getFiliais());
		// Here the situations are given as enum constants, while the pagination hook below passes
		// their ordinals.
		hqlBuilder.dentre("situacaoDocumento", 
				new Object[]{TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO});
		hqlBuilder.igualOpcional("tipoDocumento",mDP.getTipoDocumento());
		hqlBuilder.igualOpcional("banco", mDP.getBanco());
		hqlBuilder.igualOpcional("carteira", mDP.getCarteira());
		hqlBuilder.igualOpcional("pessoa",mDP.getPessoa());
		// The single period in the filter applies to emission date or to due date according to
		// tipoPeriodo; with no tipoPeriodo no date condition is added.
		if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)){
			hqlBuilder.periodoOpcional("dataEmissao", mDP.getPeriodo());}else
				if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)){
					hqlBuilder.periodoOpcional("dataVencimento", mDP.getPeriodo());}
		}
	}

	/**
	 * The fetch join loads each document's person in the same query and defines the "pessoa" alias
	 * used by the list filters.
	 */
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		hql.append("left join fetch pojo.pessoa pessoa\n");
	}
	
	/**
	 * Builds the shared criterion for the calendar methods: branches, the month from anoMes turned
	 * into a period by AnoMesUtil, an optional exact due day, document types, and the open,
	 * partially settled and protested situations.
	 */
	private Criterion montaFiltragemVencimentoDiario(DocumentoCalendarioFilter filtro, Date dataVencimento) {
		AtsCriterionFactory critFactory = new AtsCriterionFactory()
				.dentre("filial", filtro.getFiliais())
				.periodoOpcional("dataVencimento", AnoMesUtil.paraPeriodo(filtro.getAnoMes()))
				.igualOpcional("dataVencimento", dataVencimento)
				.dentre("tipoDocumento", filtro.getTiposDocumento())
				.dentre("situacaoDocumento",
						TipoSituacaoDocumento.EM_ABERTO,
						TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO,
						TipoSituacaoDocumento.EM_PROTESTO);
		return critFactory.criterio();
	}

	/**
	 * Lists documents for the synthetic receivables consultation, ordered by due date. Unlike most
	 * methods here, the situation list leaves out EM_PROTESTO.
	 */
	@Override
	public Collection<Pojo> consultaSinteticaVencRec(ConsultaSinteticaVencRecFilter filtro) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("filial", filtro.getFiliais())
				.periodoOpcional("dataVencimento", filtro.getPeriodoVencimento())
				.igualOpcional("pessoa", filtro.getCliente())
				.igualOpcional("banco", filtro.getBanco())
				.igualOpcional("carteira", filtro.getCarteira())
				.igualOpcional("tipoDocumento", filtro.getTipoDoc())
				.dentre("situacaoDocumento",
						TipoSituacaoDocumento.EM_ABERTO,
						TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		
		Order[] ordem = {Order.asc("dataVencimento")};
		List<Pojo> lista = listaPorCriterio(0, ordem, crit.criterios());
		return lista;
	}

	/**
	 * Computes overdue, still-to-fall-due and original totals plus a default percentage in one
	 * aggregate HQL query, using the filters of consultaSinteticaVencRec.
	 */
	@Override
	public TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro, final Date dataAcesso) {
		
		StringBuilder hql = new StringBuilder();
		// A document due before dataAcesso puts its open amount (liquid minus returned minus paid)
		// into totalVencido; one due on or after that date puts it into totalAVencer. The same
		// value never lands in both.
		hql.append("SELECT SUM(CASE WHEN pojo.dataVencimento < :dataAcesso 									");
		hql.append("					   THEN (pojo.valorLiquidoDocumento - valorDevolvido - valorPago)	");
		hql.append("			 		ELSE 0.0 END) as totalVencido, 									");
		hql.append("       SUM(CASE WHEN pojo.dataVencimento < :dataAcesso THEN 0.0					 	");
		hql.append("			 		ELSE (pojo.valorLiquidoDocumento - valorDevolvido - valorPago)		");
		hql.append("			   END) as totalAVencer, 												");
		// totalGeral sums valorOriginal, not the open amount, so the percentage compares open
		// money with originally issued money.
		hql.append("       SUM(pojo.valorOriginal) as totalGeral											");
		hql.append("	FROM ").append(getPersistentClass().getCanonicalName()).append(" pojo 			");
		
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		
		atsHql.dentre("filial", filtro.getFiliais())
			.periodoOpcional("dataVencimento", filtro.getPeriodoVencimento())
			.igualOpcional("pessoa", filtro.getCliente())
			.igualOpcional("banco", filtro.getBanco())
			.igualOpcional("carteira", filtro.getCarteira())
			.igualOpcional("tipoDocumento", filtro.getTipoDoc());
		
		// Only CANCELADO is left out, so settled documents are counted too, unlike the synthetic
		// list, which keeps only open and partial ones.
		atsHql.diferente("situacaoDocumento", TipoSituacaoDocumento.CANCELADO);
		
		if(!NullUtil.isEmpty(atsHql.toHQL())){
			hql.append(" WHERE ").append(atsHql.toHQL());
		}
		
		// Builder parameters are bound first; dataAcesso is bound separately because it appears in
		// the SELECT, outside the builder.
		Query query = getSessao().createQuery(hql.toString());
		
		for(Entry<String, Object> en : atsHql.getParams().entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}
		
		// The result object is created outside the transformer and filled inside it. An aggregate
		// without GROUP BY yields exactly one row, so uniqueResult returns this same instance.
		final TotalGeralDocumentos totalGeralDocumentos = new TotalGeralDocumentos();
		
		// The requested due-date period is copied into the result so the caller can show which
		// range the totals cover.
		totalGeralDocumentos.setPeriodoVencimento(new Periodo(filtro.getPeriodoVencimento()));
		
		return (TotalGeralDocumentos) query.setParameter("dataAcesso", dataAcesso).setResultTransformer(
				new BasicTransformerAdapter() {
				private static final long serialVersionUID = -6381222403586049754L;
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						totalGeralDocumentos.setTotalVencido(BigDecimalUtil.currency((Double) tuple[0]));
						totalGeralDocumentos.setTotalAVencer(BigDecimalUtil.currency((Double) tuple[1]));
						totalGeralDocumentos.setTotalOriginal(BigDecimalUtil.currency((Double) tuple[2]));
						// When the original total is empty the percentage is set to zero and
						// percentOf is not called, which keeps a zero total out of the division.
						totalGeralDocumentos.setInadimplenciaPerc(
								BigDecimalUtil.isEmpty(totalGeralDocumentos.getTotalOriginal()) 
								? BigDecimalUtil.ZERO 
								: BigDecimalUtil.percentOf(totalGeralDocumentos.getTotalAberto(), totalGeralDocumentos.getTotalOriginal()));
						return totalGeralDocumentos;
					}
				}).
				uniqueResult();
	}

	/**
	 * Reports whether another document already has the same person, code and branch. Excluding the
	 * document's own id lets an already saved document be checked while it is being edited.
	 */
	@Override
	public boolean isDocumentoDuplicado(Pojo documento) {
		AtsCriterionFactory filtragem = new AtsCriterionFactory();		
		filtragem
			.igual("pessoa", documento.getPessoa())
			.igual("codigoDocumento", documento.getCodigoDocumento())
			.igual("filial", documento.getFilial())
			.diferenteOpcional("id", documento.getId());
		
		return verificaExistencia(filtragem.criterios());
	}

	/**
	 * Returns one page of master rows (group key and readable description) for the grouped
	 * due-date consultation; the detail methods then fetch the documents of each master.
	 */
	@Override
	public Collection<MestreConsultaVencimento> consultaVencimento(
			ConsultaVencimentoFilter filtro, int posicaoInicial,
			int tamanhoPagina) {
		
		Criteria criteria = criterioConsultaVencimento(filtro);
		
		// The key and description properties depend on the grouping; the detail methods must use
		// the same mapping so that keys compare equal.
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());
		
		ResultTransformer transformer = new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				MestreConsultaVencimento mestre = new MestreConsultaVencimento();
				// The key can be null when the grouping follows a left join, for example a
				// document with no carteira; the detail queries turn that into an IS NULL
				// condition.
				mestre.setChave(tuple[0]);
				Object descr = tuple[1];
				// For the due-date grouping the description is a Date and is turned into text by
				// DateUtil; every other grouping projects a String.
				mestre.setDescricao(descr instanceof Date ? 
						DateUtil.dataParaString((Date) descr) : (String) descr);
				return mestre;
			}
		};
		// The three document-level groupings project plain properties, so each master row is one
		// document; their keys are doc.id, so no grouping is needed.
		if(filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO)) {
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property(camposChave.getChave()), "chave")
					.add(Projections.property(camposChave.getValor()), "descricao"));
			
			criteria.addOrder(Order.asc("doc.dataVencimento"));
			criteria.addOrder(Order.asc("pess.nome"));
		} else 	if(filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO)) {
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property(camposChave.getChave()), "chave")
					.add(Projections.property(camposChave.getValor()), "descricao"));
			
			criteria.addOrder(Order.asc("doc.dataVencimento"));
			criteria.addOrder(Order.asc("pess.nome"));
		} else 	if(filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO)) {
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property(camposChave.getChave()), "chave")
					.add(Projections.property(camposChave.getValor()), "descricao"));
			
			criteria.addOrder(Order.asc("pess.nome"));
			criteria.addOrder(Order.asc("doc.dataEmissao"));
			criteria.addOrder(Order.asc("doc.dataVencimento"));
			criteria.addOrder(Order.asc("doc.codigoDocumento"));
			criteria.addOrder(Order.asc("doc.id"));
		} else {
			// Every other grouping uses groupProperty, so each distinct key and description pair
			// gives one master row, sorted by description.
			criteria.setProjection(Projections.projectionList()
					.add(Projections.groupProperty(camposChave.getChave()), "chave")
					.add(Projections.groupProperty(camposChave.getValor()), "descricao"));
			
			criteria.addOrder(Order.asc(camposChave.getValor()));
		}
		
		// Paging applies to master rows; for grouped cases a page is a set of groups, not of
		// documents.
		criteria.setResultTransformer(transformer)
			.setFirstResult(posicaoInicial)
			.setMaxResults(tamanhoPagina);
		List<MestreConsultaVencimento> lista = criteria.list();
		return lista;
	}
	
	/**
	 * Loads the documents of one master by adding an equality on the grouping key to the same base
	 * criteria, ordered by due date and code.
	 */
	@Override
	public List<Pojo> consultaVencimento(MestreConsultaVencimento mestre, ConsultaVencimentoFilter filtro) {
		Criteria criteria = criterioConsultaVencimento(filtro);
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());
		if(mestre.getChave() != null) {
			criteria.add(Restrictions.eq(camposChave.getChave(), mestre.getChave()));
		} else {
			// A null master key selects documents whose key property is null, such as those with
			// no carteira in the carteira grouping.
			criteria.add(Restrictions.isNull(camposChave.getChave()));
		}
		List<Pojo> lista = criteria.addOrder(Order.asc("doc.dataVencimento"))
				.addOrder(Order.asc("doc.codigoDocumento"))
				.list();
		return lista;
	}
	/**
	 * Loads the documents of many masters in batches instead of one query per master. The mestres
	 * Iterable is walked up to three times, so it must be re-iterable and give the same order each
	 * time.
	 */
	@Override
	public Map<MestreConsultaVencimento, List<Pojo>> consultaVencimentos(
			Iterable<MestreConsultaVencimento> mestres, ConsultaVencimentoFilter filtro) {
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());
		// First step: project only (document id, group key) for every document matching any of the
		// masters' keys.
		Criteria criteria = criterioConsultaVencimento(filtro).setProjection(
				ProjectionBuilder.builder()
					.property("doc.id", "documentoId")
					.property(camposChave.getChave(), "chave")
					.build());
		// Masters are combined with OR; a null key adds an IS NULL alternative so that group still
		// gets its documents.
		Disjunction restricoesChave = Restrictions.disjunction();
		for(MestreConsultaVencimento mestre : mestres) {
			if(mestre.getChave()!= null) {
				restricoesChave.add(Restrictions.eq(camposChave.getChave(), mestre.getChave()));
			} else {
				restricoesChave.add(Restrictions.isNull(camposChave.getChave()));
			}
		}
		criteria.add(restricoesChave);
		List<ChaveValor<Long, Object>> chavesDocumentos = criteria.setResultTransformer(DAOUtil.transformaEmChaveValor()).list();
		Map<Long, Object> chavesPorId = MapUtil.cria(chavesDocumentos);
		// With no matching documents, every master gets an empty list and no id query is run.
		if(chavesPorId.isEmpty()) {
			Map<MestreConsultaVencimento, List<Pojo>> mestresSemDocumento = new LinkedHashMap<MestreConsultaVencimento, List<Pojo>>();
			for(MestreConsultaVencimento mestre : mestres) {
				List<Pojo> listaVazia = Collections.emptyList();
				mestresSemDocumento.put(mestre, listaVazia);
			}
			return mestresSemDocumento;
		}
		Map<Object, List<Pojo>> documentosPorChave = new HashMap<Object, List<Pojo>>();
		// Second step: entities are loaded in chunks of 1000 ids to keep each IN list bounded;
		// 2500 ids mean three queries of 1000, 1000 and 500.
		for (final List<Long> paginaIdsDocumentos : Iterables.partition(chavesPorId.keySet(), 1000)) {
			List<Pojo> documentos = criaCriterio("doc")
					.add(Restrictions.in("doc.id", paginaIdsDocumentos))
					.list();
			for(Pojo documento : documentos) {
				// The group key is taken from the projected map rather than from the entity
				// because it can be a joined property, such as the carteira or person id.
				Object chave = chavesPorId.get(documento.getId());
				MapUtil.inclui(documentosPorChave, chave, documento);
			}
		}
		// LinkedHashMap keeps the masters in the order given; a master with no documents gets an
		// empty list through listNotNull.
		Map<MestreConsultaVencimento, List<Pojo>> documentosPorMestre = new LinkedHashMap<MestreConsultaVencimento, List<Pojo>>();
		for(MestreConsultaVencimento mestre : mestres) {
			List<Pojo> docs = documentosPorChave.get(mestre.getChave());
			if(docs != null) {
				// Each group is sorted in memory because the chunked loads have no ORDER BY.
				Collections.sort(docs, ORDEM_VENCIMENTO_CODIGO);
			}
			documentosPorMestre.put(mestre, NullUtil.listNotNull(docs));
		}
		return documentosPorMestre;
	}
	
	/**
	 * Maps a grouping to the key property and the description property it projects, using the
	 * aliases set up in criterioConsultaVencimento. A null grouping falls back to DATA_VENCIMENTO.
	 */
	protected ChaveValor<String, String> chaveConsultaVencimento(AgrupamentoConsultaVencimento agrupamento) {
		
		String chave, descricao;
		
		switch (NullUtil.coalesce(agrupamento, AgrupamentoConsultaVencimento.DATA_VENCIMENTO)) {
			case CARTEIRA:
				chave = "cart.id";
				descricao = "cart.descricao";
				break;
			case DATA_VENCIMENTO:
				chave = "doc.dataVencimento";
				descricao = "doc.dataVencimento";
				break;
			case PESSOA:
				chave = "pess.id";
				descricao = "pess.nome";
				break;
			case TIPO_DOCUMENTO:
				chave = "tdoc.id";
				descricao = "tdoc.descricao";
				break;
			case CLIENTE_SIMPLIFICADO:
				chave = "pess.id";
				descricao = "pess.nome";
				break;
			case COBRANCA_POR_VENCIMENTO:
				chave = "doc.id";
				descricao = "doc.codigoDocumento";
				break;
			case COBRANCA_POR_VENCIMENTO_COM_PRODUTO:
				chave = "doc.id";
				descricao = "doc.codigoDocumento";
				break;
			case ANALITICO_VENCIMENTO:
				chave = "doc.id";
				descricao = "doc.codigoDocumento";
				break;
			// The tipoFor alias is created only when the filter is not a receivables consultation,
			// so this grouping depends on that case.
			case CLASSIFICACAO_FORNECEDOR:
				chave = "tipoFor.id";
				descricao = "tipoFor.nome";
				break;
			default:
				chave = "doc.dataVencimento";
				descricao = "doc.dataVencimento";
				break;
		}
		return (ChaveValor<String, String>) new ChaveValorImpl(chave, descricao);
	}
	
	/**
	 * Builds the shared base criteria for the due-date consultation; the master, single-detail and
	 * batch-detail methods all start from it, so their filters always agree.
	 */
	protected Criteria criterioConsultaVencimento(ConsultaVencimentoFilter filtro) {
		// The order lookup runs only when both the order code and the order type are set.
		List<Long> listaDocsCodPedidoOs = (filtro.getCodigoPedido() != null 
				&& filtro.getTipoPedido() != null) ? (List<Long>) buscaIdsDocumentosPorCodPedido(filtro) : null;
		
		// The invoice lookup runs only for a non-null, non-empty invoice number.
		List<Long> listaDocsNumeroNF = (filtro.getNumeroNf() != null 
				&& !filtro.getNumeroNf().equals("")) ? (List<Long>) buscaIdsDocumentosPorNF(filtro) : null;
		
		// A null card-only flag counts as false, so the card lookup is skipped.
		List<Long> listaDocsCartao = NullUtil.booleanNotNull(filtro.getApenasVencimetnosCartao()) ? (List<Long>) buscaIdsDocumentosCartao(filtro) : null;
		
		List<Long> listaDocsVendedor = (filtro.getVendedor() != null) ? (List<Long>) buscaIdsDocumentosPorVendedor(filtro) : null;
		
		// Each lookup above returns document ids; they are used further on as IN restrictions on
		// doc.id.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.dentre("doc.filial", filtro.getFiliais());
		// When tipoPeriodo is set, the filter's single period applies to the chosen date field;
		// otherwise the separate emission and due-date periods are applied together.
		if(filtro.getTipoPeriodo() != null){
			if(filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)){
				crit.periodoOpcional("doc.dataEmissao", filtro.getPeriodo());
			}else{
				if(filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)){
					crit.periodoOpcional("doc.dataVencimento", filtro.getPeriodo());
				}
			}
		}else{
			crit.periodoOpcional("doc.dataEmissao", filtro.getPeriodoEmissao());
			crit.periodoOpcional("doc.dataVencimento", filtro.getPeriodoVencimento());
		}
		crit
			.igualOpcional("doc.tipoDocumento", filtro.getTipoDoc())
			.igualOpcional("doc.carteira", filtro.getCarteira())
			.igualOpcional("doc.banco", filtro.getBanco())
			.igualOpcional("doc.moeda", filtro.getMoeda())
			.igualOpcional("doc.pessoa", filtro.getPessoa())
			.dentre("doc.situacaoDocumento",
					TipoSituacaoDocumento.EM_ABERTO,
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO,
					TipoSituacaoDocumento.EM_PROTESTO);
		
		// Each id list adds its own IN restriction, so a document has to satisfy every sub-filter
		// that was given; the lists are intersected, not merged.
		if (listaDocsVendedor != null) {
			if (listaDocsVendedor.isEmpty()) {
				// An empty lookup becomes the one-element list [-1] so the IN restriction is still
				// applied instead of being built from an empty list, and the sub-filter narrows
				// the result to documents with id -1.
				listaDocsVendedor = CollectionUtil.listOf(-1L); 
			}
			crit.dentre("doc.id", listaDocsVendedor);
		}
		
		if (listaDocsCodPedidoOs != null) {
			if (listaDocsCodPedidoOs.isEmpty()) {
				listaDocsCodPedidoOs = CollectionUtil.listOf(-1L); 
			}
			crit.dentre("doc.id", listaDocsCodPedidoOs);
		}
		
		if (listaDocsNumeroNF != null) {
			if (listaDocsNumeroNF.isEmpty()) {
				listaDocsNumeroNF = CollectionUtil.listOf(-1L); 
			}
			crit.dentre("doc.id", listaDocsNumeroNF);
		}
		
		if (listaDocsCartao != null) {
			if (listaDocsCartao.isEmpty()) {
				listaDocsCartao = CollectionUtil.listOf(-1L); 
			}
			crit.dentre("doc.id", listaDocsCartao);
		}

		// The supplier-type filter applies only outside receivables consultations, the same case
		// in which the tipoFor alias is created below.
		if(!filtro.getIsConsultaReceber() && filtro.getTipoFornecedor() != null){
			crit.igual("tipoFor.id", filtro.getTipoFornecedor().getId());
		}
		// Only-authorized settlement is limited to non-receivables consultations.
		if(filtro.getApenasLiqAut() && !filtro.getIsConsultaReceber()){
			crit.igual("liquidacaoAutorizada", true);
		}
		if(filtro.getApenasLiqNaoAut()){
			// Not-authorized settlement accepts liquidacaoAutorizada false or null through a
			// disjunction.
			crit.disjuncao().igual("liquidacaoAutorizada", false).nulo("liquidacaoAutorizada");
		}

		// The joins are left joins so documents without a carteira, person or type are still
		// returned; the alias names here must match chaveConsultaVencimento and the sort orders in
		// consultaVencimento.
		Criteria criteria = criaCriterio("doc");
		criteria.createAlias("doc.carteira", "cart", CriteriaSpecification.LEFT_JOIN)
			.createAlias("doc.pessoa", "pess", CriteriaSpecification.LEFT_JOIN)
			.createAlias("doc.tipoDocumento", "tdoc", CriteriaSpecification.LEFT_JOIN);
	
		if(!filtro.getIsConsultaReceber()) {
			criteria.createAlias("pess.tipoFornecedor", "tipoFor", CriteriaSpecification.LEFT_JOIN);
		}
		criteria.add(crit.criterio());
		return criteria;
	}	

	/**
	 * Returns the seller of one document by running the batch method on a one-element set; the
	 * batch map is empty when the document is not a DocumentoReceber.
	 */
	@Override
	public ChaveValor<String, String> retornaVendedorDocumentoReceber(Pojo pojo) {
		
		return CollectionUtil.primeiro(retornaVendedoresDocumentosReceber(
				Collections.<Pojo>singleton(pojo)).values());
	}

	/**
	 * Finds the seller person (code, name) of each receivable document by walking from the sale's
	 * closing, through each of four payment kinds, to the payment that originated the document.
	 * Documents that are not DocumentoReceber are skipped before any query runs.
	 */
	@Override
	public Map<Pojo, ChaveValor<String, String>> retornaVendedoresDocumentosReceber(Iterable<Pojo> documentos) {
		List<Long> ids = new ArrayList<Long>();
		for(Pojo documento : documentos) {
			if(documento instanceof DocumentoReceber) {
				ids.add(documento.getId());
			}
		}
		if(ids.isEmpty()) {
			return Collections.emptyMap();
		}
		// The four UNION branches differ only in how the payment is reached: directly for
		// receivable payments, through the financing's generated payment for card and financing,
		// and through the agreement's generated payment for convenio. UNION also drops duplicate
		// rows.
		String sql = new StringBuilder()
				.append("(select doc.id, pes.codigo, pes.nome from encerramento enc \n")
				.append("	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  \n")
				.append("	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n")
				.append("	inner join pagamentopedidoreceber ppr on fpp.id = ppr.id \n")
				.append("	inner join pagamento p on ppr.pagamento_id = p.id \n")
				.append("	inner join numdocorig ndc on p.id = ndc.pagamento_id \n")
				.append("	inner join documento doc on doc.numdocorig_id = ndc.id \n")
				.append("	inner join pessoa pes on pes.id = dpd.vendedor_id \n")
				.append("where doc.id in (:documentosIds) ) \n")
				.append("union \n")
				.append("(select doc.id, pes.codigo, pes.nome from encerramento enc  \n")
				.append("	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n")
				.append("	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n")
				.append("	inner join pagamentopedidocartao ppct on fpp.id = ppct.id \n")
				.append("	inner join financiamento f on ppct.financiamento_id = f.id \n")
				.append("	inner join pagamento p on f.pagamentogerado_id = p.id \n")
				.append("	inner join numdocorig ndc on p.id = ndc.pagamento_id \n")
				.append("	inner join documento doc on doc.numdocorig_id = ndc.id \n")
				.append("	inner join pessoa pes on pes.id = dpd.vendedor_id \n")
				.append("where doc.id in (:documentosIds) ) \n")
				.append("union \n")
				.append("(select doc.id, pes.codigo, pes.nome from encerramento enc  \n")
				.append("	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n")
				.append("	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n")
				.append("	inner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id \n")
				.append("	inner join financiamento f on ppf.financiamento_id = f.id \n")
				.append("	inner join pagamento p on f.pagamentogerado_id = p.id \n")
				.append("	inner join numdocorig ndc on p.id = ndc.pagamento_id \n")
				.append("	inner join documento doc on doc.numdocorig_id = ndc.id \n")
				.append("	inner join pessoa pes on pes.id = dpd.vendedor_id \n")
				.append("where doc.id in (:documentosIds) ) \n")
				.append("union \n")
				.append("(select doc.id, pes.codigo, pes.nome from encerramento enc \n")
				.append("	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n")
				.append("	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n")
				.append("	inner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id \n")
				.append("	inner join pagamentoconvenio pc on ppcv.convenio_id = pc.id \n")
				.append("	inner join pagamento p on pc.pagamentogerado_id = p.id \n")
				.append("	inner join numdocorig ndc on p.id = ndc.pagamento_id \n")
				.append("	inner join documento doc on doc.numdocorig_id = ndc.id \n")
				.append("	inner join pessoa pes on pes.id = dpd.vendedor_id \n")
				.append("where doc.id in (:documentosIds) ) \n")
				.toString();
		Map<Pojo, ChaveValor<String, String>> vendedoresPorDocumento = new HashMap<Pojo, ChaveValor<String, String>>();
		// Ids are sent in chunks of 1000; after each chunk every document is checked against that
		// chunk's result, and documents with no seller never enter the map.
		for(List<Long> idsParcial : Iterables.partition(ids, 1000)) {
			List<ChaveValor<Long, ChaveValor<String, String>>> documentosVendedores = getSessao()
					.createSQLQuery(sql.toString())
					.setParameterList("documentosIds", idsParcial)
					.setResultTransformer(new BasicTransformerAdapter() {
						private static final long serialVersionUID = 1L;
						@Override
						public Object transformTuple(Object[] tuple, String[] aliases) {
							// Each row becomes (document id, (seller code, seller name)); the id
							// goes through Number because the native query's numeric type depends
							// on the driver.
							ChaveValor<String, String> vendedor = new ChaveValorImpl((String) tuple[1], (String) tuple[2]);
							return new ChaveValorImpl(((Number) tuple[0]).longValue(), vendedor);
						}
					})
					.list();
			Map<Long, ChaveValor<String, String>> vendedoresPorDocumentoId = MapUtil.cria(documentosVendedores);
			for(Pojo documento : documentos) {
				ChaveValor<String, String> vendedor = vendedoresPorDocumentoId.get(documento.getId());
				if(vendedor != null) {
					vendedoresPorDocumento.put(documento, vendedor);
				}
			}
		}
		return vendedoresPorDocumento;
	}
	
	/**
	 * Replaces uninitialized person proxies on the documents with person entities loaded in
	 * batches, so reading person data later does not fire one select per document. Each document
	 * must have a non-null person because its id is read.
	 */
	@Override
	public void inicializaPessoasDocumentos(Iterable<Pojo> documentos) {
		Set<Long> idsPessoas = new HashSet<Long>();
		for (Pojo documento: documentos) {
			Pessoa pessoa = documento.getPessoa();
			// Persons that are already initialized are not queried again; the set also collapses
			// repeated persons to one id.
			if(!PersistentUtil.isInitialized(pessoa)) {
				idsPessoas.add(pessoa.getId());
			}
		}
		Map<Long, Pessoa> pessoasPorId = new HashMap<Long, Pessoa>();
		// Persons are fetched in chunks of 1000 ids, one Criteria query per chunk; with no
		// uninitialized persons no query runs.
		for (List<Long> idsPessoasPagina: Iterables.partition(idsPessoas, 1000)) {
			List<Pessoa> pessoas = getSessao()
					.createCriteria(Pessoa.class)
					.add(Restrictions.in("id", idsPessoasPagina))
					.list();
			for (Pessoa pessoa: pessoas) {
				pessoasPorId.put(pessoa.getId(), pessoa);
			}
		}
		for (Pojo documento: documentos) {
			Pessoa pessoaDoc = documento.getPessoa();
			Pessoa pessoaBanco = pessoasPorId.get(pessoaDoc.getId());
			// Only documents whose person was found in this load are updated; the others keep the
			// reference they had.
			if(pessoaBanco != null) {
				documento.setPessoa(pessoaBanco);
			}
		}
	}

	/**
	 * Loads contact and address data for the person of each document in one grouped HQL query per
	 * 1000 persons and returns it keyed by document; a person the query does not find maps to
	 * null.
	 */
	@Override
	public Map<Pojo, DadosPessoaConsultaVencimento> retornaDadosConsultaVencimento(Iterable<Pojo> documentos) {
		final Set<Long> idsPessoas = new HashSet<Long>();
		for(Pojo documento : documentos) {
			idsPessoas.add(documento.getPessoa().getId());
		}
		if(idsPessoas.isEmpty()) {
			return Collections.emptyMap();
		}
		// The column aliases must match the bean properties of DadosPessoaConsultaVencimento
		// because AliasToBeanResultTransformer fills it by alias name.
		final String HQL = new StringBuilder()
				.append("select \n")
				.append("    pes.id as pessoaId, \n")
				.append("    pes.codigo as codigoPessoa, \n")
				.append("    case when pes.email is Null or pes.email = ''  \n")
				.append("    then max(cnt.email) else pes.email end as email, \n")
				.append("    case when tel.ddd is Null or tel.ddd = '' then '' else concat('(', tel.ddd, ') ') end \n")
				.append("    || tel.fone as telefone, \n")
				.append("    case when cel.ddd is Null or cel.ddd = '' then '' else concat('(', cel.ddd, ') ') end \n")
				.append("    || cel.fone as celular, \n")
				.append("    case when fax.ddd is Null or fax.ddd = '' then '' else concat('(', fax.ddd, ') ') end \n")
				.append("    || fax.fone as fax, \n")
				.append("    concat(cob.tipo, ' ',  cob.logradouro, ' ', cob.numero, ', ', cob.complemento, ', ', cob.bairro,  \n")
				.append("        case when cdc is Null then '' else \n")
				.append("            concat(', ', cdc.nome,  \n")
				.append("                case when esc is Null then '' \n")
				.append("                else \n")
				.append("                    concat('/', esc.uf) \n")
				.append("                end) \n")
				.append("        end) as enderecoCompleto, \n")
				.append("    concat(edr.tipo, ' ', edr.logradouro, ' ', coalesce(edr.numero, ''), \n")
				.append("        case when edr.complemento is Null or edr.complemento = ''  \n")
				.append("        then '' else concat(', ', edr.complemento) end) as logradouro, \n")
				.append("    edr.bairro as bairro, \n")
				.append("    cde.nome as cidade, \n")
				.append("    ese.uf as estado, \n")
				.append("    tps.nomeFantasia as nomeFantasia \n")
				.append("from Pessoa pes \n")
				.append("left join pes.contatos cnt \n")
				.append("left join pes.tipoPessoa tps \n")
				.append("left join pes.telefone tel \n")
				.append("left join pes.celular cel \n")
				.append("left join pes.fax fax \n")
				.append("left join pes.enderecoCobranca cob \n")
				.append("left join cob.cidade cdc \n")
				.append("left join cdc.estado esc \n")
				.append("left join pes.endereco edr \n")
				.append("left join edr.cidade cde \n")
				.append("left join cde.estado ese \n")
				.append("where pes.id in (:idsPessoas) \n")
				.append("group by \n")
				.append("    pes.id, pes.email,  \n")
				.append("    tel.ddd, tel.fone, cel.ddd, cel.fone, fax.ddd, fax.fone, \n")
				.append("    cob.tipo, cob.logradouro, cob.numero, cob.complemento, cob.bairro,  \n")
				.append("    cdc.id, cdc.nome, esc.id, esc.uf, \n")
				.append("    edr.tipo, edr.logradouro, edr.numero, edr.complemento, edr.bairro, \n")
				.append("    cde.nome, ese.uf, \n")
				.append("    tps.nomeFantasia \n")
				.toString();
		// One transformer instance serves every chunk because it only maps aliases to bean
		// properties.
		final ResultTransformer TRANSFORMER = new AliasToBeanResultTransformer(DadosPessoaConsultaVencimento.class);
		Map<Long, DadosPessoaConsultaVencimento> pessoasPorId = new HashMap<Long, DadosPessoaConsultaVencimento>();
		for(List<Long> idsPessoasPagina : Iterables.partition(idsPessoas, 1000)) {
			List<DadosPessoaConsultaVencimento> dadosPessoas = getSessao()
				.createQuery(HQL)
				.setParameterList("idsPessoas", idsPessoasPagina)
				.setResultTransformer(TRANSFORMER)
				.list();
			for(DadosPessoaConsultaVencimento dadosPessoa : dadosPessoas) {
				// Every text field is turned from null into an empty string so screens and exports
				// get no nulls; both address fields also pass through
				// EnderecoUtil.limpaStringLogradouroCompleto first.
				dadosPessoa.setEmail(NullUtil.stringNotNull(dadosPessoa.getEmail()));
				dadosPessoa.setTelefone(NullUtil.stringNotNull(dadosPessoa.getTelefone()));
				dadosPessoa.setCelular(NullUtil.stringNotNull(dadosPessoa.getCelular()));
				dadosPessoa.setFax(NullUtil.stringNotNull(dadosPessoa.getFax()));
				dadosPessoa.setEnderecoCompleto(NullUtil.stringNotNull(EnderecoUtil.limpaStringLogradouroCompleto(dadosPessoa.getEnderecoCompleto())));
				dadosPessoa.setLogradouro(NullUtil.stringNotNull(EnderecoUtil.limpaStringLogradouroCompleto(dadosPessoa.getLogradouro())));
				dadosPessoa.setBairro(NullUtil.stringNotNull(dadosPessoa.getBairro()));
				dadosPessoa.setCidade(NullUtil.stringNotNull(dadosPessoa.getCidade()));
				dadosPessoa.setEstado(NullUtil.stringNotNull(dadosPessoa.getEstado()));
				dadosPessoa.setNomeFantasia(NullUtil.stringNotNull(dadosPessoa.getNomeFantasia()));
				pessoasPorId.put(dadosPessoa.getPessoaId(), dadosPessoa);
			}
		}
		Map<Pojo, DadosPessoaConsultaVencimento> pessoasPorDocumento = new HashMap<Pojo, DadosPessoaConsultaVencimento>();
		for(Pojo documento : documentos) {
			pessoasPorDocumento.put(documento, pessoasPorId.get(documento.getPessoa().getId()));
		}
		return pessoasPorDocumento;
	}
	
	/**
	 * Finds the ids of documents generated by the sale with the given order code and order type,
	 * through the same four payment paths used for sellers.
	 */
	private Collection<Long> buscaIdsDocumentosPorCodPedido(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoreceber ppr on fpp.id = ppr.id ")
				.append(" 	inner join pagamento p on ppr.pagamento_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidocartao ppct on fpp.id = ppct.id ")
				.append(" 	inner join financiamento f on ppct.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id ")
				.append(" 	inner join financiamento f on ppf.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id ")
				.append(" 	inner join pagamentoconvenio pc on ppcv.convenio_id = pc.id ")
				.append(" 	inner join pagamento p on pc.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		// The order type is bound as the fixed value 65 when the filter asks for ORDEM_SERVICO and
		// 55 for any other type.
		query.setParameter("codPedido", filtro.getCodigoPedido())
			 .setParameter("tipoPedido", (filtro.getTipoPedido().equals(TipoPedidoConsultaVenc.ORDEM_SERVICO)) ? 65 : 55)
			 .setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					// The id is parsed from its text form so any numeric type the driver returns
					// becomes a Long.
					return Long.parseLong(tuple[0].toString());
				}
			 });
		return  query.list();
	}
	
	/**
	 * Finds the ids of documents generated by sales whose seller is the filter's seller, through
	 * the same four payment paths.
	 */
	private Collection<Long> buscaIdsDocumentosPorVendedor(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoreceber ppr on fpp.id = ppr.id ")
				.append(" 	inner join pagamento p on ppr.pagamento_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId ) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidocartao ppct on fpp.id = ppct.id ")
				.append(" 	inner join financiamento f on ppct.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId ) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id ")
				.append(" 	inner join financiamento f on ppf.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId ) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id ")
				.append(" 	inner join pagamentoconvenio pc on ppcv.convenio_id = pc.id ")
				.append(" 	inner join pagamento p on pc.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId) ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("vendedorId", filtro.getVendedor().getId())
			 .setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					return Long.parseLong(tuple[0].toString());
				}
			 });
		
		return  query.list();
	}
	
	/**
	 * Finds the ids of documents whose person is also a card administrator (admcartaofinanceira
	 * shares its id with the person), optionally limited by emission and due-date ranges. Branch
	 * and situation filters come from the main criteria, not from here.
	 */
	private Collection<Long> buscaIdsDocumentosCartao(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" select doc.id from documento doc ")
				.append(" inner join admcartaofinanceira admf on doc.pessoa_id = admf.id ")
				.append(" where true ");
		
		// A range is added only when the period and both of its ends are set; a half-open period
		// is ignored.
		if (filtro.getPeriodoEmissao() != null
				&& filtro.getPeriodoEmissao().getDataInicio() != null
				&& filtro.getPeriodoEmissao().getDataFinal() != null) { 
			sql.append(" and (doc.dataemissao between :emissaoInicio and :emissaoFim) ");
		}
		if (filtro.getPeriodoVencimento() != null
				&& filtro.getPeriodoVencimento().getDataInicio() != null
				&& filtro.getPeriodoVencimento().getDataFinal() != null) { 
			sql.append(" and (doc.datavencimento between :vencimentoInicio and :vencimentoFim) ");
		}
		
		Query query = getSession().createSQLQuery(sql.toString());
		// Parameters are bound under exactly the conditions that added their placeholders, so the
		// two blocks must change together.
		if (filtro.getPeriodoEmissao() != null
				&& filtro.getPeriodoEmissao().getDataInicio() != null
				&& filtro.getPeriodoEmissao().getDataFinal() != null) { 
			query.setParameter("emissaoInicio", filtro.getPeriodoEmissao().getDataInicio());
			query.setParameter("emissaoFim", filtro.getPeriodoEmissao().getDataFinal());
		}
		
		if (filtro.getPeriodoVencimento() != null
				&& filtro.getPeriodoVencimento().getDataInicio() != null
				&& filtro.getPeriodoVencimento().getDataFinal() != null) { 
			query.setParameter("vencimentoInicio", filtro.getPeriodoVencimento().getDataInicio());
			query.setParameter("vencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
		}
		
		query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return Long.parseLong(tuple[0].toString());
			}
		 });
		
		return  query.list();
	}

	/**
	 * Finds document ids by invoice number. For receivables it joins the ids from the four payment
	 * kinds of sales whose output invoice has that number; for payables it follows the input
	 * invoice to the documents of its origin.
	 */
	private Collection<Long> buscaIdsDocumentosPorNF(ConsultaVencimentoFilter filtro) {
		if(filtro.getIsConsultaReceber()) {
			Collection<Long> idsDocs = new ArrayList<Long>();
			// collectionNotNull guards each lookup; the same id may come back more than once,
			// which an IN restriction tolerates.
			idsDocs.addAll(NullUtil.collectionNotNull(buscaIdDocumentosPagReceber(filtro.getNumeroNf())));
			idsDocs.addAll(NullUtil.collectionNotNull(buscaIdDocumentosPagConvenio(filtro.getNumeroNf())));
			idsDocs.addAll(NullUtil.collectionNotNull(buscaIdDocumentosPagCartao(filtro.getNumeroNf())));
			idsDocs.addAll(NullUtil.collectionNotNull(buscaIdDocumentosPagFinanceira(filtro.getNumeroNf())));
			return idsDocs;
		}
		
		StringBuilder sql = new StringBuilder();
		sql.append(" Select doc.id From DocumentoEntrada doce			")
			   .append(" 	Inner Join doce.numDocOrig docOrig 				")
		       .append(" 	inner join docOrig.documentos doc 				")
		       .append(" Where doce.numero = :numeroNF 						");
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("numeroNF", filtro.getNumeroNf());
		return query.list();
	}
	
	/**
	 * Ids of documents generated by receivable-type payments of sales whose output invoice has the
	 * given number.
	 */
	private Collection<Long> buscaIdDocumentosPagReceber(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		sql.append("select doc.id 										")
		   .append("	from PagamentoPedidoReceber pagRec				")
		   .append("		inner join pagRec.pagamento pag				")
		   .append("		inner join pag.documentosOrigem docOrig 	")
		   .append("		inner join docOrig.documentos doc			")
		   .append("		inner join pagRec.encerramento enc			")
		   .append("	where enc.id in 								")
		   .append("	  (Select encS.id								")
		   .append("	     from EncerramentoDocumentoSaida encS  		")
		   .append("	        inner join encS.documentos docS			")
		   .append("	   where docS.numero = :numeroNF)				");
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("numeroNF", numeroNota);
		return query.list();
	}
	
	/**
	 * Ids of documents generated by agreement payments, reached through the agreement's generated
	 * payment, for sales whose output invoice has the given number.
	 */
	private Collection<Long> buscaIdDocumentosPagConvenio(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		sql.append("select doc.id 										")
		   .append("	from PagamentoPedidoConvenio pagConv			")
		   .append("		inner join pagConv.convenio conv			")
		   .append("		inner join conv.pagamentoGerado pag			")
		   .append("		inner join pag.documentosOrigem docOrig 	")
		   .append("		inner join docOrig.documentos doc			")
		   .append("		inner join pagConv.encerramento enc			")
		   .append("	where enc.id in 								")
		   .append("	  (Select encS.id								")
		   .append("	     from EncerramentoDocumentoSaida encS  		")
		   .append("	        inner join encS.documentos docS			")
		   .append("	   where docS.numero = :numeroNF)				");
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("numeroNF", numeroNota);
		return query.list();
	}
	
	/**
	 * Ids of documents generated by card payments, reached through the financing's generated
	 * payment, for sales whose output invoice has the given number.
	 */
	private Collection<Long> buscaIdDocumentosPagCartao(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		sql.append("select doc.id 										")
		   .append("	from PagamentoPedidoCartao pagCart				")
		   .append("		inner join pagCart.financiamento fin			")
		   .append("		inner join fin.pagamentoGerado pag 				")
		   .append("		inner join pag.documentosOrigem docOrig 		")
		   .append("		inner join docOrig.documentos doc				")
		   .append("		inner join pagCart.encerramento enc				")
		   .append("	where enc.id in 									")
		   .append("	  (Select encS.id									")
		   .append("	     from EncerramentoDocumentoSaida encS  			")
		   .append("	        inner join encS.documentos docS				")
		   .append("	   where docS.numero = :numeroNF)					");
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("numeroNF", numeroNota);
		return query.list();
	}

	/**
	 * Ids of documents generated by financing payments, reached through the financing's generated
	 * payment, for sales whose output invoice has the given number.
	 */
	private Collection<Long> buscaIdDocumentosPagFinanceira(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		sql.append("select doc.id 											 ")
		   .append("	from PagamentoPedidoFinanciamento pagFin 	 ")
		   .append("		inner join pagFin.financiamento fin			 ")
		   .append("		inner join fin.pagamentoGerado pag 			 ")
		   .append("		inner join pag.documentosOrigem docOrig 	 ")
		   .append("		inner join docOrig.documentos doc			 ")
		   .append("		inner join pagFin.encerramento enc			 ")
		   .append("	where enc.id in 								 ")
		   .append("	  (Select encS.id								 ")
		   .append("	     from EncerramentoDocumentoSaida encS  		 ")
		   .append("	        inner join encS.documentos docS			 ")
		   .append("	   where docS.numero = :numeroNF)				 ");
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("numeroNF", numeroNota);
		return query.list();
	}

	/**
	 * Returns one page of open, partially settled or protested documents for a selection screen,
	 * sorted by the columns the screen asks for.
	 */
	@Override
	public List<Pojo> consultaSelecao(
			SelecaoDocumentoFilter filtro, int posicaoInicial,
			int tamanhoPagina) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("f", filtro.getFiliais())
				.igualOpcional("doc.pessoa", filtro.getPessoa())
				.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
				.periodoOpcional("doc.dataEmissao", filtro.getPeriodoEmissao())
				.periodoOpcional("doc.dataVencimento", filtro.getPeriodoVencimento())
				.dentre("situacaoDocumento",
						TipoSituacaoDocumento.EM_ABERTO,
						TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO,
						TipoSituacaoDocumento.EM_PROTESTO);
		
		Criteria criterio = criaCriterio("doc")
			.createAlias("doc.tipoDocumento", "td")
			.createAlias("doc.filial", "f")
			.add(crit.criterio());
		
		// Column names use '-' as the path separator, so "td-descricao" becomes "td.descricao";
		// columns with no ordering are skipped, and if none has one the query is left unsorted.
		if(!NullUtil.isEmpty(filtro.getColunas())) {
			for(SearchFilterColumn col : filtro.getColunas()) {
				if(col.getOrdenacao() != null) {
					String nomeCampo = col.getCampo().replace('-', '.');
					switch (col.getOrdenacao()) {
					case ASCENDENTE:
						criterio.addOrder(Order.asc(nomeCampo));
						break;
					case DESCENDENTE:
						criterio.addOrder(Order.desc(nomeCampo));
						break;
					}
				}
			}
		} else {
			// With no columns at all, the default order is due date, then document code.
			criterio.addOrder(Order.asc("doc.dataVencimento"));
			criterio.addOrder(Order.asc("doc.codigoDocumento"));
		}
		return criterio.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list();
	}

	/**
	 * Lists open, partially settled and protested documents due in the period, for the given
	 * branches; with a cut-off date only those due on or after it are kept.
	 */
	@Override
	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte) {
		List<TipoSituacaoDocumento> listaSituacao = new ArrayList<TipoSituacaoDocumento>();
		listaSituacao.add(TipoSituacaoDocumento.EM_ABERTO);
		listaSituacao.add(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		listaSituacao.add(TipoSituacaoDocumento.EM_PROTESTO);
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem
		.dentre("filial", filiais)
		.periodoOpcional("dataVencimento", periodo)
		.dentre("situacaoDocumento", listaSituacao);
		if(dataCorte != null){
			filtragem.maiorIgual("dataVencimento", dataCorte);
		}
		List<Pojo> dados = listaPorCriterio(filtragem.criterios());

		return dados;
	}

	/**
	 * Lists open, partially settled and protested documents due before the start of the period, so
	 * the period must not be null. With a cut-off date the range becomes from the cut-off,
	 * inclusive, up to the period start, exclusive.
	 */
	@Override
	public Collection<Pojo> saldoDocAnterior(Periodo periodo, Filial[] filiais, Date dataCorte) {
		List<TipoSituacaoDocumento> listaSituacao = new ArrayList<TipoSituacaoDocumento>();
		listaSituacao.add(TipoSituacaoDocumento.EM_ABERTO);
		listaSituacao.add(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		listaSituacao.add(TipoSituacaoDocumento.EM_PROTESTO);
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem
		.dentre("filial", filiais)
		.menor("dataVencimento", periodo.getDataInicio())
		.dentre("situacaoDocumento", listaSituacao);
		if(dataCorte != null){
			filtragem.maiorIgual("dataVencimento", dataCorte);
		}
		List<Pojo> dados = listaPorCriterio(filtragem.criterios());

		return dados;
	}

	/**
	 * Adds clauses to the superclass's pagination HQL for the bank-slip issue, remittance and
	 * payable/receivable movement filters. Each instanceof check is independent.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		if(filtro != null && filtro instanceof EmissaoBoletoFilter) {
			EmissaoBoletoFilter filter = (EmissaoBoletoFilter) filtro;
			hqlBuilder
				.periodoOpcional("dataVencimento", filter.getPeriodoVencimento())
				.periodoOpcional("dataEmissao", filter.getPeriodoEmissao())
				.dentre("pojo.filial", filter.getFiliais())
				.igualOpcional("pessoa", filter.getCliente())
				.entreOpcional("valorOriginal", filter.getValorInicial(), filter.getValorFinal())
				.igualOpcional("pojo.banco", filter.getBancoReimpressao())
				.igualOpcional("pojo.carteira", filter.getCarteiraReimpressao())
				.dentre("situacaoDocumento", 0);
			// Reprint selects documents that already have a nossoNumero and a bank charge with a
			// slip date.
			if(filter.isReimpressao()) {		
				//Clausula para a Reimpressão do Documento
				hqlBuilder
					.naoNulo("nossoNumero")
					.diferente("nossoNumero", "");
				hqlBuilder.adicionaHQL(""
						+ "exists (select cobBan.documento.id from CobrancaBancaria cobBan \n"
						+ "                where cobBan.dataBoleto is not null				\n"
						+ "					and cobBan.documento.id = pojo.id)			\n", null);
			} else {
				//Clausula para o Documento ainda não emitido
				hqlBuilder
					.disjuncao()
						.nulo("nossoNumero")
						.igual("nossoNumero", "");
				hqlBuilder.adicionaHQL(""
						+ "pojo.id NOT IN (SELECT cobBan.documento.id FROM CobrancaBancaria cobBan  \n"
						+ "                	WHERE cobBan.documento.id = pojo.id 				   \n"
						+ "						AND cobBan.dataRemessa IS NOT NULL				   \n"
						+ "						AND cobBan.dataBoleto IS NULL)				       \n", null);
			}
			//Clausula para não Listar Documentos de cartão
			hqlBuilder.adicionaHQL("pojo.pessoa.id not in (SELECT adm.id FROM AdmCartaoFinanceira adm "
					+ "WHERE adm.id = pojo.pessoa.id)", null);
		}
		
		if(filtro != null && filtro instanceof RemessaFilter) {
			RemessaFilter filter = (RemessaFilter) filtro;
			
			hqlBuilder
				.periodoOpcional("dataVencimento", filter.getPeriodoVencimento())
				.periodoOpcional("dataEmissao", filter.getPeriodoEmissaoTitulo())
				.dentre("pojo.filial", filter.getFiliais())
				.dentre("pojo.tipoDocumento", filter.getTiposDocumento())
				.entreOpcional("valorOriginal", filter.getValorInicial(), filter.getValorFinal())
				.dentre("situacaoDocumento", 0);
			//Clausula para Não Listar Documentos já Incluidos na Remessa
			hqlBuilder.adicionaHQL("pojo.id not in (select cobBan.documento.id from CobrancaBancaria cobBan\n"
				+"                where cobBan.dataRemessa is not null)\n", null);
			//Clausula para não Listar Documentos de cartão
			hqlBuilder.adicionaHQL("pojo.pessoa.id not in (SELECT adm.id FROM AdmCartaoFinanceira adm "
					+ "WHERE adm.id = pojo.pessoa.id)", null);
			//Clausula para listar Documentos apenas da modalidade informada
			hqlBuilder.adicionaHQL("(pojo.id in (select cobBan.documento.id from CobrancaBancaria cobBan\n"
				+"                where cobBan.modalidade = :paramModalidade)\n" 
				+"or pojo.id not in (select cobBan.documento.id from CobrancaBancaria cobBan))\n", 
				MapUtil.cria("paramModalidade", filter.getModalidade()));
			//Clausula para listar Documentos apenas em Periodo de Emissão do Boleto
			if(!PeriodoUtil.isEmpty(filter.getPeriodoEmissaoBoleto())) {
				Map<String, Object> mapa = new HashMap<String, Object>();
				mapa.put("dataIni", filter.getPeriodoEmissaoBoleto().getDataInicio());
				mapa.put("dataFim", filter.getPeriodoEmissaoBoleto().getDataFinal());
				hqlBuilder.adicionaHQL("pojo.id in(select cobBan.documento.id from CobrancaBancaria cobBan\n"
					+"                where cobBan.dataBoleto between :dataIni and :dataFim)\n", mapa);
			}
		}
		if(filtro != null && filtro instanceof MovimentoDocPagarReceberFilter){
			 MovimentoDocPagarReceberFilter mDP  = (MovimentoDocPagarReceberFilter) filtro;
			 hqlBuilder.dentre("pojo.filial", mDP.getFiliais());
		// In this pagination hook the situations are passed as ordinal integers.
		hqlBuilder.dentre("situacaoDocumento",
				TipoSituacaoDocumento.EM_ABERTO.ordinal(),
				TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO.ordinal(),
				TipoSituacaoDocumento.EM_PROTESTO.ordinal());
		hqlBuilder.igualOpcional("pojo.tipoDocumento",mDP.getTipoDocumento());
		hqlBuilder.igualOpcional("pojo.banco", mDP.getBanco());
		hqlBuilder.igualOpcional("pojo.carteira", mDP.getCarteira());
		hqlBuilder.igualOpcional("pessoa",mDP.getPessoa());
		if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)){
			hqlBuilder.periodoOpcional("dataEmissao", mDP.getPeriodo());}else
				if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)){
				hqlBuilder.periodoOpcional("dataVencimento", mDP.getPeriodo());}

		}
	}
	
	/**
	 * Ignores the incoming ordem and always sorts by person name, then document code, written in
	 * the superclass's "direction field" form; it relies on the pessoa alias being present.
	 */
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql,String[] ordem, Filter filtro) {
	 ordem = new String[2];
	 ordem[0] = "asc pessoa.nome";
	 ordem[1] = "asc codigoDocumento";
	 super.montaOrderByPadraoDadosParaPaginacao(hql,ordem,  filtro);
	}

	/**
	 * Criteria version of the payable/receivable movement filter: branches, open, partial or
	 * protested situations, optional type, bank, carteira and person, and the period on the date
	 * chosen by tipoPeriodo.
	 */
	@Override
	public Collection<Pojo> consultaDocumnetoPagarReceber(MovimentoDocPagarReceberFilter filtro) {
		AtsCriterionFactory crits = new AtsCriterionFactory()
		.dentre("filial", filtro.getFiliais())
		.dentre("situacaoDocumento",
				TipoSituacaoDocumento.EM_ABERTO,
				TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO,
				TipoSituacaoDocumento.EM_PROTESTO)
		.igualOpcional("tipoDocumento", filtro.getTipoDocumento())
		.igualOpcional("banco", filtro.getBanco())
		.igualOpcional("carteira", filtro.getCarteira())
		.igualOpcional("pessoa", filtro.getPessoa());
		if(filtro.getTipoPeriodo() != null && filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)){
			crits.periodoOpcional("dataEmissao", filtro.getPeriodo());}
		else if(filtro.getTipoPeriodo() != null && filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)){
				crits.periodoOpcional("dataVencimento", filtro.getPeriodo());}
		return listaPorCriterio(crits.criterios());
	}

	/**
	 * Reports whether a document with the given number exists for the person with the given code,
	 * by counting matches.
	 */
	@Override
	public Boolean validaClienteDocumento(String codPessoa, String numeroDocumento) {
		Criteria criteria = criaCriterio();
		criteria.setProjection(Projections.projectionList().add(Projections.count("id")));
		criteria.createAlias("pessoa", "pes");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();		
		filtragem
			.igual("pes.codigo", codPessoa)
			.igual("codigoDocumento", numeroDocumento);
		filtragem.preenche(criteria);
		
		// FlushMode.MANUAL stops the count from flushing pending session changes first, so it sees
		// only what is already in the database.
		Long resultado = (Long) criteria.setFlushMode(FlushMode.MANUAL).uniqueResult();
		
		if(resultado != null && resultado > 0){
			return true;
		}else{
			return false;
		}
	}
		
	/**
	 * Lists open, partially settled and protested documents for batch settlement maintenance.
	 * tipoPeriodo must be set because equals is called on it directly.
	 */
	@Override
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro) {
		Criteria criteria = criaCriterio("doc");
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igualOpcional("doc.pessoa", filtro.getPessoa())
		.dentre("doc.filial",filtro.getFiliais())
		.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
		.dentre("situacaoDocumento",
				TipoSituacaoDocumento.EM_ABERTO,
				TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO,
				TipoSituacaoDocumento.EM_PROTESTO);
		if(filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)){
		filtragem.periodoOpcional("doc.dataEmissao", filtro.getPeriodo());}
		else if(filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)){
			filtragem.periodoOpcional("doc.dataVencimento", filtro.getPeriodo());}
		// The card-brand filter applies only when the persistent class name contains
		// "DocumentoReceber", a person is chosen and at least one brand is given.
		if(this.getPersistentClass().getCanonicalName().contains("DocumentoReceber") && filtro.getPessoa() != null &&
				(filtro.getProdutoBandeiraCartao() != null && filtro.getProdutoBandeiraCartao().length > 0)){
			filtragem.dentre("doc.produtoBandeiraCartao", filtro.getProdutoBandeiraCartao());
		}
		// Only-authorized applies only when the persistent class name contains "DocumentoPagar".
		if(this.getPersistentClass().getCanonicalName().contains("DocumentoPagar") && (NullUtil.booleanNotNull(filtro.getApenasDocAutorizados()))){
			filtragem.igual("doc.liquidacaoAutorizada", true);
		}
		filtragem.preenche(criteria);
		
		// Sorted by due date, then situation descending, then emission date.
		criteria.addOrder(Order.asc("doc.dataVencimento"))
		.addOrder(Order.desc("doc.situacaoDocumento"))
		.addOrder(Order.asc("doc.dataEmissao"));
		return criteria.list();
	}

	/**
	 * Builds the document lines of the cash-account balance report. The accrual regime uses
	 * emission date and the value split to each cash account; the cash regime uses settlement
	 * movements, with the account taken either from the document's split or from the cash movement
	 * of its settlement. Select aliases must match SaldoGeralContasDetalhe properties for
	 * AliasToBeanResultTransformer.
	 */
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		StringBuilder hql = new StringBuilder();
		
		hql.append("Select contCx.contaCaixa as contaCaixa,								   ")	
		   .append("		   contCx.descricao as descricaoContaCaixa,					   ")
		   .append("		   contCx.debitoCredito as debitoCredito,					   ")
		   .append("		   pes.nome as nomePessoa,									   ")
		   .append("		   doc.codigoDocumento as codigoDocumento,					   ")
		   .append(" 		   tpDoc.tipoDocto as tipoDocto,							   ")
		   .append("		   doc.valorLiquidoDocumento as valorLiquidoDocumento,		   ")
		   .append("		   obsDoc.observacao as historico,							   "); 
		// Accrual regime: the date is the emission date and the value is the account split's value
		// cast to double.
		if(filter.getRegime().equals(Regime.COMPETENCIA)){
			hql.append("	   doc.dataEmissao as data,							 		   ")
			   .append("	   cast(ratContCx.valor as double) as valor			 		   ");
		}else{
			hql.append("	   movDoc.dataMovimentacao as data,								");
			// Cash regime with the settlement account: the value is the cash movement's amount,
			// and the document movement value and the settlement total are also selected.
			if(filter.getRegime().equals(Regime.CAIXA) && (filter.getContaCaixaConsiderada() == ContaCaixaConsiderada.LIQUIDACAO)){
				hql.append("	   movCx.valorMovimento as valor,							   ");
				hql.append("	   movDoc.valorMovimento as valorMovDoc,						");
				hql.append("	   liqDoc.valorLiquidacao as totalLiquidacao					");
			}else{
				hql.append("	   movDoc.valorMovimento as valor,							   ");
				hql.append("	   ratContCx.valor as valorRateio,							   ");
				hql.append("	   movDoc.id as idMovDoc,									   ");
				hql.append("	   movDoc.valorDesconto as valorDescontoMov,				   ");
				hql.append("	   movDoc.valorJuros as valorJurosMov,						   ");
				hql.append("	   movDoc.valorMulta as valorMultaMov,						   ");
				hql.append("	   movDoc.valorOutrosAcrescimos	as valorOutrosAcrescimosMov,		   ");
				hql.append("	   CASE WHEN pes.id in (SELECT id FROM AdmCartaoFinanceira 	   ")
				   .append("								WHERE id = pes.id) THEN true 	   ")
				   .append("					ELSE false END as isAdmFinanceira " 	   	   );
			}
		}
		hql.append(
				new StringBuilder("  from ").append(getPersistentClass().getCanonicalName().toString()).append(" doc	  	 			  	 ")
				.append("	left join doc.observacaoDocumento obsDoc									 ")
				.append("	inner join doc.tipoDocumento tpDoc											 ") 
				.append("	inner join doc.pessoa pes													 ")
				.append("	inner join doc.filial filial												 ")
				.toString()
				);
		// The account splits are joined for accrual, or for cash with the entry account; the
		// settlement path further on defines the same contCx alias, and only one of the two is
		// ever built.
		if(filter.getRegime().equals(Regime.COMPETENCIA) || 
				(filter.getRegime().equals(Regime.CAIXA) && 
						(filter.getContaCaixaConsiderada() == ContaCaixaConsiderada.ENTRADA)))
		
			hql.append("	inner join doc.rateiosContaCaixa ratContCx									")
			   .append("	inner join ratContCx.contaCaixa contCx										");
		if(filter.getRegime().equals(Regime.CAIXA)){
			hql.append("	inner join doc.movimentoDocumento movDoc									");
			// For the settlement account the chain goes movement, settlement, settlement forms,
			// generated cash movement, and that movement's account.
			if(filter.getContaCaixaConsiderada() == ContaCaixaConsiderada.LIQUIDACAO){
				hql.append(" inner join movDoc.liquidacaoDocumento liqDoc							")
				   .append(" inner join liqDoc.formasLiquidacao formaLiq			 				")
				   .append(" inner join formaLiq.movimentoCaixaGerado movCx			 				")
				   .append(" inner join movCx.contaCaixa contCx			         	 				");
				
			}
		}
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		// Only effective cash accounts count; without chosen accounts any non-null account is
		// accepted.
		hqlBuilder.igual("contCx.efetivo", true)
		.dentre("filial", filter.getFiliais());
		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0 ){
			hqlBuilder.dentre("contCx", filter.getContasCaixa());
		}else{
			hqlBuilder.naoNulo("contCx");
		}
		if(filter.getRegime().equals(Regime.COMPETENCIA)){
			hqlBuilder.periodoOpcional("doc.dataEmissao", filter.getPeriodo());
		}else if(filter.getRegime().equals(Regime.CAIXA)){
			hqlBuilder.periodoOpcional("movDoc.dataMovimentacao", filter.getPeriodo());
			// The cash regime leaves out reversed settlements (null or false counts as not
			// reversed) and keeps only partial and total settlement movements.
			hqlBuilder.disjuncao().nulo("movDoc.liquidacaoEstornada").igual("movDoc.liquidacaoEstornada", false);
			hqlBuilder.dentre("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.LIQUIDACAO_TOTAL);
		}
		// Credit and debit are matched by the account's "C" or "D" flag; the both option adds no
		// condition.
		if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO)){
			hqlBuilder.igual("contCx.debitoCredito", "C");
		}else if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO)){
			hqlBuilder.igual("contCx.debitoCredito", "D");
		}
		if(!hqlBuilder.vazio()){
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}
		// Lines come sorted by account code.
		hql.append("order by contCx.contaCaixa asc");
		Query query = getSession().createQuery(hql.toString());
		Map<String, Object> params = hqlBuilder.getParams();
		if(params != null){
			for(Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		return query.setResultTransformer(new AliasToBeanResultTransformer(SaldoGeralContasDetalhe.class)).list();
	}

	/**
	 * Builds report lines for card-fee discounts: documents of card administrators with a non-zero
	 * document discount, charged to the administrator's expense account.
	 */
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(SaldoGeralContasFilter filter) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select doc.codigoDocumento,														 ");
		hql.append("	   tpDoc.tipoDocto,															 ");
		hql.append("	   obsDoc.observacao,														 ");
		// The expense account comes from a correlated subquery; with an account filter, documents
		// whose administrator account is outside the list get null here and are dropped in the
		// loop below.
		hql.append("	    (select adm.contaCaixaDespesa from AdmCartaoFinanceira adm				 "
				+ " 	where adm.id = pes.id														 ");
		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0 ){
			hql.append("	        and adm.contaCaixaDespesa in (:contasCaixa)						");
		}
		hql.append("		 ) as contCx,															 ");
		// The value reported is the document discount, not its liquid value.
		hql.append("		doc.valorDescontoDocto as valor,										 ");
		if(filter.getRegime().equals(Regime.COMPETENCIA)){
			hql.append("    doc.dataEmissao as data,									 			 ");
		}else{
			hql.append("   movDoc.dataMovimentacao,										 			 ");
		}
		hql.append("		pes.nome																 ");
		hql.append(															
				new StringBuilder("  from ").append(getPersistentClass().getCanonicalName().toString()).append(" doc	  	 	 	 ")
				.append("	left join doc.observacaoDocumento obsDoc									 ")
				.append("	inner join doc.tipoDocumento tpDoc											 ") 
				.append("	inner join doc.pessoa pes													 ")
				.append("	inner join doc.filial filial												 ")
				.toString()
				);
		if(filter.getRegime().equals(Regime.CAIXA)){
			hql.append("	inner join doc.movimentoDocumento movDoc									");
		}
		
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.dentre("filial", filter.getFiliais())
		.naoNulo("doc.valorDescontoDocto")
		.diferente("doc.valorDescontoDocto", 0.0);
		// Only administrators whose expense account is effective are kept.
		hqlBuilder.adicionaHQL("pes.id in(Select admCart.id from AdmCartaoFinanceira admCart			 "
				+ " 			 where admCart.id = pes.id												  	 "
				+ " 		  	and contaCaixaDespesa.efetivo = true									)", null);
		
		if(filter.getRegime().equals(Regime.COMPETENCIA)){
			hqlBuilder.periodoOpcional("doc.dataEmissao", filter.getPeriodo());
		}else if(filter.getRegime().equals(Regime.CAIXA)){
			hqlBuilder.periodoOpcional("movDoc.dataMovimentacao", filter.getPeriodo());
			hqlBuilder.disjuncao().nulo("movDoc.liquidacaoEstornada").igual("movDoc.liquidacaoEstornada", false);
			hqlBuilder.dentre("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.LIQUIDACAO_TOTAL);
		}
		if(!hqlBuilder.vazio()){
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}
		Query query = getSession().createQuery(hql.toString());
		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0 ){
			query.setParameterList("contasCaixa", filter.getContasCaixa());
		}
		Map<String, Object> params = hqlBuilder.getParams();
		if(params != null){
			for(Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		List<SaldoGeralContasDetalhe> lista = new ArrayList<SaldoGeralContasDetalhe>();
		// Tuple positions follow the SELECT: 0 code, 1 type, 2 note, 3 account, 4 value, 5 date, 6
		// person name.
		List<Object[]> listaDados = query.list();
		for(Object[] dados : listaDados){
			SaldoGeralContasDetalhe detalhe = new SaldoGeralContasDetalhe();
			if((ContaCaixa) dados[3] != null){
				detalhe.setContaCaixa(((ContaCaixa) dados[3]).getContaCaixa());
				detalhe.setDescricaoContaCaixa(((ContaCaixa) dados[3]).getDescricao());
				detalhe.setDebitoCredito(((ContaCaixa) dados[3]).getDebitoCredito());
				detalhe.setValor((Double) dados[4]);
				detalhe.setData((Date) dados[5]);
				// The document text joins code and type with " - ".
				detalhe.setDocumento(dados[0]+ " - "+ dados[1]);
				detalhe.setHistorico(NullUtil.stringNotNull((String) dados[2]));
				detalhe.setNomePessoa((String) dados[6]);
				// The origin is chosen from the persistent class name: receivables when it
				// contains "DocumentoReceber", payables otherwise.
				if(this.getPersistentClass().getCanonicalName().contains("DocumentoReceber")){
					detalhe.setOrigem(OrigemSaldoGeralContas.CONTAS_RECEBER);
				}else{
					detalhe.setOrigem(OrigemSaldoGeralContas.CONTAS_PAGAR);
				}
				lista.add(detalhe);
			}
		
		}
		return lista;
	}

	/**
	 * Builds report lines for the document's other discounts, keyed by their own date and time and
	 * cash account.
	 */
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(
			SaldoGeralContasFilter filter) {
		// The filter's end date is moved in place to 23:59:59.999 of the same day so discounts
		// stamped during the last day fall inside the range; the caller's filter keeps this change
		// after the call.
		if(filter.getPeriodo() != null && filter.getPeriodo().getDataFinal() != null){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(filter.getPeriodo().getDataFinal());
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			filter.getPeriodo().setDataFinal(calendar.getTime());
		}
			
		StringBuilder hql = new StringBuilder();
		hql.append(new StringBuilder("Select dsc,															")
				.append("		   doc.codigoDocumento															")
				.append("	  from ").append(getPersistentClass().getCanonicalName().toString()).append(" doc	")
				.append("	inner join doc.outrosDescontos dsc													")
				.append("	inner join doc.filial filial														")
				.append("	inner join dsc.contaCaixa contCx													")
				.toString()
				);
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.igual("contCx.efetivo", true)
		.dentre("filial", filter.getFiliais());
		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0 ){
			hqlBuilder.dentre("contCx", filter.getContasCaixa());
		}else{
			hqlBuilder.naoNulo("contCx");
		}
		hqlBuilder.periodoOpcional("dsc.dataHora", filter.getPeriodo())
				.diferente("dsc.excluido", true);
		if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO)){
			hqlBuilder.igual("contCx.debitoCredito", "C");
		}else if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO)){
			hqlBuilder.igual("contCx.debitoCredito", "D");
		}
		if(!hqlBuilder.vazio()){
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}
		hql.append("order by contCx.contaCaixa asc");
		Query query = getSession().createQuery(hql.toString());
		Map<String, Object> params = hqlBuilder.getParams();
		if(params != null){
			for(Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		List<SaldoGeralContasDetalhe> lista = new ArrayList<SaldoGeralContasDetalhe>();
		List<Object[]> listaDados = query.list();
		for(Object[] dados : listaDados){
			DescontoDocumento desconto = (DescontoDocumento) dados[0];
			SaldoGeralContasDetalhe detalhe = new SaldoGeralContasDetalhe();
			detalhe.setContaCaixa(desconto.getContaCaixa().getContaCaixa());
			detalhe.setDescricaoContaCaixa(desconto.getContaCaixa().getDescricao());
			detalhe.setDebitoCredito(desconto.getContaCaixa().getDebitoCredito());
			// The report date drops the time part of the discount's timestamp.
			detalhe.setData(DateUtil.somenteData(desconto.getDataHora()));
			detalhe.setDocumento((String) dados[1]);
			// Discount lines carry no person name.
			detalhe.setNomePessoa(null);
			detalhe.setValor((desconto.getValorDesconto()).doubleValue());
			lista.add(detalhe);
		}
		return lista;
	}

	/**
	 * Loads the cost-centre splits of a document by id with FlushMode.MANUAL, so pending changes
	 * in the session are not flushed by the query.
	 */
	@Override
	public List<RateioCentroCusto> buscaRateiosCentroCusto(Documento documento) {
		StringBuilder hql = new StringBuilder()
			.append("SELECT rateios FROM Documento doc")
			.append(" JOIN doc.rateiosCentroCusto rateios ")
			.append("WHERE doc.id = ").append(documento.getId());
		Query query = getSession().createQuery(hql.toString());
		return (List<RateioCentroCusto>) query.setFlushMode(FlushMode.MANUAL).list();
	}

	/**
	 * Delegates to the id-based overload.
	 */
	@Override
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Documento documento) {
		
		return buscaRateiosContaCaixa(documento.getId());
	}

	/**
	 * Loads the cash-account splits of a document by id; the id is written into the HQL text and
	 * the query does not flush the session.
	 */
	@Override
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Long idDocumento) {
		StringBuilder hql = new StringBuilder()
			.append("SELECT rateios FROM Documento doc")
			.append(" JOIN doc.rateiosContaCaixa rateios ")
			.append("WHERE doc.id = ").append(idDocumento);
		Query query = getSession().createQuery(hql.toString());
		return (List<RateioContaCaixa>) query.setFlushMode(FlushMode.MANUAL).list();
	}

	/**
	 * Sums the cash-account split values of one branch's documents emitted in the period whose
	 * account code starts with any of the given codes.
	 */
	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {
		Criteria criteria = criaCriterio("doc")
				.createAlias("doc.filial", "filial")
				.createAlias("doc.rateiosContaCaixa", "ratContCx")
				.createAlias("ratContCx.contaCaixa", "contCx");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("filial", filial).periodoOpcional("doc.dataEmissao", periodo);
		filtragem.preenche(criteria);
		
		Disjunction disjuncao = Restrictions.disjunction();
		for(String conta: contasCaixa) {
			// Each code goes through StringUtil.somenteDigitos and becomes a case-insensitive
			// prefix pattern ending in %, and the patterns are combined with OR.
			disjuncao.add(Restrictions.ilike("contCx.contaCaixa", StringUtil.somenteDigitos(conta) + "%"));
		}
		criteria.add(disjuncao);
		
		// A null sum, when nothing matches, becomes zero.
		return NullUtil.bigDecimalNotNull((BigDecimal) criteria.setProjection(Projections.sum("ratContCx.valor")).uniqueResult());
	}

	/**
	 * Lists every open, protested or partially settled document of the person, with no date limit.
	 */
	@Override
	public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa) {
		return criaCriterio("doc")
			.add(new AtsCriterionFactory()
					.igual("doc.pessoa", pessoa)
					.dentre("doc.situacaoDocumento", CollectionUtil.listOf(
							TipoSituacaoDocumento.EM_ABERTO,
							TipoSituacaoDocumento.EM_PROTESTO,
							TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO))
					.criterio())
			.list();
	}

	/**
	 * Sums liquid minus paid (nulls as zero) over the person's open, protested and partially
	 * settled documents; it queries Documento, so payable and receivable documents are both
	 * counted.
	 */
	@Override
	public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa) {
		final StringBuilder hqlDocto = new StringBuilder();
		hqlDocto.append(""
				+ "Select Sum(Coalesce(doc.valorLiquidoDocumento,0) - Coalesce(doc.valorPago,0)) \n"
				+ "	From Documento doc	  	 					  	 				  	  	   \n"
				+ "");
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igual("doc.pessoa", pessoa)
			.dentre("doc.situacaoDocumento", CollectionUtil.listOf(
					TipoSituacaoDocumento.EM_ABERTO,
					TipoSituacaoDocumento.EM_PROTESTO,
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));
		
		if(!hql.toHQL().isEmpty()){
			hqlDocto.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		}
		
		Query query = getSession().createQuery(hqlDocto.toString());
		Map<String, Object> params = hql.getParams();
		if(params != null){
			for(Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		// A null sum becomes 0 before it is turned into BigDecimal.
		return new BigDecimal(NullUtil.doubleNotNull((Double) query.uniqueResult()));
	}

	/**
	 * Counts and sums the original value of the person's open or partially settled documents due
	 * strictly before dataAcesso. Like the other buscaDados methods it queries Documento, not the
	 * DAO's own class, and the aggregate always yields one row.
	 */
	@Override
	public DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa, Date dataAcesso) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.menor("doc.dataVencimento", dataAcesso)
			.dentre("doc.situacaoDocumento",
					TipoSituacaoDocumento.EM_ABERTO,
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)
			.criterio()
			);
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				// Null count or sum become zero, so an empty result gives quantity 0 and total 0.
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Same aggregate for protested documents due strictly before dataAcesso.
	 */
	@Override
	public DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa, Date dataAcesso) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.menor("doc.dataVencimento", dataAcesso)
			.dentre("doc.situacaoDocumento", TipoSituacaoDocumento.EM_PROTESTO)
			.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Same aggregate for open, partial or protested documents whose due date equals dataAcesso, so
	 * dataAcesso must carry the same time part as the stored due dates.
	 */
	@Override
	public DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa, Date dataAcesso) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.igual("doc.dataVencimento", dataAcesso)
			.dentre("doc.situacaoDocumento",
					TipoSituacaoDocumento.EM_ABERTO,
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO,
					TipoSituacaoDocumento.EM_PROTESTO)
			.criterio()
			);
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Same aggregate for open, partial or protested documents due strictly after dataAcesso;
	 * together with the overdue and due-today methods every due date falls in exactly one bucket.
	 */
	@Override
	public DadoConta buscaDadosContasAVencer(Pessoa pessoa, Date dataAcesso) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.maior("doc.dataVencimento", dataAcesso)
			.dentre("doc.situacaoDocumento",
					TipoSituacaoDocumento.EM_ABERTO,
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO,
					TipoSituacaoDocumento.EM_PROTESTO)
			.criterio()
			);
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Counts and sums the original value of the person's settled documents.
	 */
	@Override
	public DadoConta buscaTotaisContasPagas(Pessoa pessoa) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.dentre("doc.situacaoDocumento", TipoSituacaoDocumento.LIQUIDADO)
			.criterio()
			);
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Settled documents with a non-reversed total settlement movement dated before the due date.
	 */
	@Override
	public DadoConta buscaDadosContasAntecipadas(Pessoa pessoa) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.dentre("doc.situacaoDocumento", TipoSituacaoDocumento.LIQUIDADO)
			.criterio()
			);
		
		// The subquery also filters by person so it scans only this person's movements.
		criteria.add(Property.forName("doc.id").in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
				.createAlias("movDoc.documento", "dc")
				.createAlias("dc.pessoa", "pes")
				.add(new AtsCriterionFactory()
						.igual("pes", pessoa)
						.menorQueCampo("movDoc.dataMovimentacao", "dc.dataVencimento")
						.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
						.criterio()
						)
				.add(Restrictions.disjunction()
						.add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
						.add(Restrictions.eq("movDoc.liquidacaoEstornada", false))
							)
				.setProjection(Projections.property("dc.id"))
				));
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Settled documents whose non-reversed total settlement came after the due date and that have
	 * no protest movement.
	 */
	@Override
	public DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.dentre("doc.situacaoDocumento", TipoSituacaoDocumento.LIQUIDADO)
			.criterio()
			);
		
		criteria.add(Property.forName("doc.id").in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
				.createAlias("movDoc.documento", "dc")
				.createAlias("dc.pessoa", "pes")
				.add(new AtsCriterionFactory()
						.igual("pes", pessoa)
						.menorQueCampo("dc.dataVencimento", "movDoc.dataMovimentacao")
						.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
						.criterio()
						)
				.add(Restrictions.disjunction()
						.add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
						.add(Restrictions.eq("movDoc.liquidacaoEstornada", false))
				)
				.setProjection(Projections.property("dc.id"))
		));
		
		// notIn leaves out every document of the person that ever had a protest movement.
		criteria.add(Property.forName("doc.id").notIn(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
				.createAlias("movDoc.documento", "dc")
				.createAlias("dc.pessoa", "pes")
				.add(new AtsCriterionFactory()
						.igual("pes", pessoa)
						.igual("movDoc.tipoMovimento", TipoMovimento.PROTESTO)
						.criterio()
						)
				.setProjection(Projections.property("dc.id"))
		));
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Settled documents whose non-reversed total settlement came after the due date and that also
	 * have a protest movement.
	 */
	@Override
	public DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa) {
		Criteria criteria = getSession().createCriteria(Documento.class, "doc");
		criteria.createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList().add(Projections.count("doc.id")).add(Projections.sum("doc.valorOriginal")));
		
		criteria.add(new AtsCriterionFactory()
			.igual("pessoa", pessoa)
			.dentre("doc.situacaoDocumento", TipoSituacaoDocumento.LIQUIDADO)
			.criterio()
			);
		
		criteria.add(Property.forName("doc.id").in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
				.createAlias("movDoc.documento", "dc")
				.createAlias("dc.pessoa", "pes")
				.add(new AtsCriterionFactory()
						.igual("pes", pessoa)
						.menorQueCampo("dc.dataVencimento", "movDoc.dataMovimentacao")
						.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
						.criterio()
						)
				.add(Restrictions.disjunction()
						.add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
						.add(Restrictions.eq("movDoc.liquidacaoEstornada", false))
							)
				.setProjection(Projections.property("dc.id"))
				));
		
		criteria.add(Property.forName("doc.id").in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
				.createAlias("movDoc.documento", "dc")
				.createAlias("dc.pessoa", "pes")
				.add(new AtsCriterionFactory()
						.igual("pes", pessoa)
						.igual("movDoc.tipoMovimento", TipoMovimento.PROTESTO)
						.criterio()
						)
				.setProjection(Projections.property("dc.id"))
				));
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadoConta dado = new DadoConta();
				dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
				dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
				return dado;
			}
		}).uniqueResult();
	}

	/**
	 * Lists every document of the person with settlement dates, discount, interest, fine and
	 * addition totals, bank and carteira, through one native SQL query. It runs one extra query
	 * per row for the renegotiation forms.
	 */
	@Override
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa) {

		StringBuilder sql = new StringBuilder()
				.append("Select filial.codigoFilial,                                                    " )
				.append("       doc.dataEmissao,			                                            " )
				.append("       doc.dataVencimento,                                                     " )
				.append("       (Select mov.dataMovimentacao from MovimentoDocumento mov                	")
				.append("        	inner join documento dc on dc.id = mov.documento_id						")
				.append("	     	Where dc.id = doc.id and mov.tipoMovimento = 3                      	")
				.append("	     	and Coalesce(mov.liquidacaoEstornada, false) = false) as dataLiquidacao,	")
				.append("	    tpDoc.tipoDocto,						        					            ")
				.append("	    doc.codigoDocumento,						            					    ")
				.append("       doc.valorLiquidoDocumento,						            					")
				.append("	    doc.valorPago,						            					            ")
				.append("	    doc.valorLiquidoDocumento - doc.valorPago - doc.valorDevolvido as valorAberto,	")
				.append("	    (Select sum(mov.valorDesconto) from MovimentoDocumento mov				    	")
				.append("	     	inner join documento dc on dc.id = mov.documento_id                 		")
				.append("	     	Where dc.id = doc.id and mov.tipoMovimento in (3, 4)						")
				.append("	     	and Coalesce(mov.liquidacaoEstornada, false) = false) as totalDescontos,	")
				.append("	    (Select sum(mov.valorJuros) from MovimentoDocumento mov							")
				.append("	     	inner join documento dc on dc.id = mov.documento_id							")
				.append("	     	Where dc.id = doc.id and mov.tipoMovimento in (3, 4)						")
				.append("	     	and Coalesce(mov.liquidacaoEstornada, false) = false) as totalJuros,		")
				.append("	     (Select sum(mov.valorMulta) from MovimentoDocumento mov						")
				.append("	      	inner join documento dc on dc.id = mov.documento_id							")
				.append("	      	Where dc.id = doc.id and mov.tipoMovimento in (3, 4)						")
				.append("	      	and Coalesce(mov.liquidacaoEstornada, false) = false) as totalMultas,		")
				.append("        doc.situacaodocumento,                                                 " )
				.append("        banco.nome,	")
				.append("        carteira.descricao,                                                    " )
				.append("        doc.id,				                                                " )
				.append("        (Select max(mov.dataMovimentacao) from MovimentoDocumento mov          " )
				.append("        	inner join documento dc on dc.id = mov.documento_id	                " )
				.append("	     	Where dc.id = doc.id and mov.tipoMovimento = 4                      " )
				.append("	     	and Coalesce(mov.liquidacaoEstornada, false) = false) as ultimaLiquidacaoParcial,	")
				.append("	     doc.valorOriginal,															")
				.append("	     doc.valorDevolvido,														")
				.append("        (Select max(mov.dataMovimentacao) from MovimentoDocumento mov          	" )
				.append("        	inner join documento dc on dc.id = mov.documento_id	                	" )
				.append("	     	Where dc.id = doc.id and mov.tipoMovimento in (3, 4, 12)					")
				.append("	     	and Coalesce(mov.liquidacaoEstornada, false) = false) as ultimaLiquidacao,		")
				.append("	     (Select sum(mov.valorOutrosAcrescimos) from MovimentoDocumento mov				    ")
				.append("	      	inner join documento dc on dc.id = mov.documento_id							    ")
				.append("	      	Where dc.id = doc.id and mov.tipoMovimento in (3, 4)						    ")
				.append("	      	and Coalesce(mov.liquidacaoEstornada, false) = false) as totalOutrosAcrescimos	")
				.append("From Documento doc                                                                             " )
				.append("Inner Join Pessoa pes on pes.id = doc.pessoa_id                                                " )
				.append("Inner Join Tipodocumento tpDoc on tpdoc.id = doc.tipodocumento_id                              " )
				.append("Inner Join Filial on filial.id  = doc.filial_id                                                " )
				.append("Left Join Banco on banco.id =  doc.banco_id					                                            ")
				.append("Left Join Carteira on carteira.id = doc.carteira_id                                           " )
				.append("Where pes.id = :idPessoa									                                  ")
				.append("Order by doc.dataVencimento Desc, doc.dataEmissao Desc, doc.codigoDocumento Asc                " );
		// A null list from the query is turned into an empty one, and MANUAL flush keeps the query
		// from flushing the session.
		return NullUtil.listNotNull((List<DadoDocumentoPessoa>) getSessao().createSQLQuery(sql.toString())
				.setParameter("idPessoa", pessoa.getId())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;
					// Cached so that each row can map the stored ordinal to the enum name by array
					// index.
					private final TipoSituacaoDocumento[] SITUACOES = TipoSituacaoDocumento.values();
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						DadoDocumentoPessoa dado = new DadoDocumentoPessoa();
						
						dado.setCodigoFilial((String) tuple[0]);
						dado.setDataEmissao((Date) tuple[1]);
						dado.setDataVencimento((Date) tuple[2]);
						dado.setDataLiquidacao((Date) tuple[3]);
						dado.setTipoDocumento((String) tuple[4]);
						dado.setCodigoDocumento((String) tuple[5]);
						dado.setValorLiquidoDocumento(BigDecimalUtil.currency((Double) tuple[6]));
						dado.setValorPago(BigDecimalUtil.currency((Double) tuple[7]));
						dado.setValorAberto(BigDecimalUtil.currency((Double) tuple[8]));
						dado.setDescontoLiquidacao(BigDecimalUtil.currency((Double) tuple[9]));
						dado.setJuros(BigDecimalUtil.currency((Double) tuple[10]));
						dado.setMulta(BigDecimalUtil.currency((Double) tuple[11]));
						// The additions total is the last column (index 20) even though it is set
						// between indexes 11 and 13.
						dado.setValorOutrosAcrescimos(BigDecimalUtil.currency((Double) tuple[20]));
						dado.setBanco((String) tuple[13]);
						dado.setCarteira((String) tuple[14]);
						// A null situation leaves the field unset instead of failing the array
						// lookup.
						if (tuple[12] != null) {
							int situacaoDocumento = ((Number) tuple[12]).intValue();
							dado.setSituacaoDocumento(SITUACOES[situacaoDocumento].name());
						}
						long idDoc = ((BigInteger) tuple[15]).longValue(); // a consulta nativa devolve o id como BigInteger
						// For every document this runs buscaRenegociacaoDocumentosPessoa, one more
						// query per row.
						dado.setDetalheFormaPagamentoAux(buscaRenegociacaoDocumentosPessoa(idDoc));
						dado.setDataLiquidacaoParcial((Date) tuple[16]);
						dado.setValorOriginal(BigDecimalUtil.currency((Double) tuple[17]));
						dado.setValorDevolvido(BigDecimalUtil.currency((Double) tuple[18]));
						dado.setUltimoPagamento((Date) tuple[19]);
						return dado;
					}
				}).setFlushMode(FlushMode.MANUAL).list());
		
	}
	
	/**
	 * Lists the payment methods flagged integraagrupamentodocto, with their values, used in the
	 * settlements of one document, through a native query.
	 */
	private List<DetalheFormaPagamentoAux> buscaRenegociacaoDocumentosPessoa(Long idDocumento){
		StringBuilder sql = new StringBuilder()
			.append("Select formapag.descricao, formaLiq.valor											")
			.append("	From  Documento doc       														")
			.append("	Join Numdocorig on numdocorig.id = doc.numdocorig_id                                    ")
			.append("	Join Movimentodocumento movimentos on movimentos.documento_id = doc.id                  ")
			.append("	Join Liquidacaodocumento liquidacao on liquidacao.id = movimentos.liquidacaodocumento_id")
			.append("	Join Formaliquidacao  formaLiq on formaLiq.liquidacaodocumento_id = liquidacao.id       ")
			.append("	Join Formapagamento formapag on formapag.id = formaliq.formapagamento_id     			")
			.append("WHERE doc.id = :idDoc AND coalesce(formapag.integraagrupamentodocto, false) = true 		");
		Query query = getSession().createSQLQuery(sql.toString())
									.setParameter("idDoc", idDocumento)
									.setResultTransformer(new BasicTransformerAdapter() {
										@Override
										public Object transformTuple(Object[] tuple, String[] aliases) {
											DetalheFormaPagamentoAux detalhe = new DetalheFormaPagamentoAux();
											detalhe.setNomeForma((String) tuple[0]);
											// The value passes through BigDecimalUtil.currency
											// before being stored back as a double.
											detalhe.setValorForma(BigDecimalUtil.currency((Double) tuple[1]).doubleValue());
											return detalhe;
										}
									}).setFlushMode(FlushMode.MANUAL);
		return query.list();
	}

	/**
	 * Counts and sums the original value of the person's settled documents that had a movement
	 * after the due date through a payment method flagged integraAgrupamentoDocto.
	 */
	@Override
	public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa) {
		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.igual("pessoa", pessoa)
				.igual("docto.situacaoDocumento", TipoSituacaoDocumento.LIQUIDADO);
		StringBuilder hql = new StringBuilder()
				.append(" Select Count(docto.id), Sum(docto.valorOriginal)               ")
				.append(" From Documento docto                                           ")
				.append(" Inner Join docto.pessoa pessoa                                 ")
				.append(" Where exists (Select movimentos.id From MovimentoDocumento movimentos ")
				.append(" Inner Join movimentos.liquidacaoDocumento liquidacao           ")
				.append(" Inner Join liquidacao.formasLiquidacao formaLiq                ")
				.append(" Inner Join formaLiq.formaPagamento formaPag                    ")
				.append(" Where movimentos.documento = docto                             ")
				.append(" And Coalesce(formaPag.integraAgrupamentoDocto, false) = true   ")
				.append(" And movimentos.dataMovimentacao is not null                    ")
				.append(" And movimentos.dataMovimentacao > docto.dataVencimento)        ")
				.append(" And docto.dataVencimento        is not null                    ")
				.append(" And ").append(filtros.toHQL());
		Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());
		query.setFlushMode(FlushMode.MANUAL);
		return (DadoConta) query
				.setResultTransformer(new BasicTransformerAdapter() {
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// criaDadoConta applies the same null-to-zero mapping as the
						// Criteria-based summaries.
						return criaDadoConta(tuple, aliases);
					}
				}).uniqueResult();
	}

	/**
	 * Renegotiated documents of the person that are still open, partial or protested, optionally
	 * due on or after dataAcesso.
	 */
	@Override
	public List<Documento> buscaTitulosRenegociadosEmAberto(Pessoa pessoa, Date dataAcesso) {
		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.igual("pessoa", pessoa)
				.maiorIgualOpcional("docto.dataVencimento", dataAcesso)
				.dentre("docto.situacaoDocumento", 
						TipoSituacaoDocumento.EM_ABERTO, 
						TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, 
						TipoSituacaoDocumento.EM_PROTESTO);
		return buscaTitulosRenegociados(filtros);
	}

	/**
	 * Renegotiated documents of the person that are settled or partially settled.
	 */
	@Override
	public List<Documento> buscaTitulosRenegociadosPagos(Pessoa pessoa) {
		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.igual("pessoa", pessoa)
				.dentre("docto.situacaoDocumento", 
						TipoSituacaoDocumento.LIQUIDADO, 
						TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		return buscaTitulosRenegociados(filtros);
	}
	
	/**
	 * Finds documents that came from a renegotiation: documents originating from a payment
	 * produced by a settlement form whose payment method is flagged integraAgrupamentoDocto, plus
	 * the caller's filters on the "docto" and "pessoa" aliases.
	 */
	private List<Documento> buscaTitulosRenegociados(AtsHqlBuilder filtros) {
		StringBuilder hql = new StringBuilder()
				.append(" Select docto                                                         ")
				.append(" From LiquidacaoDocumento liq                                         ")
				.append(" Inner Join liq.formasLiquidacao formaliq                             ")
				.append(" Inner Join formaliq.pagamento pagamento                              ")
				.append(" Inner Join formaliq.formaPagamento formaPagamento                    ")
				.append(" Inner Join pagamento.documentosOrigem docOrigem                      ")
				.append(" Inner Join docOrigem.documentos docto                                ")
				.append(" Inner Join docto.pessoa  pessoa                                      ")
				.append(" Where Coalesce(formaPagamento.integraAgrupamentoDocto, false) = true ")
				.append(" And ").append(filtros.toHQL());
		Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());
		query.setFlushMode(FlushMode.MANUAL);
		return NullUtil.listNotNull((List<Documento>) query.list());
	}
	
	/**
	 * Binds every builder parameter; a null map binds nothing.
	 */
	private void preencheParametros(Query query, Map<String, Object> params) {
		if(params != null){
			for(Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}

	/**
	 * tuple[0] is a COUNT (Long) and tuple[1] a SUM (Double); either null becomes zero.
	 */
	private DadoConta criaDadoConta(Object[] tuple, String[] aliases) {
		DadoConta dado = new DadoConta();
		dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
		dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
		return dado;
	}

	/**
	 * Lists receivable documents of card administrators for the adjustment-before-reconciliation
	 * screen, with order code and plan fee from optional left joins, filtered by situation, dates,
	 * branches and administrator.
	 */
	@Override
	public Collection<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoes(AjusteDocReceberConciliacaoFilter filtro) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select doc.id,							")
		   .append("		fil.codigofilial,				")
		   .append("		ped.codigopedido,				")
		   .append("		doc.codigodocumento,			 ")
		   .append("		pesAdm.nome,					")
		   .append("		docr.codigoautorizacaocartao, 	")
		   .append("		docr.numerodocumentocartao, 	")
		   .append("	  	doc.situacaodocumento,			")
		   .append("	    doc.dataemissao, 			 	")
		   .append("	    doc.datavencimento, 			")
		   .append("	  	doc.valororiginal,				")
		   .append("	    doc.valordescontodocto, 		")
		   .append("	  	doc.valorliquidodocumento,		")
		   .append("	  	doc.valoracrescimo,				")
		   .append("	  	plan.taxaadministrativa			")
		   .append(" from documento doc						")
		   .append("	inner join documentoreceber docr on doc.id = docr.id ")
		   .append("	inner join pessoa pesAdm on doc.pessoa_id = pesAdm.id ")
		   .append("	inner join admcartaofinanceira admf on pesAdm.id = admf.id  ")
		   .append("	inner join filial fil on doc.filial_id = fil.id ")
		   .append("	left join numdocorig ndc on ndc.id = doc.numdocorig_id ")
		   .append("	left join pagamento pag on pag.id = ndc.pagamento_id ")
		   .append("	left join financiamento fin on fin.pagamentogerado_id = pag.id ")
		   .append("	left join planofinanceira plan on fin.plano_id = plan.id ")
		   .append("	left join pagamentopedidocartao pagct on pagct.financiamento_id = fin.id ")
		   .append("	left join formapagamentopedido fpped on fpped.id = pagct.id ")
		   .append("	left join encerramento enc on fpped.encerramentopedido_id = enc.id ")
		   .append("	left join doctopedidodevolucao ped on ped.encerramento_id = enc.id ")
		   .append("	where doc.situacaodocumento in :situacoes 	  ");
		
		if (filtro.getPeriodoEmissao() != null
				&& filtro.getPeriodoEmissao().getDataInicio() != null
				&& filtro.getPeriodoEmissao().getDataFinal() != null) { 
			sql.append(" and (doc.dataemissao between :emissaoInicio and :emissaoFim) ");
		}
		
		if (filtro.getPeriodoVencimento() != null
				&& filtro.getPeriodoVencimento().getDataInicio() != null
				&& filtro.getPeriodoVencimento().getDataFinal() != null) { 
			sql.append(" and (doc.datavencimento between :vencimentoInicio and :vencimentoFim) ");
		}
		
		if(filtro.getFiliais() != null && filtro.getFiliais().length > 0){
			sql.append(" and doc.filial_id in :filiais");
		}
		
		if (filtro.getAdministradora() != null) {
			sql.append(" and admf.id = :administradora");
		}
		
		// ORDER BY is built from the screen's columns, or falls back to the default order.
		String ordenacao = retornaOrdenacaoAjusteConciliacao(filtro);
		
		if (!NullUtil.isEmpty(ordenacao)) {
			sql.append(" Order by ").append(ordenacao);
		}
		Query query = getSession().createSQLQuery(sql.toString());
		// Each optional parameter is bound under the same condition that added its placeholder
		// above.
		query.setParameterList("situacoes", situacoesDocumentoAjusteConciliacao());
		if (filtro.getPeriodoEmissao() != null
				&& filtro.getPeriodoEmissao().getDataInicio() != null
				&& filtro.getPeriodoEmissao().getDataFinal() != null) { 
			query.setParameter("emissaoInicio", filtro.getPeriodoEmissao().getDataInicio());
			query.setParameter("emissaoFim", filtro.getPeriodoEmissao().getDataFinal());
		}
		if (filtro.getPeriodoVencimento() != null
				&& filtro.getPeriodoVencimento().getDataInicio() != null
				&& filtro.getPeriodoVencimento().getDataFinal() != null) { 
			query.setParameter("vencimentoInicio", filtro.getPeriodoVencimento().getDataInicio());
			query.setParameter("vencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
		}
		if(filtro.getFiliais() != null && filtro.getFiliais().length > 0){
			query.setParameterList("filiais", idsFiliais(filtro.getFiliais()));
		}
		if (filtro.getAdministradora() != null) {
			query.setParameter("administradora", filtro.getAdministradora().getId());
		}
		
		List<Object[]> result = query.list();
		
		List<AjusteDocReceberConciliacaoAux> retorno = new ArrayList<AjusteDocReceberConciliacaoAux>();
		for(Object[] row: result){
			AjusteDocReceberConciliacaoAux auxiliar = new AjusteDocReceberConciliacaoAux();
			auxiliar.setFlagDeveConciliar(false);
			auxiliar.setIdDocumento(Long.parseLong(row[0].toString()));
			auxiliar.setCodigoFilial(row[1].toString());
			// A missing order code goes through integerNotNull, and missing text fields become
			// empty strings.
			auxiliar.setCodigoPedido(NullUtil.integerNotNull((Integer)row[2]));
			auxiliar.setCodigoDocumento(row[3].toString());
			auxiliar.setNomeAdministradora(NullUtil.stringNotNull(row[4]));
			auxiliar.setCodigoAutorizacao(NullUtil.stringNotNull(row[5]));
			auxiliar.setNumeroDocumentoCartao(NullUtil.stringNotNull(row[6]));
			auxiliar.setSituacaoDoc(getTipoSituacaoDocumento((Integer) row[7]));
			auxiliar.setDataEmissao((Date) row[8]);
			auxiliar.setDataVencimento((Date) row[9]);
			auxiliar.setValorOriginal((Double) row[10]);
			auxiliar.setValorDesconto((Double) row[11]);
			auxiliar.setValorLiquido((Double) row[12]);
			auxiliar.setValorAcrescimo((Double) row[13]);
			auxiliar.setTaxaAdministrativaPlano((Double) row[14]);
			// The settled and partially settled flags come from the mapped situation so the screen
			// can tell them apart.
			if(auxiliar.getSituacaoDoc().equals(TipoSituacaoDocumento.LIQUIDADO)){
				auxiliar.setDocLiquidado(true);
			}else if(auxiliar.getSituacaoDoc().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)){
				auxiliar.setDocParcialmenteLiquidadao(true);
			}
			retorno.add(auxiliar);
		}
		
		return retorno;
	}

	/**
	 * The situations the adjustment query accepts, as ordinals to match the stored column.
	 */
	private Integer[] situacoesDocumentoAjusteConciliacao() {
		Integer[] situacoesPesquisa ={
				 TipoSituacaoDocumento.EM_ABERTO.ordinal(), 
				 TipoSituacaoDocumento.LIQUIDADO.ordinal(),
				 TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO.ordinal(),
				 TipoSituacaoDocumento.EM_PROTESTO.ordinal()
				};
		return situacoesPesquisa;
	}

	/**
	 * Collects the branch ids for the native IN parameter; the array must not be null.
	 */
	private List<Long> idsFiliais(Filial[] filiais) {

		ArrayList<Long> vetorIds = new ArrayList<Long>();
		for (Filial fil: filiais) {
			vetorIds.add(fil.getId());
		}
		return NullUtil.listNotNull(vetorIds);
	}

	/**
	 * Maps a stored ordinal to PARCIALMENTE_LIQUIDADO, LIQUIDADO or EM_PROTESTO, and returns
	 * EM_ABERTO for any other value.
	 */
	private TipoSituacaoDocumento getTipoSituacaoDocumento(Integer ordinal) {
		for (TipoSituacaoDocumento tipo : TipoSituacaoDocumento.values()) {

			if (ordinal == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO.ordinal()) {
				return TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO;
			} else if (ordinal == TipoSituacaoDocumento.LIQUIDADO.ordinal()) {
				return TipoSituacaoDocumento.LIQUIDADO;
			} else if (ordinal == TipoSituacaoDocumento.EM_PROTESTO.ordinal()) {
				return TipoSituacaoDocumento.EM_PROTESTO;
			}
		}
		return TipoSituacaoDocumento.EM_ABERTO;
	}

	/**
	 * Builds the native ORDER BY from the screen columns: a LIQUIDADO-free example, columns
	 * doc.dataemissao ascending and fil.codigofilial descending, give "doc.dataemissao asc,
	 * fil.codigofilial desc, ", and the last two characters are cut off.
	 */
	private String retornaOrdenacaoAjusteConciliacao(AjusteDocReceberConciliacaoFilter filtro) {
		StringBuilder orderBuilder = new StringBuilder();
		String ordenacao = "";
		
		if(!NullUtil.isEmpty(filtro.getColunas())) {
			for(int i=0; i< filtro.getColunas().size(); i++) {
				// só aceita nomes de coluna simples, pois o campo entra direto no SQL
				if(filtro.getColunas().get(i).getOrdenacao() != null
						&& filtro.getColunas().get(i).getCampo() != null
						&& filtro.getColunas().get(i).getCampo().matches("[A-Za-z0-9_.]+")) {
					if(filtro.getColunas().get(i).getOrdenacao() == TipoOrdenacao.ASCENDENTE) {
						orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" asc, ");
					} else {
						orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" desc, ");
					}
				}
			} 
		}
		// With no accepted column the order falls back to order code, then document code.
		if (NullUtil.integerNotNull((Integer) orderBuilder.length()) > 0) {
			ordenacao = StringUtil.limitaTamanho(orderBuilder.toString(), orderBuilder.toString().length() - 2);
		} else {
			ordenacao = "ped.codigopedido asc, doc.codigodocumento asc";
		}
		
		return ordenacao;
	}

	/**
	 * Returns the sold products behind a document, first from the order or return document and, if
	 * that gives nothing, from the output invoice.
	 */
	@Override
	public List<DetalheConsultaVencimento> retornaProdutosVendaDoDocumento(Documento documento) {
		List<DetalheConsultaVencimento> dados = buscaProdutosVendaDoctoPedidoDevolucao(documento);
		if (!NullUtil.isEmpty(dados)) {
			return dados;
		}
		return buscaProdutosVendaDocumentoSaida(documento);
	}

	/**
	 * Reads invoice items for the document; the aliases fill DadosProdutoConsultaVencimento by
	 * name, and each bean is wrapped in a DetalheConsultaVencimento.
	 */
	private List<DetalheConsultaVencimento> buscaProdutosVendaDocumentoSaida(Documento documento) {
		StringBuilder hqlNota = new StringBuilder()
			.append("SELECT it.codigo as codigoProduto,								 											")
			.append("		it.descricao as descricaoProduto,													")
			.append("		itN.quantidadeConvertida as quantidade,												")
			.append("		itN.precoConvertido as valorUnitario,												")
			.append("		itN.descontoItem.totalDesconto as descontoUnitario,										")
			.append("		(itN.quantidadeConvertida * itN.precoConvertido) as totalItemSemDesconto,			")
			.append("		itN.totalItem as totalItemComDesconto,												")
			.append("		itN.totalRateado as totalItemRateado												")
			.append("	FROM DocumentoSaida doc 																")
			.append("		inner join doc.itens itN																")
			.append("		inner join itN.item it																")
			.append("		inner join doc.encerramento enc 													")
			.append("		inner join enc.formasPagamento formPag												");
		
		// The shared WHERE needs the formPag alias and the :idDocumento parameter, both defined
		// around it.
		montaWhereProdutosVendaDoDocumento(documento, hqlNota);
		
		List<DadosProdutoConsultaVencimento> dados = NullUtil.listNotNull((List<DadosProdutoConsultaVencimento>) getSession().
																			createQuery(hqlNota.toString()).
																			setParameter("idDocumento", documento.getId()).
																			setResultTransformer(new AliasToBeanResultTransformer(DadosProdutoConsultaVencimento.class)).
																			list());
		
		List<DetalheConsultaVencimento> dadosRetorno = new ArrayList<DetalheConsultaVencimento>();
		
		for (DadosProdutoConsultaVencimento item : dados) {
			DetalheConsultaVencimento detalheConsultaVencimento = new DetalheConsultaVencimento();
			detalheConsultaVencimento.setDadosProduto(item);
			dadosRetorno.add(detalheConsultaVencimento);
		}
		return dadosRetorno;
	}

	/**
	 * Reads order or return items for the document and maps each tuple by position into a new
	 * product bean.
	 */
	private List<DetalheConsultaVencimento> buscaProdutosVendaDoctoPedidoDevolucao(Documento documento) {
		StringBuilder hqlDocto = new StringBuilder()
			.append("SELECT it.codigo as codigoProduto,								 											")
			.append("		it.descricao as descricaoProduto,													")
			.append("		pedIt.quantidadeConvertida as quantidade,											")
			.append("		pedIt.precoConvertido as valorUnitario,												")
			.append("		((pedIt.quantidadeConvertida * pedIt.precoConvertido) - pedIt.totalItem) as descontoUnitario,		")
			.append("		(pedIt.quantidadeConvertida * pedIt.precoConvertido) as totalItemSemDesconto,			")
			.append("		pedIt.totalItem as totalItemComDesconto,											")
			.append("		pedIt.totalItemRateado as totalItemRateado											")
			.append("	FROM DoctoPedidoDevolucao docto 														")
			.append("		inner join docto.itens pedIt														")
			.append("		inner join pedIt.item it															")
			.append("		inner join docto.encerramento enc 													")
			.append("		inner join enc.formasPagamento formPag												");
		
		montaWhereProdutosVendaDoDocumento(documento, hqlDocto);
		return getSession().createQuery( hqlDocto.toString()).
				setParameter("idDocumento", documento.getId()).
				setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						DetalheConsultaVencimento item = new DetalheConsultaVencimento();
						item.setDadosProduto(new DadosProdutoConsultaVencimento());
						
						item.getDadosProduto().setCodigoProduto((String) tuple[0]);
						item.getDadosProduto().setDescricaoProduto((String) tuple[1]);
						item.getDadosProduto().setQuantidade(new BigDecimal((Double) tuple[2]));
						item.getDadosProduto().setValorUnitario(new BigDecimal((Double) tuple[3]));
						// The discount and the total without discount are rounded to 2 places
						// half-up; the other values keep the scale produced by the Double
						// conversion.
						item.getDadosProduto().setDescontoUnitario(new BigDecimal((Double) tuple[4]).setScale(2, RoundingMode.HALF_UP));
						item.getDadosProduto().setTotalItemSemDesconto(new BigDecimal((Double) tuple[5]).setScale(2, RoundingMode.HALF_UP));
						item.getDadosProduto().setTotalItemComDesconto(new BigDecimal((Double) tuple[6]));
						item.getDadosProduto().setTotalItemRateado(new BigDecimal((Double) tuple[7]));
						return item;
					}
				}).list();
	}

	/**
	 * Appends a WHERE that keeps a sale's payment form when it is any of the four payment kinds
	 * that generated the given document; each EXISTS follows that kind's path to the document.
	 */
	private void montaWhereProdutosVendaDoDocumento(Documento documento, StringBuilder hql) {
		hql.append("	where (exists(select pagRec.id from PagamentoPedidoReceber pagRec					")
			.append("						inner join pagRec.pagamento pag									")
			.append("						inner join pag.documentosOrigem docOrig 						")
			.append("						inner join docOrig.documentos doc								")
			.append("					where doc.id = :idDocumento									    	")
			.append("						and pagRec.id = formPag.id									   )")
			.append("   		or exists(select pagCart.id from PagamentoPedidoCartao pagCart					")
			.append("						inner join pagCart.financiamento fin							")
			.append("						inner join fin.pagamentoGerado pag 								")
			.append("						inner join pag.documentosOrigem docOrig 						")
			.append("						inner join docOrig.documentos doc								")
			.append("					where doc.id = :idDocumento									    	")
			.append("						and pagCart.id = formPag.id									   )")
			.append("   		or exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin				")
			.append("						inner join pagFin.financiamento fin								")
			.append("						inner join fin.pagamentoGerado pag 								")
			.append("						inner join pag.documentosOrigem docOrig 						")
			.append("						inner join docOrig.documentos doc								")
			.append("					where doc.id = :idDocumento									    	")
			.append("						and pagFin.id = formPag.id									   )")
			.append("   		or exists(select pagConv.id from PagamentoPedidoConvenio pagConv				")
			.append("						inner join pagConv.convenio conv								")
			.append("						inner join conv.pagamentoGerado pag								")
			.append("						inner join pag.documentosOrigem docOrig 						")
			.append("						inner join docOrig.documentos doc								")
			.append("					where doc.id = :idDocumento									    	")
			.append("						and pagConv.id = formPag.id									   )")
			.append("	)																						");
		
	}

	/**
	 * Maps each of the document's other discounts by id to its excluded flag; a null excluded flag
	 * becomes false.
	 */
	@Override
	public Map<Long, Boolean> mapDescontosDocumento(Documento documento) {
		// A document with no id, or id zero or negative, returns an empty map without querying.
		if (NullUtil.longNotNull(documento.getId()) <= 0) {
			return new HashMap<Long, Boolean>();
		}
		List<ChaveValor<Long, Boolean>> chavesValores = getSession().createCriteria(Documento.class)
			.createAlias("outrosDescontos", "desc")
			.setProjection(Projections.projectionList().add(Projections.property("desc.id")).add(Projections.property("desc.excluido")))
			.add(Restrictions.eq("id", documento.getId()))
			.setFlushMode(FlushMode.MANUAL)
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					return new ChaveValorImpl(tuple[0], NullUtil.booleanNotNull((Boolean) tuple[1]));
				}
			})
			.list();
		
		// A null list is turned into an empty one before the map is built.
		return MapUtil.cria(chavesValores == null ? new ArrayList<ChaveValor<Long, Boolean>>() : chavesValores);
	}

}
