/*
 * Reads inbound fiscal documents and their items through Hibernate, for a generic subtype of
 * DocumentoEntrada, and serves fiscal files, purchase returns, label printing and sales-curve
 * reports. Queries are built with Criteria, HQL strings, AtsCriterionFactory or AtsHqlBuilder,
 * which collect optional restrictions and their named parameters. Several methods work in two
 * phases: first they select only ids, ordered or paged, and then they load entities or projections
 * for those ids in batches. The methods keep no state between calls; each one opens its queries on
 * the current session.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.dao.DocumentoEntradaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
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
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;

public class DocumentoEntradaDAOImpl<Pojo extends DocumentoEntrada> extends DocumentoFiscalDAOImpl<Pojo> implements DocumentoEntradaDAO<Pojo> {

	private static final long serialVersionUID = 7812101895260840560L;

	/**
	 * Returns the price of the latest item line for this product and grid entered on or before
	 * data. Ties on entry date are broken by the highest note id, so with two notes on the same
	 * day, ids 10 and 12, the price comes from note 12. Returns 0.0 when nothing matches, and both
	 * produto and grade must be non-null because getId is called on them.
	 */
	@Override
	public Double buscaPrecoUltimaEntrada(Produto produto, RelacionamentoGrade grade, Date data) {
		// HQL: a Criteria alias of "nota" also took ItemNotaSaida's nota (a DocumentoSaida on the same column), and
		// PostgreSQL refused the join's table alias given twice.
		// grade is required here, unlike the optional grade in the paged listaUltimasEntradas.
		Query query = getSession().createQuery("select it.preco from ItemNota it join it.nota nt where it.item.id = :item"
				+ " and it.grade.id = :grade and nt.dataEntrada <= :data order by nt.dataEntrada desc, nt.id desc")
				.setParameter("item", produto.getId()).setParameter("grade", grade.getId()).setParameter("data", data);

		// Limiting to one row keeps uniqueResult from throwing when several lines match; the
		// ordering decides which row survives.
		query.setMaxResults(1);

		Object o = query.uniqueResult();

		if (o == null)
			return 0.0;

		// ItemNota.preco is a BigDecimal
		return ((BigDecimal) o).doubleValue();
	}

	/**
	 * Keeps documents in the optional period and branch whose operation generates fiscal books,
	 * using a subquery correlated on doc.id that repeats the same period and branch restrictions.
	 */
	@Override
	public Collection<Pojo> listaDocumentosSintegra(SintegraFilter filtro) {
		Criteria crit = criaCriterio();

		AtsCriterionFactory crits = new AtsCriterionFactory().periodoOpcional("dataEntrada", filtro.getPeriodo())
				.igualOpcional("filial", filtro.getFilial()).adicionaCriterio(Subqueries.propertyIn("id",
						DetachedCriteria.forClass(DocumentoEntrada.class, "doc").createAlias("doc.operacao", "oper")
								.setProjection(Projections.property("doc.id"))
								.add(new AtsCriterionFactory().igual("oper.geraLivros", true)
										.periodoOpcional("doc.dataEntrada", filtro.getPeriodo())
										.igualOpcional("doc.filial", filtro.getFilial()).igualCampo("doc.id", "id")
										.criterio())));

		// Manual flush mode stops pending changes in the session from being flushed before this
		// read, so unsaved edits are not seen by it.
		crit.add(crits.criterio());

		// Evita documentos repetidos no resultado.
		return crit.setFlushMode(FlushMode.MANUAL).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();
	}

	/**
	 * Returns one page of item lines for the product, with an optional grid, on merchandise entry
	 * notes up to data, newest first. Only ids are paged here; buscaItemsNota then loads the
	 * entities for that page.
	 */
	@Override
	public Collection<ItemNota> listaUltimasEntradas(Produto produto, RelacionamentoGrade grade, Date data,
			int posicaoInicial, int maximoRegistros) {
		// Grouping on all four columns collapses duplicate join rows, and it lets the ordered
		// columns appear in the select, which SQL requires when GROUP BY is used.
		Criteria crit = getSession().createCriteria(NotaEntradaMercadoria.class, "nt")
				.add(Restrictions.le("nt.dataEntrada", data)).createCriteria("itens", "it")
				.add(new AtsCriterionFactory().igual("it.item", produto).igualOpcional("it.grade", grade).criterio());
		//@formatter:off
		crit.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("it.id"))
				.add(Projections.groupProperty("nt.dataEntrada"))
				.add(Projections.groupProperty("it.sequencia"))
				.add(Projections.groupProperty("nt.id")));
		 //@formatter:on

		crit.addOrder(Order.desc("nt.dataEntrada")).addOrder(Order.desc("nt.id")).addOrder(Order.desc("it.sequencia"))
				.addOrder(Order.desc("it.id"));

		// Only the first column, the item line id, is kept; the other grouped columns exist for
		// ordering.
		crit.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return tuple[0];
			}
		});

		// First result and max results apply to item line rows, so a page boundary can split the
		// lines of a single note.
		List<Long> listaIds = crit.setFirstResult(posicaoInicial).setMaxResults(maximoRegistros).list();

		return buscaItemsNota(listaIds);
	}

	/**
	 * Maps each product code to its item lines in the branch up to data, restricted to notes whose
	 * operation generates books. Unlike the paged overload, every matching id is read.
	 */
	@Override
	public Map<String, Collection<ItemNota>> listaUltimasEntradas(Filial filial, Collection<String> codigosProduto, Date data) {
		// Returning early also avoids building an IN clause with no values.
		if (NullUtil.isEmpty(codigosProduto)) {
			return new HashMap<>();
		}

		Criteria crit = getSession().createCriteria(NotaEntradaMercadoria.class, "nt")
				.add(Restrictions.le("nt.dataEntrada", data)).createCriteria("itens", "it")
				.createAlias("it.item", "prod")
				.add(new AtsCriterionFactory().dentre("prod.codigo", codigosProduto.toArray())
						.igual("nt.filial", filial)
						.adicionaCriterio(
								Subqueries.propertyIn("nt.id",
										DetachedCriteria.forClass(DocumentoEntrada.class, "doc")
												.createAlias("doc.operacao", "oper")
												.setProjection(Projections.property("doc.id"))
												.add(new AtsCriterionFactory().igual("oper.geraLivros", true)
														.igual("doc.filial", filial).igualCampo("doc.id", "nt.id")
														.criterio())))
						.criterio());

		crit.setProjection(Projections.projectionList().add(Projections.groupProperty("it.id"))
				.add(Projections.groupProperty("nt.dataEntrada")).add(Projections.groupProperty("it.sequencia"))
				.add(Projections.groupProperty("nt.id")));

		crit.addOrder(Order.desc("nt.dataEntrada")).addOrder(Order.desc("nt.id")).addOrder(Order.desc("it.sequencia"))
				.addOrder(Order.desc("it.id"));

		crit.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return tuple[0];
			}

		});

		List<Long> listaIds = crit.list();

		Map<String, Collection<ItemNota>> retorno = new HashMap<>();

		// Lists.partition returns views over the copied list. For example, 4500 ids produce calls
		// of 2000, 2000 and 500 ids, so no single buscaItemsNota call receives more than 2000.
		List<List<Long>> itensNotaPaginados = Lists.partition(new ArrayList<>(listaIds), 2000);

		for (List<Long> listaItens : itensNotaPaginados) {
			List<ItemNota> itensNota = this.buscaItemsNota(listaItens);
			for (ItemNota itemNota : NullUtil.collectionNotNull(itensNota)) {
				// The first line seen for a code creates its list, and later lines with the same
				// code are appended to it.
				if (!retorno.containsKey(itemNota.getItem().getCodigo())) {
					retorno.put(itemNota.getItem().getCodigo(), new ArrayList<>());
				}
				retorno.get(itemNota.getItem().getCodigo()).add(itemNota);
			}
		}

		return retorno;
	}

	/**
	 * Selects sales-return entry notes whose operation also generates books, filtered by emission
	 * date rather than entry date. The root-entity transformer returns the note itself instead of
	 * the joined tuple, and duplicates are not removed.
	 */
	@Override
	public Collection<Pojo> listaDocumentosDevolucaoSintegra(SintegraFilter filtro) {

		Criteria crit = getSession().createCriteria(NotaEntradaMercadoria.class, "nt")
				.add(new AtsCriterionFactory().periodoOpcional("nt.dataEmissao", filtro.getPeriodo())
						.igualOpcional("nt.filial", filtro.getFilial()).criterio())
				.createCriteria("operacao", "op").add(Restrictions.eq("op.devolucaoVendas", true))
				.add(Restrictions.eq("op.geraLivros", true)).setResultTransformer(RootEntityResultTransformer.INSTANCE);

		return crit.list();
	}

	/**
	 * The parent query receives dataEntrada as the date property to filter on; the next method
	 * does the same for the contributions file.
	 */
	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		return super.listaDocumentosSped("dataEntrada", filtro, modelos);
	}

	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo,
			ModeloNotaFiscal... modelos) {
		return super.listaDocumentosSpedContribuicao("dataEntrada", filial, periodo, modelos);
	}

	/**
	 * Returns entry documents that are either merchandise entry notes or billed own documents with
	 * an import operation. When chaveAcesso is given, it is the only filter and the period and
	 * supplier are ignored. The left join keeps documents without an electronic note when no key
	 * is used.
	 */
	@Override
	public List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo, Fornecedor fornecedor, String chaveAcesso) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT de FROM DocumentoEntrada de\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN de.notaFiscalEletronica nfe\t\t\t\t\t\t")
				.append("WHERE (de.id IN (SELECT nt.id FROM NotaEntradaMercadoria nt) OR")
				.append("\tde.id IN (SELECT doc.id FROM DocumentoProprioEntrada doc\t")
				.append("\t\t\t\tJOIN doc.operacao op\t\t\t\t\t\t\t")
				.append("\tWHERE doc.faturado = true AND op.notaImportacao = true))\t");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if (NullUtil.isEmpty(chaveAcesso)) {
			atsHql.periodoOpcional("de.dataEmissao", periodo).igualOpcional("de.pessoa", fornecedor);
		} else {
			atsHql.igualOpcional("nfe.chaveAcesso", chaveAcesso);
		}

		// The base query already has a WHERE clause, so the builder's conditions are joined to it
		// with AND only when the builder holds any.
		if (!atsHql.vazio()) {
			hql.append(" AND ").append(atsHql.toHQL());
		}

		Query query = getSession().createQuery(hql.toString());

		if (!atsHql.getParams().isEmpty()) {
			for (String key : atsHql.getParams().keySet()) {
				query.setParameter(key, atsHql.getParams().get(key));
			}
		}
		return query.list();
	}

	/**
	 * Finds the entry document whose origin document holds the given financial document among its
	 * documentos; the first is taken if several match, and null is returned when none do. The
	 * canonical name makes the HQL target the mapped class of Pojo.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaOrigemDocumento(Documento documento) {
		StringBuilder hql = new StringBuilder();

		hql.append("select pojo from ").append(getPersistentClass().getCanonicalName()).append(" pojo\n");
		hql.append("\tinner join pojo.numDocOrig docOrig\t\t\t\t").append("inner join docOrig.documentos doc\t\t")
				.append("where doc.id = :documento_id").append("\t\t\t\t");

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("documento_id", documento.getId());

		return (Pojo) query.setMaxResults(1).uniqueResult();
	}

	/**
	 * Returns an empty list whenever a seller filter is set. Otherwise it first loads the id,
	 * entry date, branch and person of the matching sales-return notes, then loads their item
	 * lines in batches and turns each one into an ENTRADA curve entry.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ItemCurvaAbcDinamica> listaItens(CurvaAbcDinamicaFilter filtro) {
		if (filtro.getVendedor() != null) {
			return Collections.emptyList();
		}

		List<Object[]> notas = getSessao().createCriteria(getPersistentClass(), "doc")
				.createAlias("doc.operacao", "opr").createAlias("doc.pessoa", "pes")
				.createAlias("pes.endereco", "edr", CriteriaSpecification.LEFT_JOIN)
				.createAlias("edr.cidade", "cid", CriteriaSpecification.LEFT_JOIN).add(criterioCurvaABCNota(filtro).criterio())
				.setProjection(Projections.projectionList().add(Projections.id())
						.add(Projections.property("doc.dataEntrada")).add(Projections.property("doc.filial"))
						.add(Projections.property("doc.pessoa")))
				.list();

		// The set removes repeated ids. The map is read inside the transformer, so it must be
		// filled before any item query runs.
		Set<Long> idsNotas = new HashSet<>();
		Map<Long, Object[]> dadosNota = new HashMap<>();
		for (Object[] dado : notas) {
			idsNotas.add((Long) dado[0]);
			dadosNota.put((Long) dado[0], dado);
		}
		List<ItemCurvaAbcDinamica> retorno = new ArrayList<>();
		// With 2500 note ids, this makes three item queries of 1000, 1000 and 500 ids.
		for (List<Long> ids : Iterables.partition(idsNotas, 1000)) {
			retorno.addAll(NullUtil.listNotNull(getSessao().createCriteria(ItemNota.class, "nfi")
					.createAlias("nfi.item", "itm").createAlias("nfi.grade", "grd", CriteriaSpecification.LEFT_JOIN)
					.add(criterioCurvaABCItens(filtro).criterio()).add(Restrictions.in("nfi.nota.id", ids))
					.setProjection(Projections.projectionList().add(Projections.property("nfi.nota.id"))
							.add(Projections.property("nfi.item")).add(Projections.property("nfi.grade"))
							.add(Projections.property("nfi.quantidadeConvertida"))
							.add(Projections.property("nfi.totalRateado"))
							.add(Projections.property("nfi.precoConvertido")))
					.setResultTransformer(new BasicTransformerAdapter() {

						private static final long serialVersionUID = -2620961612396490395L;

						@Override
						public Object transformTuple(Object[] tuple, String[] aliases) {
							// Date, branch and person come from the note row stored under this id.
							// Total and unit price are passed through BigDecimalUtil.currency, and
							// a null item reference becomes an empty string.
							Long idNota = (Long) tuple[0];

							return new ItemCurvaAbcDinamica(EntradaSaida.ENTRADA, (Date) dadosNota.get(idNota)[1],
									(Filial) dadosNota.get(idNota)[2], (Item) tuple[1], (RelacionamentoGrade) tuple[2],
									null, (Pessoa) dadosNota.get(idNota)[3], (BigDecimal) tuple[3],
									BigDecimalUtil.currency((BigDecimal) tuple[4]),
									NullUtil.stringNotNull(((Item) tuple[1]).getReferencia()),
									BigDecimalUtil.currency((BigDecimal) tuple[5]));
						}
					}).list()));
		}

		return retorno;
	}

	/**
	 * Sums the apportioned totals of item lines on sales-return notes that match a billed own
	 * entry, within the branches and the optional period. Item lines are then filtered by group,
	 * subgroup and family codes. Returns ZERO when no note matches; if notes match but no line
	 * passes the code filters, SUM yields null, which is returned as is.
	 */
	@Override
	public BigDecimal totalDevolucao(VendaAcumuladaFilter filtro) {
		List<Long> idsNotas = getSessao().createCriteria(getPersistentClass(), "doc")
				.createAlias("doc.operacao", "opr").setProjection(Projections.property("doc.id"))
				.add(new AtsCriterionFactory().igual("opr.devolucaoVendas", true)
						.dentre("doc.filial", filtro.getFiliais()).periodoOpcional("doc.dataEntrada", filtro.getPeriodo())
						.existeEquivalente(DocumentoProprioEntrada.class, "dpe", "doc",
								new AtsCriterionFactory().igual("dpe.faturado", true))
						.criterio())
				.setProjection(Projections.id()).list();

		if (!NullUtil.isEmpty(idsNotas)) {
			// Left joins keep item lines whose product has no group, subgroup or family.
			Criteria criteria = getSessao().createCriteria(ItemNota.class, "nfi").createAlias("nfi.item", "item")
					.createAlias("item.grupo", "grupo", CriteriaSpecification.LEFT_JOIN)
					.createAlias("item.subGrupo", "subGrupo", CriteriaSpecification.LEFT_JOIN)
					.createAlias("item.familia", "familia", CriteriaSpecification.LEFT_JOIN)
					.add(Restrictions.in("nfi.nota.id", idsNotas)).setProjection(Projections.sum("nfi.totalRateado"));

			criteria.add(new AtsCriterionFactory().dentre("grupo.codigo", filtro.getGrupos())
					.dentre("subGrupo.codigo", filtro.getSubGrupos()).dentre("familia.codigo", filtro.getFamilias())
					.criterio());

			return (BigDecimal) criteria.uniqueResult();
		}

		return BigDecimalUtil.ZERO;
	}

	/**
	 * Builds the item-side restrictions and depends on the caller having created the itm alias.
	 * Brand and manufacturer belong to Produto, so they are checked through an existence test
	 * against Produto, added only when either filter is set.
	 */
	protected AtsCriterionFactory criterioCurvaABCItens(CurvaAbcDinamicaFilter filtro) {
		AtsCriterionFactory crit = new AtsCriterionFactory();

		crit.igualOpcional("itm.grupo", filtro.getGrupo()).igualOpcional("itm.subGrupo", filtro.getSubGrupo())
				.igualOpcional("itm.familia", filtro.getFamilia())
				.igualOpcional("itm.fornecedorPrincipal", filtro.getPrincipalFornecedor());

		if (NullUtil.coalesce(filtro.getMarca(), filtro.getFabricante()) != null) {
			crit.existeEquivalente(Produto.class, "prd", "itm",
					new AtsCriterionFactory().igualOpcional("prd.marca", filtro.getMarca()).igualOpcional("prd.fabricante", filtro.getFabricante()));
		}

		return crit;
	}

	/**
	 * Builds the note-side restrictions and depends on the caller's doc, opr, pes and cid aliases.
	 * Customer classification and route are checked through an existence test on Cliente, and a
	 * null apenasFaturados counts as false.
	 */
	protected AtsCriterionFactory criterioCurvaABCNota(CurvaAbcDinamicaFilter filtro) {
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("opr.devolucaoVendas", true)
				.dentre("doc.filial", filtro.getFiliais()).periodoOpcional("doc.dataEntrada", filtro.getPeriodo());

		crit.igualOpcional("pes", filtro.getCliente()).igualOpcional("pes.segmento", filtro.getSegmento())
				.igualOpcional("cid", filtro.getCidade()).igualOpcional("cid", filtro.getCidade()).igualOpcional("cid.estado", filtro.getEstado());

		if (NullUtil.coalesce(filtro.getClassificacaoCliente(), filtro.getRota()) != null) {
			crit.existeEquivalente(Cliente.class, "cli", "pes",
					new AtsCriterionFactory().igualOpcional("cli.classificacaoCliente", filtro.getClassificacaoCliente()).igualOpcional("cli.rota", filtro.getRota()));
		}

		if (NullUtil.booleanNotNull(filtro.getApenasFaturados())) {
			crit.existeEquivalente(DocumentoProprioEntrada.class, "dpe", "doc", new AtsCriterionFactory().igual("dpe.faturado", true));
		}
		return crit;
	}

	/**
	 * Returns the documents linked to finalized note batches, with an optional branch and period,
	 * ordered by entry date and then number. Because of the join, a document in several finalized
	 * batches appears once per batch.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filter) {
		StringBuilder hqlDocto = new StringBuilder();

		hqlDocto.append("SELECT doc FROM LoteNota ln\t");
		hqlDocto.append(" JOIN ln.documentos doc\t\t");

		AtsHqlBuilder hql = new AtsHqlBuilder();

		hql.igual("ln.finalizado", true).igualOpcional("doc.filial", filter.getFilial())
				.periodoOpcional("doc.dataEntrada", filter.getPeriodo());

		if (!hql.toHQL().isEmpty()) {
			hqlDocto.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		}

		hqlDocto.append(" ORDER BY doc.dataEntrada, doc.numero ");

		Query query = getSession().createQuery(hqlDocto.toString());

		Map<String, Object> params = hql.getParams();

		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		return query.list();
	}

	/**
	 * The inner join on the alias drops documents without a purchase order, and ordemCompra must
	 * be non-null because its id is read.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaDocumentoPorOC(OrdemCompra ordemCompra) {
		Criteria criteria = this.criaCriterio();
		criteria.createAlias("ordemCompra", "ordemC");
		criteria.add(Restrictions.eq("ordemC.id", ordemCompra.getId()));
		return (List<Pojo>) criteria.list();
	}

	/**
	 * Left joins keep documents without a purchase order or electronic note when those filters are
	 * not used. The batch filter applies only to numbers above zero, with null read as zero, and
	 * the item filter is an existence test on ItemNota.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro) {
		Criteria criteria = this.criaCriterio("doc").createAlias("doc.ordemCompra", "orc", CriteriaSpecification.LEFT_JOIN)
				.createAlias("doc.notaFiscalEletronica", "nfe", CriteriaSpecification.LEFT_JOIN);

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.periodoOpcional("doc.dataEntrada", filtro.getPeriodoEntrada())
				.igualOpcional("doc.numero", filtro.getNumeroNota())
				.igualOpcional("orc.codigo", filtro.getNumeroOrdemCompra())
				.igualOpcional("nfe.chaveAcesso", filtro.getChaveNFe())
				.igualOpcional("doc.pessoa", filtro.getFornecedor());

		if (NullUtil.longNotNull(filtro.getNumeroLoteNota()) > 0) {
			crit.existe(DetachedCriteria.forClass(LoteNota.class, "ltn").createAlias("ltn.documentos", "dlt")
					.setProjection(Projections.property("ltn.id")).add(Restrictions.eq("ltn.id", filtro.getNumeroLoteNota()))
					.add(Restrictions.eqProperty("dlt.id", "doc.id")));
		}

		if (filtro.getItem() != null) {
			crit.existe(
					DetachedCriteria.forClass(ItemNota.class, "itn").setProjection(Projections.property("itn.id"))
							.add(Restrictions.eq("itn.item.id", filtro.getItem().getId()))
							.add(Restrictions.eqProperty("itn.nota.id", "doc.id")));
		}

		return criteria.add(crit.criterio()).list();
	}

	/**
	 * Sums the quantities already returned per item line of this document, across purchase returns
	 * that are not deleted (excluido null or false), optionally leaving one return out. Serials
	 * are left-joined, so a serialized line yields one row per serial counted as 1, while a line
	 * without serials groups under a null serial and carries the summed quantity. For example,
	 * returns of 2 and 3 units of an unserialized line give a single row of 5.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<QuantidadeDevolvidaItemNota> listaQuantidadesDevolvidas(Pojo pojo,
			DevolucaoCompra devolucaoIgnorada) {

		ResultTransformer transformer = new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				Long id = (Long) tuple[0];
				String serial = (String) tuple[1];
				BigDecimal quantidade = serial == null ? (BigDecimal) tuple[2] : BigDecimal.ONE;
				return new QuantidadeDevolvidaItemNota(id.longValue(), serial, quantidade);
			}
		};
		// @formatter:off
		List<QuantidadeDevolvidaItemNota> lista = this.getSession().createCriteria(DevolucaoCompra.class, "dvc")
				.createAlias("dvc.itensDevolvidos", "dvi")
				.createAlias("dvc.documentosEntrada", "dce")
				.createAlias("dvi.seriaisDevolvidos", "ser", CriteriaSpecification.LEFT_JOIN)
				.setProjection(
						Projections.projectionList()
								.add(Projections.groupProperty("dvi.itemNota.id"))
								.add(Projections.groupProperty("ser.serial"))
								.add(Projections.sum("dvi.quantidadeDevolvida")))
				.add(new AtsCriterionFactory()
						.nuloOuIgual("dvc.excluido", false)
						.igual("dce", pojo)
						.diferenteOpcional("dvc", devolucaoIgnorada)
						.criterio())
				.setResultTransformer(transformer).list();
		// @formatter:on

		return lista;
	}

	/**
	 * When a note number is given, only the number filters the result. Otherwise the period
	 * applies only when both its start and end are set, together with the optional branch and
	 * person.
	 */
	@Override
	public List<NotaEntradaMercadoria> buscaNotas(SelecaoNotaCompraDevolverFilter filtro) {

		Criteria crit = getSession().createCriteria(NotaEntradaMercadoria.class, "nt");

		final AtsCriterionFactory atsCriteria = new AtsCriterionFactory();

		if (NullUtil.isEmpty(filtro.getNumeroNota())) {
			if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null
					&& filtro.getPeriodo().getDataFinal() != null) {
				atsCriteria.periodoOpcional("nt.dataEntrada", filtro.getPeriodo());
			}
			atsCriteria.igualOpcional("nt.filial", filtro.getFilial());
			atsCriteria.igualOpcional("nt.pessoa", filtro.getPessoa());
		}

		if (!NullUtil.isEmpty(filtro.getNumeroNota())) {
			atsCriteria.igualOpcional("nt.numero", filtro.getNumeroNota());
		}

		crit.add(atsCriteria.criterio());

		return crit.list();
	}

	/**
	 * Lists the item lines of one note, with optional item, grid and trimmed reference filters.
	 * The serial filter goes through a subquery on ItemNotaSerial, and the distinct-root
	 * transformer drops repeated lines.
	 */
	@Override
	public List<ItemNota> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro) {
		Criteria criteria = this.getSession().createCriteria(ItemNota.class, "itemNota").createAlias("itemNota.item",
				"it");

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("itemNota.nota.id", filtro.getIdNota())
				.igualOpcional("it", filtro.getItem())
				.igualOpcional("itemNota.grade", filtro.getGrade())
				.igualOpcional("it.referencia", StringUtil.aplicarTrim(filtro.getReferencia()));

		if (!NullUtil.isEmpty(filtro.getSerie())) {
			criteria.add(Subqueries.propertyIn("itemNota.id",
					DetachedCriteria.forClass(ItemNotaSerial.class, "ser")
							.createAlias("ser.itemNota", "itN")
							.setProjection(Projections.property("itN.id"))
							.add(new AtsCriterionFactory()
									.igual("ser.serial",
											StringUtil.aplicarTrim(filtro.getSerie()))
									.igualCampo("itN.id", "itemNota.id").criterio())));
		}

		// The subgroup filter is applied only inside the group filter, so subgroups given without
		// groups are ignored.
		if (NullUtil.length(filtro.getGrupos()) > 0) {
			crit.dentre("it.grupo", filtro.getGrupos());
			if (NullUtil.length(filtro.getSubGrupos()) > 0) {
				crit.dentre("it.subGrupo", filtro.getSubGrupos());
			}
		}

		if (NullUtil.length(filtro.getFamilias()) > 0) {
			crit.dentre("it.familia", filtro.getFamilias());
		}

		if (NullUtil.length(filtro.getMarcas()) > 0) {
			crit.dentre("it.marca", filtro.getMarcas());
		}

		if (NullUtil.length(filtro.getFabricantes()) > 0) {
			crit.dentre("it.fabricante", filtro.getFabricantes());
		}

		if (NullUtil.length(filtro.getClassificacoes()) > 0) {
			crit.dentre("it.classificacaoFiscal", filtro.getClassificacoes());
		}

		criteria.add(crit.criterio());

		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

}
