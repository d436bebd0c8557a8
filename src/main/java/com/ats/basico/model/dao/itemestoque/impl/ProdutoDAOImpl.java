/*
 * Hibernate data access for Produto and its subclasses, using the session and helpers inherited
 * from ItemDAOImpl. Many queries are built as HQL text while an AtsHqlBuilder collects the filter
 * conditions and their named parameters. The builder's condition text goes after WHERE and each
 * collected parameter is then bound by name, so the text and the parameters must come from the
 * same builder. The stock position report is the largest path: private helpers append its SELECT
 * columns in a fixed order, and processaDadosQueryParaRetorno reads the rows back by position, so
 * both sides must change together. Other methods are existence probes, before-edit price
 * snapshots, and limited or paged product lists.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DetalheEstoqueMultiplasFiliais;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.DiferenteIgual;
import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PosicaoEstoqueTipoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraTipoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

/**
 * Pojo is bounded by Produto so that DAOs for Produto subclasses reuse these queries. Methods that
 * go through getPersistentClass() target the Pojo entity. HQL that names Produto, and Criteria
 * built on Produto.class, query Produto itself whatever Pojo is.
 */
public class ProdutoDAOImpl<Pojo extends Produto>
		extends ItemDAOImpl<Pojo>
		implements ProdutoDAO<Pojo> {
	private static final long serialVersionUID = 23801518172538028L;

	/**
	 * Answers whether any product has usaSerial bound as the integer 1, not how many.
	 * setMaxResults(1) lets the database stop at the first match, and a null or empty result list
	 * means false.
	 */
	@Override
	public Boolean getControlaSerial() {
		String hqlSerial = "select produto.usaSerial from Produto produto where produto.usaSerial = :prUsaSerial";
		Query qrySerial = getSessao().createQuery(hqlSerial);
		qrySerial.setInteger("prUsaSerial", 1);
		List<?> listaSerial = qrySerial.setMaxResults(1).list();
		if (listaSerial != null && listaSerial.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The same one-row probe as getControlaSerial, applied to the usaLote flag: it is true as soon
	 * as one product has usaLote equal to 1.
	 */
	@Override
	public Boolean getControlaLote() {
		String hqlLote = "select produto.usaLote from Produto produto where produto.usaLote = :prUsaLote";
		Query qryLote = getSessao().createQuery(hqlLote);
		qryLote.setInteger("prUsaLote", 1);
		List<?> listaLote = qryLote.setMaxResults(1).list();
		if (listaLote != null && listaLote.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * True when at least one product has a produtoBaixar reference. The selected value itself is
	 * never read; only whether a row came back matters.
	 */
	@Override
	public Boolean getBaixarProduto() {
		String hqlBaixarProduto = "select produto.produtoBaixar from Produto produto where produto.produtoBaixar is not null";
		Query qryBaixarProduto = getSessao().createQuery(hqlBaixarProduto);
		List<?> listaBaixarProduto = qryBaixarProduto.setMaxResults(1).list();
		if (listaBaixarProduto != null && listaBaixarProduto.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the highest version among the photos of the product with this codigo. The inner
	 * alias on pd.fotos drops products without photos, so for an unknown code or a product with no
	 * photos max() finds no rows and the result is null. The cast requires the version property to
	 * map to a java.util.Date.
	 */
	@Override
	public Date ultimaModificacaoFoto(String codigoProduto) {
		return (Date) criaCriterio("pd")
				.createAlias("pd.fotos", "ft")
				.add(Restrictions.eq("pd.codigo", codigoProduto))
				.setProjection(Projections.max("ft.version"))
				.uniqueResult();
	}

	/**
	 * Produces one row per product and grade relationship for a stock counting sheet. The left
	 * join on relacionamentosGrade keeps a product without grades as a single row with a null
	 * descricaoGrade, while a product with three grades yields three rows. Each select alias must
	 * match a property of DadosPlanilhaContagemAuxiliar, because AliasToBeanResultTransformer
	 * fills the bean by alias name.
	 */
	@Override
	public List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filter) {

		StringBuilder hql = new StringBuilder()
				.append("SELECT p.id as id, 								")
				.append("		p.codigo as codigo, 						")
				.append("		p.descricao as descricao, 					")
				.append("		unit.unidade as unidade, 					")
				.append("		p.referencia as referencia, 				")
				.append("		p.referenciaFabricante as referenciaFabricante,		")
				.append("		locPri.descricao as localizacaoPrincipal,		")
				.append("		rel.descricao as descricaoGrade,			")
				.append("		p.usaGrade as usaGrade							")
				.append("	FROM Produto p									")
				.append("	LEFT JOIN p.relacionamentosGrade rel			")
				.append("	LEFT JOIN p.unidade unitItem					")
				.append("	LEFT JOIN unitItem.unidade unit					")
				.append("	LEFT JOIN p.grupo grupo							")
				.append("	LEFT JOIN p.subGrupo subGrupo					")
				.append("	LEFT JOIN p.localizacaoPrincipal locPri			")
				.append("	LEFT JOIN p.fornecedorPrincipal forPri			");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		// The four list filters compare against the codigo of the joined group, subgroup, main
		// location and main supplier. Because these are left joins, a condition on one of them
		// drops products whose related record is missing.
		atsHql.dentre("grupo.codigo", filter.getGrupo())
				.dentre("subGrupo.codigo", filter.getSubGrupo())
				.dentre("locPri.codigo", filter.getLocalizacaoPrincipal())
				.dentre("forPri.codigo", filter.getFornecedorPrincipal());
		// Inactive products are left out unless the filter's inativo flag is set.
		if (!NullUtil.booleanNotNull(filter.getInativo())) {
			atsHql.igual("p.ativo", true);
		}
		// Unless blocked products are requested, a disjunction keeps products whose bloqueado is
		// false or null, so a product never given a bloqueado value counts as unblocked.
		if (!NullUtil.booleanNotNull(filter.getBloqueado())) {
			atsHql.disjuncao()
					.igual("p.bloqueado", false)
					.nulo("p.bloqueado");
		}

		// WHERE is written only when the builder has collected a condition; with an empty builder
		// the HQL would otherwise end in a bare WHERE keyword.
		if (!atsHql.vazio()) {
			hql.append(" WHERE ").append(atsHql.toHQL());
		}

		Query query = getSessao().createQuery(hql.toString());
		// No entity is returned: the transformer builds one DadosPlanilhaContagemAuxiliar per row
		// from the aliases.
		query.setResultTransformer(new AliasToBeanResultTransformer(DadosPlanilhaContagemAuxiliar.class));
		// Parameter names are generated by the builder, so they are read back from its map instead
		// of being written by hand.
		for (String key : atsHql.getParams().keySet()) {
			query.setParameter(key, atsHql.getParams().get(key));
		}

		return query.list();
	}

	/**
	 * Maps each supplier item code to its product for one supplier. Inner joins on
	 * relacionamentosFornecedores, fornecedor and imposto mean that only products with a supplier
	 * link and a tax record can appear. If two products carry the same codigoItem for this
	 * supplier, the later row overwrites the earlier one in the HashMap, so the map holds one
	 * product per code.
	 */
	@Override
	public Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos) {

		StringBuilder hql = new StringBuilder()
				.append("SELECT rf.codigoItem, 														")
				.append("		p																")
				.append("	FROM Produto p														")
				.append("		INNER JOIN p.relacionamentosFornecedores rf						")
				.append("		INNER JOIN rf.fornecedor forn									")
				.append("		INNER JOIN p.imposto imp										");
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("forn", fornecedor)
				.dentre("rf.codigoItem", codigos);
		if (!atsHql.vazio()) {
			hql.append(" WHERE ").append(atsHql.toHQL());
		}

		Query query = getSessao().createQuery(hql.toString());
		for (String key : atsHql.getParams().keySet()) {
			query.setParameter(key, atsHql.getParams().get(key));
		}
		// Each row is a two-element array: index 0 is rf.codigoItem and index 1 is the Produto
		// entity, matching the SELECT order.
		List<Object[]> dados = query.list();
		Map<String, Pojo> mapProdutos = new HashMap<>();

		for (Object[] dado : NullUtil.listNotNull(dados)) {
			mapProdutos.put((String) dado[0], (Pojo) dado[1]);
		}

		return mapProdutos;
	}

	/**
	 * Counts order items of this product whose unidade is the given Unidade. The query is executed
	 * by list() to test for a row and again by uniqueResult() to read the count. The result is
	 * true when at least one order item uses the pair. Both arguments must be non-null, since
	 * their ids are read directly.
	 */
	private boolean verificaUnidadeProdutoPedidoItem(Pojo pojo, Unidade unid) {
		String hql = "select count(ped.id) from PedidoItem ped inner join ped.item itm left  join ped.unidade unid " +
				"where itm.id = :item_id and unid.id  = :unid_id";

		Query query = getSessao().createQuery(hql)
				.setParameter("item_id", pojo.getId())
				.setParameter("unid_id", unid.getId());

		if (!query.list().isEmpty()) {
			return ((Long) query.uniqueResult()).intValue() > 0;
		} else {
			return false;
		}
	}

	/**
	 * The same count as the order-item check, over ItemNota. Here the note line's unidade is an
	 * item-unit record, so the comparison is made on the Unidade it points to, reached through a
	 * second join.
	 */
	private boolean verificaUnidadeProdutoItemNota(Pojo pojo, Unidade unid) {
		String hql = "select count(it.id) from ItemNota it left  join it.unidade unidItem left  join unidItem.unidade unid " +
				"where it.item.id = :item_id and   unid.id    = :unid_id";

		Query query = getSessao().createQuery(hql)
				.setParameter("item_id", pojo.getId())
				.setParameter("unid_id", unid.getId());

		if (!query.list().isEmpty()) {
			return ((Long) query.uniqueResult()).intValue() > 0;
		} else {
			return false;
		}
	}

	/**
	 * Counts stock transfer items for this product and unit. TransferenciaEstoqueItem refers to
	 * the product through produto and to the Unidade directly, so no extra join is needed.
	 */
	private boolean verificaUnidadeProdutoTransferenciaEstoqueItem(Pojo pojo, Unidade unid) {
		String hql = "select count(t.id) from TransferenciaEstoqueItem t where t.produto.id    = :prod_id " +
				"and   t.unidade.id    = :unid_id";

		Query query = getSessao().createQuery(hql)
				.setParameter("prod_id", pojo.getId())
				.setParameter("unid_id", unid.getId());

		if (!query.list().isEmpty()) {
			return ((Long) query.uniqueResult()).intValue() > 0;
		} else {
			return false;
		}
	}

	/**
	 * Counts ItemTrocado rows for this item and unit, with the same true-when-above-zero rule as
	 * the other unit checks.
	 */
	private boolean verificaUnidadeProdutoItemTrocado(Pojo pojo, Unidade unid) {
		String hql = "select count(troca.id) from ItemTrocado troca where troca.item.id    = :item_id " +
				"and   troca.unidade.id = :unid_id";

		Query query = getSessao().createQuery(hql)
				.setParameter("item_id", pojo.getId())
				.setParameter("unid_id", unid.getId());

		if (!query.list().isEmpty()) {
			return ((Long) query.uniqueResult()).intValue() > 0;
		} else {
			return false;
		}
	}

	/**
	 * Tells whether any MovimentoEstoque references this item, whatever its unit or filial; the
	 * result is true when the count is above zero.
	 */
	@Override
	public Boolean existeMovimentoEstoque(Pojo pojo) {
		String hql = "select count(mov.id) from MovimentoEstoque mov where mov.item.id = :item_id";

		Query query = getSessao().createQuery(hql)
				.setParameter("item_id", pojo.getId());

		if (!query.list().isEmpty()) {
			return ((Long) query.uniqueResult()).intValue() > 0;
		} else {
			return false;
		}
	}

	/**
	 * Evaluates the four unit checks with a short-circuit OR, in this order: note items, order
	 * items, exchanged items, transfer items. The first check that finds a row returns true and
	 * the remaining queries are not run. Reordering the checks therefore changes how many queries
	 * a call issues, but not the result.
	 */
	@Override
	public Boolean existeMovimentoParaProdutoUnidade(Pojo pojo, Unidade unidade) {
		return verificaUnidadeProdutoItemNota(pojo, unidade) ||
				verificaUnidadeProdutoPedidoItem(pojo, unidade) ||
				verificaUnidadeProdutoItemTrocado(pojo, unidade) ||
				verificaUnidadeProdutoTransferenciaEstoqueItem(pojo, unidade);
	}

	/**
	 * A two-stage test for products that use grades. First, verificaExistencia (inherited) looks
	 * for any product with a perfilGrade. If there is none, a correlated subquery counts the
	 * RelacionamentoGrade rows of each product, and Subqueries.lt(1L, detached) keeps products
	 * where 1 is less than that count. Example: a product with exactly one grade relationship does
	 * not qualify, while one with two does.
	 */
	@Override
	public boolean existeProdutoGrade() {

		if (verificaExistencia(new Criterion[] { Restrictions.isNotNull("perfilGrade") }))
			return true;

		DetachedCriteria detached = DetachedCriteria.forClass(RelacionamentoGrade.class, "grade")
				.setProjection(Projections.rowCount())
				.add(Restrictions.eqProperty("grade.produto.id", "prod.id"));

		// Projecting only the id and limiting the result to one row keeps this an existence probe:
		// it is true as soon as one qualifying product is found.
		return !criaCriterio("prod")
				.setProjection(Projections.property("prod.id"))
				.add(Subqueries.lt(1L, detached))
				.setMaxResults(1)
				.list().isEmpty();

	}

	/**
	 * Lists every active product ordered by codigo. FlushMode.MANUAL stops Hibernate from flushing
	 * pending session changes before the query runs, and the distinct-root transformer removes
	 * repeated root entities from the result.
	 */
	@Override
	public Collection<Pojo> listaProdutosAtivos() {
		Criteria crits = getSessao().createCriteria(Produto.class, "Produto");
		crits.setFlushMode(FlushMode.MANUAL)
				.add(Restrictions.eq("ativo", true))
				.addOrder(Order.asc("codigo"))
				.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
		return crits.list();
	}

	/**
	 * Builds a Criteria on the persistent class from label filter fields. Each restriction is
	 * added only when its field is set, and numeric ids only when they are greater than zero, so
	 * null or 0 means no filter on that field.
	 */
	@Override
	public List<Pojo> buscaListaProduto(EtiquetaProdutoFilter filtro, int firstResult, int maxResults) {
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "prod");

		if (filtro.getFornecedor() != null) {
			criteria.add(Restrictions.eq("prod.fornecedorPrincipal.id", filtro.getFornecedor().getId()));
		}

		if (filtro.getIdLocalizacao() != null && filtro.getIdLocalizacao() > 0) {
			criteria.add(Restrictions.eq("prod.localizacaoPrincipal.id", filtro.getIdLocalizacao()));
		}

		if (filtro.getProdutoInicial() != null) {
			// The code range is inclusive at both ends and compares codigo as text in the
			// database. With codes 2 and 10 and a range from 1 to 5, product 10 is included,
			// because text order places 10 between 1 and 2.
			criteria.add(Restrictions.ge("prod.codigo", filtro.getProdutoInicial().getCodigo()));
		}

		if (filtro.getProdutoFinal() != null) {
			criteria.add(Restrictions.le("prod.codigo", filtro.getProdutoFinal().getCodigo()));
		}

		if (filtro.getIdGrupo() != null && filtro.getIdGrupo() > 0) {
			// The subgroup id is applied only together with a group id; a subgroup given alone is
			// ignored.
			criteria.add(Restrictions.eq("prod.grupo.id", filtro.getIdGrupo()));
			if (filtro.getIdSubGrupo() != null && filtro.getIdSubGrupo() > 0) {
				criteria.add(Restrictions.eq("prod.subGrupo.id", filtro.getIdSubGrupo()));
			}
		}

		if (filtro.getIdFamilia() != null && filtro.getIdFamilia() > 0) {
			criteria.add(Restrictions.eq("prod.familia.id", filtro.getIdFamilia()));
		}

		if (filtro.getIdFabricante() != null && filtro.getIdFabricante() > 0) {
			criteria.add(Restrictions.eq("prod.fabricante.id", filtro.getIdFabricante()));
		}

		if (filtro.getIdMarca() != null && filtro.getIdMarca() > 0) {
			criteria.add(Restrictions.eq("prod.marca.id", filtro.getIdMarca()));
		}

		if (filtro.getIdColecao() != null && filtro.getIdColecao() > 0) {
			criteria.add(Restrictions.eq("prod.colecao.id", filtro.getIdColecao()));
		}

		// Ordering by codigo and then by id gives a fixed sequence, which paging through
		// firstResult needs so that pages neither overlap nor skip products.
		criteria.setFlushMode(FlushMode.MANUAL)
				.addOrder(Order.asc("prod.codigo"))
				.addOrder(Order.asc("prod.id"));

		// A negative firstResult means starting from the beginning, and a maxResults of zero or
		// less means no limit.
		if (firstResult > -1)
			criteria.setFirstResult(firstResult);

		if (maxResults > 0)
			criteria.setMaxResults(maxResults);

		logger.debug("Preparando para listar produtos.");
		// With a limit, the query projects the grouped codigo and id instead of entities. It hands
		// DAOUtil.entityFromId the session, the persistent class and index 1, the position of
		// prod.id in that projection. Without a limit, whole entities are returned and the
		// distinct-root transformer removes repeats in memory.
		if (maxResults > 0)
			return criteria.setProjection(
					Projections.projectionList().add(Projections.groupProperty("prod.codigo"))
							.add(Projections.groupProperty("prod.id")))
					.setResultTransformer(DAOUtil.entityFromId(getSessao(), getPersistentClass(), 1)).list();
		else
			return criteria.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();

	}

	/**
	 * Tells whether another product already uses this referencia. When the pojo has an id it is
	 * excluded, so re-saving a stored product does not match itself; a new product without an id
	 * is compared with every product.
	 */
	@Override
	public Boolean jaExisteReferencia(Pojo pojo) {

		Criteria crits = getSessao().createCriteria(Produto.class, "Produto");
		crits.setProjection(Projections.count("id"));
		crits.setFlushMode(FlushMode.MANUAL)
				.add(Restrictions.eq("referencia", pojo.getReferencia()));

		if (pojo.getId() != null) {
			crits.add(Restrictions.not(Restrictions.eq("id", pojo.getId())));
		}

		// count() comes back as a Number and is read through intValue before being compared with
		// zero.
		if (((Number) crits.uniqueResult()).intValue() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lists products whose complement stock is below its estoqueMinimo, ordered by ranking tipo
	 * and then sequencia. The inner aliases on complementos and ranking leave out products that
	 * lack either one. Grouping by id, stock, tipo and sequencia yields one row per distinct
	 * combination: a product short in two filiais, with stock 2 and 5, gives two rows when both
	 * filiais pass the filial condition. setMaxResults caps the number of rows.
	 */
	@Override
	public List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(final Filial filial, Integer maximoItens) {
		return criaCriterio("prd")
				.createAlias("prd.complementos", "cmp")
				.createAlias("prd.ranking", "rnk")
				.add(new AtsCriterionFactory()
						.igualOpcional("cmp.filial", filial)
						.menorQueCampo("cmp.estoque", "cmp.estoqueMinimo")
						.criterio())
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("prd.id"))
						.add(Projections.groupProperty("cmp.estoque"))
						.add(Projections.groupProperty("rnk.tipo"))
						.add(Projections.groupProperty("rnk.sequencia")))
				.addOrder(Order.asc("rnk.tipo"))
				.addOrder(Order.asc("rnk.sequencia"))
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					public Object transformTuple(Object[] tuple, String[] aliases) {
						// Each row becomes a TotalEstoqueProduto. The product is loaded through
						// buscaPelaChave using the grouped id at index 0, and the stock at index 1
						// is converted with BigDecimalUtil.currency, so every row costs one entity
						// lookup through the session.
						return new TotalEstoqueProduto((Produto) buscaPelaChave((Long) tuple[0]),
								BigDecimalUtil.currency((Number) tuple[1]));
					}
				})
				.setMaxResults(NullUtil.integerNotNull(maximoItens))
				.list();
	}

	/**
	 * Takes a snapshot of grade id to price as persisted, for comparison with values that are
	 * about to change. It returns null for a product with no id or id 0, since nothing is stored
	 * for it yet.
	 */
	@Override
	public HashMap<Long, Double> listaGradesItemAntesAlteracao(Pojo pojo) {
		if (NullUtil.longNotNull(pojo.getId()) == 0)
			return null;

		StringBuilder hql = new StringBuilder();
		// The entity name comes from getPersistentClass().getCanonicalName(), a fully qualified
		// name that HQL accepts, so a DAO for a Produto subclass queries its own entity.
		hql.append(new StringBuilder("Select grade.id, grade.preco ")
				.append("									from ")
				.append(getPersistentClass().getCanonicalName()).append(" pojo ")
				.append("				inner join pojo.relacionamentosGrade grade")
				.append("	where pojo.id = :idProd   ")
				.toString());

		Query query = getSessao().createQuery(hql.toString());
		query.setParameter("idProd", pojo.getId());

		// FlushMode.MANUAL keeps Hibernate from flushing the modified pojo before this read; with
		// automatic flushing the query could return the new prices instead of the stored ones.
		List<Object[]> dados = query.setFlushMode(FlushMode.MANUAL).list();

		HashMap<Long, Double> hashDados = new HashMap<>();
		for (Object[] dado : dados) {
			// A grade without a price is recorded as 0.0, so every grade of the product gets an
			// entry. The cast needs preco to be mapped as Double.
			if (dado[1] != null) {
				hashDados.put((Long) dado[0], (Double) dado[1]);
			} else {
				hashDados.put((Long) dado[0], (double) 0);
			}
		}

		return hashDados;
	}

	/**
	 * The same before-change snapshot as listaGradesItemAntesAlteracao, keyed by complemento id
	 * with its precoCusto. It returns null for an unsaved product, and a missing cost becomes 0.0.
	 */
	@Override
	public HashMap<Long, Double> listaComplementosAntesAlteracao(Pojo pojo) {
		if (NullUtil.longNotNull(pojo.getId()) == 0)
			return null;

		StringBuilder hql = new StringBuilder();
		hql.append(new StringBuilder("Select complemento.id, complemento.precoCusto")
				.append("					    	from ")
				.append(getPersistentClass().getCanonicalName()).append(" pojo  ")
				.append("				inner join pojo.complementos complemento")
				.append("	where pojo.id = :idProd   		")
				.toString());

		Query query = getSessao().createQuery(hql.toString());
		query.setParameter("idProd", pojo.getId());

		// Manual flush mode again keeps unsaved edits to the complements out of the values read
		// here.
		List<Object[]> dados = query.setFlushMode(FlushMode.MANUAL).list();

		HashMap<Long, Double> hashDados = new HashMap<>();
		for (Object[] dado : dados) {
			if (dado[1] != null) {
				hashDados.put((Long) dado[0], (Double) dado[1]);
			} else {
				hashDados.put((Long) dado[0], (double) 0);
			}
		}

		return hashDados;
	}

	/**
	 * Counts the grade relationships of one product. Because the alias is an inner join, a product
	 * with no grade relationships gives 0.
	 */
	@Override
	public int contaGrades(Pojo pojo) {
		return ((Number) criaCriterio("prd")
				.createAlias("prd.relacionamentosGrade", "rel")
				.add(new AtsCriterionFactory()
						.igual("prd", pojo).criterio())
				.setProjection(Projections.count("rel.id"))
				.uniqueResult()).intValue();
	}

	/**
	 * Builds the stock position report as one HQL query whose column layout depends on the filter.
	 * After twenty fixed columns come quantidade, two price columns, estoqueGrade, and then five
	 * columns per filial. isEstoqueData decides whether the stock and grade columns come from
	 * current ComplementoProduto values or from MovimentoEstoque balances at a date. whereFilial
	 * is one shared text fragment over the alias f, which each subquery joins to its own filial.
	 */
	@Override
	public List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {

		StringBuilder sqlBuilder = new StringBuilder();
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();

		// Computed once, so that the quantity, price, grade and WHERE parts of one report all use
		// the same stock source.
		Boolean isEstoqueData = isEstoqueData(filtro);
		StringBuilder whereFilial = whereFilial(filtro);

		/* Inicio - SELECT */
		sqlBuilder.append(" SELECT pro.id as id, 										");
		sqlBuilder.append(" 	   pro.codigo as codigo,								");
		sqlBuilder.append(" 	   pro.descricao as descricao,							");
		sqlBuilder.append(" 	   fm.id as idFamilia,									");
		sqlBuilder.append(" 	   fm.nome as nomeFamilia,								");
		sqlBuilder.append(" 	   for.id as idFornecedor,								");
		sqlBuilder.append(" 	   for.nome as nomeFornecedor,							");
		sqlBuilder.append(" 	   grp.id as idGrupo,									");
		sqlBuilder.append(" 	   grp.nome as nomeGrupo,								");
		sqlBuilder.append(" 	   subGrp.id as idSubgrupo,								");
		sqlBuilder.append(" 	   subGrp.nome as nomeSubgrupo,							");
		sqlBuilder.append(" 	   marca.id as idMarca,									");
		sqlBuilder.append(" 	   marca.nome as nomeMarca,								");
		sqlBuilder.append(" 	   fab.id as idFabricante,								");
		sqlBuilder.append(" 	   fab.nome as nomeFabricante,							");
		// un and gr select whole UnidadeItem and RelacionamentoGrade entities, which
		// processaDadosQueryParaRetorno casts at positions 15 and 19.
		sqlBuilder.append(" 	   un as unidade,										");
		sqlBuilder.append(" 	   pro.referencia as referencia,						");
		sqlBuilder.append(" 	   pro.referenciaFabricante as referenciaFabricante,	");
		sqlBuilder.append(" 	   pro.usaSerial as usaSerial,							");
		sqlBuilder.append("        gr as relacionamentoGrade,							");
		// Position 20 is quantidade. On the current path it sums all complements of the product
		// over the chosen filiais. On the dated path it is limited to the row's grade, so for a
		// product with two grades the two paths give different per-row values.
		sqlBuilder.append(isEstoqueData ? subQueryEstoqueData(filtro.getDataEstoque(), whereFilial, filtro.getFiliais())
				: subQueryEstoqueAtual(whereFilial));
		// Appends exactly two columns, precoUnitario and then precoGrade, at positions 21 and 22,
		// whichever price branch is taken.
		subQuerysPreco(filtro, isEstoqueData, sqlBuilder, whereFilial);
		// Position 23, estoqueGrade, is the stock of the row's grade over the chosen filiais,
		// either current or at the date.
		sqlBuilder.append(isEstoqueData
				? subQueryEstoqueGradeData(filtro.getDataEstoque(), whereFilial, filtro.getFiliais())
				: subQueryEstoqueGradeAtual(whereFilial));
		// Appends the per-filial blocks from position 24 on, in the order of filtro.getFiliais().
		// The same array order is used when binding the filialCusto parameters and when reading
		// the rows.
		dadosEstoqueFiliais(sqlBuilder, filtro);
		/* Fim - SELECT */

		/* Inicio - FROM */
		sqlBuilder.append(" FROM Produto pro 											");
		// The left joins keep products without a grade, ranking, family, supplier and so on. A
		// product with several grade relationships yields one row per grade, and a product with
		// none yields a single row where gr is null.
		sqlBuilder.append(" 		LEFT JOIN pro.relacionamentosGrade gr				");
		sqlBuilder.append(" 		LEFT JOIN pro.ranking rkg							");
		sqlBuilder.append(" 		LEFT JOIN pro.familia fm							");
		sqlBuilder.append(" 		LEFT JOIN pro.fornecedorPrincipal for				");
		sqlBuilder.append(" 		LEFT JOIN pro.grupo grp								");
		sqlBuilder.append(" 		LEFT JOIN pro.subGrupo subGrp  						");
		sqlBuilder.append(" 		LEFT JOIN pro.marca marca							");
		sqlBuilder.append(" 		LEFT JOIN pro.fabricante fab						");
		sqlBuilder.append(" 		LEFT JOIN pro.unidade un							");
		/* Fim - FROM */

		/* Inicio - WHERE */
		whereQueryFiltrosNormais(hqlBuilder, filtro);
		// Adds a HAVING-based subquery that keeps products whose summed stock passes the chosen
		// sign test, using the same current or dated source as the columns.
		whereQueryFiltrosEstoqueConsiderado(filtro, hqlBuilder, isEstoqueData, whereFilial);

		// WHERE is written only when at least one filter produced HQL text.
		if (!hqlBuilder.toHQL().isEmpty()) {
			sqlBuilder.append(new StringBuilder(" WHERE ").append(hqlBuilder.toHQL()).toString());
		}
		/* Fim - WHERE */

		/* Inicio - ORDER BY */
		ordenaDadoQueryPosicaoEstoque(filtro, sqlBuilder);
		/* Fim - ORDER BY */

		Query query = getSessao().createQuery(sqlBuilder.toString());
		// Parameters come only from the filter builder. The filial ids inside whereFilial and the
		// dates in the dated subqueries are already part of the HQL text.
		Map<String, Object> params = hqlBuilder.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		// The filial of each cost column (dadosEstoqueFiliais).
		for (Filial f : filtro.getFiliais()) {
			query.setParameter("filialCusto" + f.getId(), f.getId());
		}

		List<ConsultaPosicaoEstoqueAux> retorno = new ArrayList<>();
		// No transformer is set, so each row is an Object[] in SELECT order.
		List<Object[]> retornoAux = query.list();

		processaDadosQueryParaRetorno(retorno, retornoAux, filtro);

		return retorno;
	}

	/**
	 * Turns the raw rows into ConsultaPosicaoEstoqueAux objects. The transit origin lookup runs
	 * once for all rows before the loop. Each row then gets one DetalheEstoqueMultiplasFiliais per
	 * filial, taken in the same order as the SELECT blocks.
	 */
	private void processaDadosQueryParaRetorno(List<ConsultaPosicaoEstoqueAux> retorno, List<Object[]> retornoAux,
			ConsultaPosicaoEstoqueFilter filtro) {

		Map<Long, Map<String, String>> mapEstoqueTransitoitem = processaDadosEstoqueTransitoFilialOrigem(retornoAux,
				filtro.getFiliais());

		for (Object[] obj : NullUtil.listNotNull(retornoAux)) {
			ConsultaPosicaoEstoqueAux cons = new ConsultaPosicaoEstoqueAux();

			// Fixed columns are read by index; text and numeric values go through NullUtil. The
			// ids of family, supplier, group, subgroup, brand and manufacturer are kept as Longs
			// that may be null, because their joins are left joins.
			cons.setId(NullUtil.longNotNull((Long) obj[0]));
			cons.setCodigo(NullUtil.stringNotNull(obj[1]));
			cons.setDescricao(NullUtil.stringNotNull(obj[2]));
			cons.setIdFamilia((Long) obj[3]);
			cons.setNomeFamilia(NullUtil.stringNotNull(obj[4]));
			cons.setIdFornecedor((Long) obj[5]);
			cons.setNomeFornecedor(NullUtil.stringNotNull(obj[6]));
			cons.setIdGrupo((Long) obj[7]);
			cons.setNomeGrupo(NullUtil.stringNotNull(obj[8]));
			cons.setIdSubgrupo((Long) obj[9]);
			cons.setNomeSubGrupo(NullUtil.stringNotNull(obj[10]));
			cons.setIdMarca((Long) obj[11]);
			cons.setNomeMarca(NullUtil.stringNotNull(obj[12]));
			cons.setIdFabricante((Long) obj[13]);
			cons.setNomeFabricante(NullUtil.stringNotNull(obj[14]));
			cons.setUnidade((UnidadeItem) obj[15]);
			cons.setReferencia(NullUtil.stringNotNull(obj[16]));
			cons.setReferenciaFabricante(NullUtil.stringNotNull(obj[17]));
			cons.setUsaSerial(NullUtil.booleanNotNull((Boolean) obj[18]));
			cons.setRelacionamentoGrade((RelacionamentoGrade) obj[19]);
			cons.setQuantidade(NullUtil.doubleNotNull((Number) obj[20]));
			cons.setPrecoUnitario(NullUtil.doubleNotNull((Number) obj[21]));
			cons.setPrecoGrade(NullUtil.doubleNotNull((Number) obj[22]));
			cons.setEstoqueGrade(NullUtil.doubleNotNull((Number) obj[23]));

			// Column positions must match the SELECT built in listaConsultaPosicaoEstoque.
			// Positions 0 to 19 are the fixed fields, 20 is quantidade, 21 and 22 are the two
			// price columns, 23 is estoqueGrade, and from 24 on each filial has a block of five
			// columns in the order of filtro.getFiliais(). With two filiais, the first reads
			// estoque, transit, ordered quantity, delivery date and cost from 24 to 28, and the
			// second from 29 to 33.
			int i = 24;
			int t = 25;
			int qtdOc = 26;
			int dataOc = 27;
			int precoCusto = 28;

			// Origin codes for this product, keyed by destination codigoFilial. The value is null
			// when the lookup returned no map or had no entry for this product.
			Map<String, String> mapFiliaisOrigem = mapEstoqueTransitoitem != null ? mapEstoqueTransitoitem.get(cons.getId()) : null;

			for (Filial f : filtro.getFiliais()) {
				DetalheEstoqueMultiplasFiliais detalhe = new DetalheEstoqueMultiplasFiliais();
				// The detail is keyed by codigoFilial rather than by the numeric id; that code is
				// also the key used in the transit origin map.
				detalhe.setIdFilial(f.getCodigoFilial());
				detalhe.setEstoque(NullUtil.doubleNotNull((Number) obj[i]));
				detalhe.setEstoqueTransito(NullUtil.doubleNotNull((Number) obj[t]));
				detalhe.setCodigoFilialOrigem(mapFiliaisOrigem != null ? mapFiliaisOrigem.get(f.getCodigoFilial()) : null);
				detalhe.setQuantidadeComprado(NullUtil.doubleNotNull((Number) obj[qtdOc]));
				detalhe.setDataPrevisaoOC(DateUtil.somenteData((Date) obj[dataOc]));
				detalhe.setPrecoCusto(NullUtil.doubleNotNull((Number) obj[precoCusto]));

				cons.getListaEstoqueFilial().add(detalhe);

				// Each filial's block is five columns wide, so all five indexes advance together.
				i = i + 5;
				t = t + 5;
				qtdOc = qtdOc + 5;
				dataOc = dataOc + 5;
				precoCusto = precoCusto + 5;
			}

			retorno.add(cons);
		}

	}

	/**
	 * Collects the product ids of the report rows and asks for the origin filiais of the matching
	 * transfers into the chosen filiais.
	 */
	private Map<Long, Map<String, String>> processaDadosEstoqueTransitoFilialOrigem(List<Object[]> listaAux,
			Filial[] filiais) {

		String idsProdutos = processaIdsProdutos(listaAux);

		return getCodigoFilialOrigemTransferenciaEstoqueTransito(idsProdutos, filiais);

	}

	/**
	 * Joins the ids of all rows into a comma-separated list for an IN clause. Rows with ids 7, 12
	 * and 7 (one product with two grades) give 7, 12, 7, and repeats do no harm inside IN. No rows
	 * give an empty string.
	 */
	private String processaIdsProdutos(List<Object[]> listaAux) {
		String retorno = "";
		for (Object[] obj : listaAux) {
			retorno += retorno.length() > 0 ? ", " : "";
			retorno += NullUtil.longNotNull((Long) obj[0]);
		}
		return retorno;

	}

	/**
	 * Finds, for each product, which origin filiais have transfers into each chosen destination.
	 * It returns null for an empty id list, so no query with an empty IN list is built. The query
	 * keeps stock movements with tipoMovEstoque 64 that are tied to transfer items whose transfer
	 * has statusTransferencia 1. It groups them so that each item, destination and origin triple
	 * appears once.
	 */
	private Map<Long, Map<String, String>> getCodigoFilialOrigemTransferenciaEstoqueTransito(String idsProdutos,
			Filial[] filiais) {

		if (NullUtil.isEmpty(idsProdutos)) {
			return null;
		}
		String filtroFiliais = "";
		for (Filial fil : filiais) {
			// Codes are quoted as text literals and separated by commas. After the first entry the
			// string is at least two characters long, so codes A and B give 'A', 'B'.
			filtroFiliais += filtroFiliais.length() > 1 ? ", " : "";
			filtroFiliais += "'" + fil.getCodigoFilial() + "'";
		}
		StringBuilder sqlBuilder = new StringBuilder();

		sqlBuilder.append("SELECT mve.item.id, f.codigoFilial, fo.codigoFilial		");
		sqlBuilder.append("   FROM MovimentoEstoque mve								");
		sqlBuilder.append("        JOIN mve.relacaoMovimentoEstoque rme				");
		sqlBuilder.append("		   JOIN rme.transferenciaEstoqueItem tei			");
		sqlBuilder.append("		   JOIN tei.transferenciaEstoque te					");
		sqlBuilder.append("		   JOIN te.filialDestino f							");
		sqlBuilder.append("		   JOIN te.filialOrigem fo							");
		sqlBuilder.append("   WHERE mve.tipoMovEstoque = 64								");
		sqlBuilder.append("   AND f.codigoFilial IN (" + filtroFiliais + ")			");
		sqlBuilder.append("   AND mve.item.id IN (" + idsProdutos + ")				");
		sqlBuilder.append("   AND te.statusTransferencia = 1						");
		sqlBuilder.append("   GROUP BY mve.item.id, f.codigoFilial, fo.codigoFilial	");

		Query query = getSessao().createQuery(sqlBuilder.toString());

		List<Object[]> lista = query.list();
		Map<Long, Map<String, String>> retorno = new HashMap<Long, Map<String, String>>();

		// Builds a nested map: item id to destination code to a comma-separated string of origin
		// codes. Example: rows (5, 01, 02) and (5, 01, 03) first store an empty string for
		// destination 01, then 02, then 02, 03, so the result is {5: {01: 02, 03}}.
		for (Object[] linha : NullUtil.listNotNull(lista)) {
			Long key = NullUtil.longNotNull((Long) linha[0]);
			Map<String, String> transito = retorno.get(key);
			if (transito == null) {
				transito = new HashMap<String, String>();
				retorno.put(key, transito);
			}
			String codFil = transito.get(NullUtil.stringNotNull(linha[1]));
			if (codFil == null) {
				transito.put((NullUtil.stringNotNull(linha[1])), "");
			}
			String codFiliais = transito.get((NullUtil.stringNotNull(linha[1])));
			codFiliais = codFiliais + (!NullUtil.isEmpty(codFiliais) ? ", " : "") + NullUtil.stringNotNull(linha[2]);
			transito.put((NullUtil.stringNotNull(linha[1])), codFiliais);
		}

		return retorno;
	}

	/**
	 * Maps each TipoPosicaoEstoque choice to a comparison with zero on the summed stock: NEGATIVO
	 * to <, NAO_ZERADO to <>, NEGATIVO_ZERADO to <=, and POSITIVO to >. With NEGATIVO_ZERADO a
	 * product at 0 or -3 stays, while one at 2 is dropped. A null choice or any other value adds
	 * no condition. The operator is passed as text into the chosen subquery.
	 */
	private void whereQueryFiltrosEstoqueConsiderado(ConsultaPosicaoEstoqueFilter filtro, AtsHqlBuilder hqlBuilder,
			Boolean isEstoqueData, StringBuilder whereFilial) {
		if (filtro.getEstoqueConsiderado() != null) {
			if (filtro.getEstoqueConsiderado().equals(TipoPosicaoEstoque.NEGATIVO)) {
				hqlBuilder.adicionaHQL(isEstoqueData
						? condicaoSubQueryEstoqueConsideradoData(filtro.getDataEstoque(), whereFilial, "<",
								filtro.getFiliais())
						: condicaoSubQueryEstoqueConsideradoAtual(whereFilial, "<"), null);

			} else if (filtro.getEstoqueConsiderado().equals(TipoPosicaoEstoque.NAO_ZERADO)) {
				hqlBuilder.adicionaHQL(isEstoqueData
						? condicaoSubQueryEstoqueConsideradoData(filtro.getDataEstoque(), whereFilial, "<>",
								filtro.getFiliais())
						: condicaoSubQueryEstoqueConsideradoAtual(whereFilial, "<>"), null);

			} else if (filtro.getEstoqueConsiderado().equals(TipoPosicaoEstoque.NEGATIVO_ZERADO)) {
				hqlBuilder.adicionaHQL(isEstoqueData
						? condicaoSubQueryEstoqueConsideradoData(filtro.getDataEstoque(), whereFilial, "<=",
								filtro.getFiliais())
						: condicaoSubQueryEstoqueConsideradoAtual(whereFilial, "<="), null);

			} else if (filtro.getEstoqueConsiderado().equals(TipoPosicaoEstoque.POSITIVO)) {
				hqlBuilder.adicionaHQL(isEstoqueData
						? condicaoSubQueryEstoqueConsideradoData(filtro.getDataEstoque(), whereFilial, ">",
								filtro.getFiliais())
						: condicaoSubQueryEstoqueConsideradoAtual(whereFilial, ">"), null);
			}
		}
	}

	/**
	 * The dated stock condition. It finds each product's balance per filial at the given date and
	 * keeps the product ids whose summed balance passes the operator. The innermost subquery takes
	 * the latest dataMovimento on or before the date for this product and grade, the middle one
	 * takes the highest movement id on that date, and the outer one sums mg.estoque over those
	 * movements, grouped by item.
	 */
	private String condicaoSubQueryEstoqueConsideradoData(Date dataEstoque, StringBuilder whereFilial, String operador,
			Filial[] filiais) {

		StringBuilder sqlBuilder = new StringBuilder();
		String mgFilial;
		String mvegFilial;
		String mvgFilial;

		// With exactly one filial, every level filters on its id directly. With several, the outer
		// level uses whereFilial and the inner levels are correlated on the filial id, so the
		// latest movement is chosen separately in each filial. Example: in filial 3, with
		// movements 50 and 51 on day 10 and 60 on day 12, a date of day 11 picks movement 51.
		if (filiais != null && filiais.length == 1) {
			mgFilial = new StringBuilder("AND mg.filial.id = ").append(filiais[0].getId().toString()).toString();
			mvegFilial = new StringBuilder("AND mveg.filial.id = ").append(filiais[0].getId().toString()).toString();
			mvgFilial = new StringBuilder("AND mvg.filial.id = ").append(filiais[0].getId().toString()).toString();

		} else {
			mgFilial = new StringBuilder("	 AND ").append(whereFilial)
					.append(" 				                	    ")
					.toString();

			mvegFilial = "				AND mveg.filial.id = mvg.filial.id 				   	";
			mvgFilial = "			  		AND mvg.filial.id = mg.filial.id	    ";
		}

		sqlBuilder.append("pro.id in (SELECT mg.item.id 									");
		sqlBuilder.append("			  FROM MovimentoEstoque mg 								");
		sqlBuilder.append("				   JOIN mg.filial f									");
		sqlBuilder.append("  		  WHERE mg.relacionamentoGrade.id = gr.id 				");
		sqlBuilder.append(mgFilial);
		sqlBuilder.append("			  AND mg.id IN ( 										");
		sqlBuilder.append("						SELECT max(mvg.id) 							");
		sqlBuilder.append("						FROM MovimentoEstoque mvg 					");
		sqlBuilder.append("						WHERE mvg.dataMovimento in ( 				");
		sqlBuilder.append("										SELECT max(mveg.dataMovimento) 	");
		sqlBuilder.append("										FROM MovimentoEstoque mveg 		");
		sqlBuilder.append("										WHERE mveg.dataMovimento <= '" + dataEstoque + "' 	");
		sqlBuilder.append(mvegFilial);
		sqlBuilder.append("										AND mveg.relacionamentoGrade.id = gr.id 				");
		sqlBuilder.append("										AND mveg.item.id = pro.id 								");
		sqlBuilder.append("						) 																				");
		sqlBuilder.append(mvgFilial);
		sqlBuilder.append("			  			AND mvg.item.id = pro.id							");
		sqlBuilder.append(" 		 			AND mvg.relacionamentoGrade.id = gr.id 				");
		sqlBuilder.append("			) 										");
		sqlBuilder.append("			GROUP BY mg.item.id 									");
		sqlBuilder.append("			HAVING sum(mg.estoque) " + operador + " 0)						");

		return sqlBuilder.toString();

	}

	/**
	 * The current stock condition. It sums ComplementoProduto.estoque of the product across the
	 * chosen filiais and keeps the product id when the sum passes the operator. Stock of 4 in one
	 * filial and -4 in another sums to 0, which passes only <=.
	 */
	private String condicaoSubQueryEstoqueConsideradoAtual(StringBuilder whereFilial, String operador) {

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("pro.id in (SELECT cpr.produto.id 									");
		sqlBuilder.append("			  FROM ComplementoProduto cpr 								");
		sqlBuilder.append("			  	   JOIN cpr.filial f 								");
		sqlBuilder.append("			  WHERE " + whereFilial);
		sqlBuilder.append("			  AND cpr.produto.id = pro.id 									");
		sqlBuilder.append("			  GROUP BY cpr.produto.id 										");
		sqlBuilder.append("			  HAVING SUM(cpr.estoque) " + operador + " 0) 						");

		return sqlBuilder.toString();

	}

	/**
	 * Appends the ORDER BY chosen in the filter, with codigo, descricao and id as tie-breakers so
	 * that equal keys come back in a fixed order. QUANTIDADE orders by the quantidade select alias
	 * alone. A null ordem adds no ORDER BY.
	 */
	private void ordenaDadoQueryPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro, StringBuilder sqlBuilder) {

		// Ordenar por:
		if (filtro.getOrdem() != null) {
			if (filtro.getOrdem().equals(OrdemPosicaoEstoque.ALFABETICA)) {
				sqlBuilder.append(" ORDER BY pro.descricao, pro.codigo, pro.id ");
			} else if (filtro.getOrdem().equals(OrdemPosicaoEstoque.CODIGO)) {
				sqlBuilder.append(" ORDER BY pro.codigo, pro.descricao, pro.id ");
			} else if (filtro.getOrdem().equals(OrdemPosicaoEstoque.REFERENCIA)) {
				sqlBuilder.append(" ORDER BY pro.referencia, pro.codigo, pro.descricao, pro.id ");
			} else if (filtro.getOrdem().equals(OrdemPosicaoEstoque.REFERENCIA_FABRICANTE)) {
				sqlBuilder.append(" ORDER BY pro.referenciaFabricante, pro.codigo, pro.descricao, pro.id ");
			} else if (filtro.getOrdem().equals(OrdemPosicaoEstoque.QUANTIDADE)) {
				sqlBuilder.append(" ORDER BY quantidade ");
			}
		}
	}

	/**
	 * Adds the ordinary filters. Supplier, group and family are compared by the ids of the chosen
	 * objects, while subgroup, manufacturer, brand and the product itself are compared as
	 * entities. igualOpcional receives null when nothing was chosen.
	 */
	private void whereQueryFiltrosNormais(AtsHqlBuilder hqlBuilder, ConsultaPosicaoEstoqueFilter filtro) {
		hqlBuilder.igualOpcional("for.id", filtro.getFornecedor() != null ? filtro.getFornecedor().getId() : null)
				.igualOpcional("grp.id", filtro.getGrupo() != null ? filtro.getGrupo().getId() : null)
				.igualOpcional("pro.subGrupo", filtro.getSubGrupo())
				.igualOpcional("fm.id", filtro.getFamilia() != null ? filtro.getFamilia().getId() : null)
				.igualOpcional("pro.fabricante", filtro.getFabricante())
				.igualOpcional("pro.marca", filtro.getMarca())
				.igualOpcional("pro", filtro.getProduto());

		// The product type limits ids to those found in the Acabado, MateriaPrima or UsoConsumo
		// entities; any other type adds no restriction.
		if (filtro.getTipoProduto() == PosicaoEstoqueTipoProduto.PRODUTO_ACABADO) {
			hqlBuilder.adicionaHQL("pro.id in (Select acab.id From Acabado acab)", null);

		} else if (filtro.getTipoProduto() == PosicaoEstoqueTipoProduto.MATERIA_PRIMA) {
			hqlBuilder.adicionaHQL("pro.id in (Select mat.id From MateriaPrima mat)", null);

		} else if (filtro.getTipoProduto() == PosicaoEstoqueTipoProduto.SUPRIMENTO) {
			hqlBuilder.adicionaHQL("pro.id in (Select supr.id From UsoConsumo supr)", null);
		}

		if (!NullUtil.isEmpty(filtro.getRankings())) {
			hqlBuilder.dentre("rkg.tipo", filtro.getRankings());
		}
		// Unless deactivated products are requested, a product whose ativo is null counts as
		// active.
		if (!NullUtil.booleanNotNull(filtro.getListarDesativados())) {
			hqlBuilder.adicionaHQL("pro.ativo is Null or pro.ativo = true", null);
		}

		// SIM lists only blocked products, NAO lists products whose bloqueado is false or null,
		// and any other value, including null, lists both.
		if (filtro.getListarBloqueados() != null) {
			if (filtro.getListarBloqueados().equals(SimNaoDefault.SIM)) {
				hqlBuilder.igualOpcional("pro.bloqueado", true);
			} else if (filtro.getListarBloqueados().equals(SimNaoDefault.NAO)) {
				hqlBuilder.adicionaHQL("pro.bloqueado is Null or pro.bloqueado=false", null);
			}
		}

	}

	/**
	 * estoqueGrade at a date. It uses the same latest-movement selection as the dated stock
	 * condition, but returns the summed mg.estoque for the row's grade as a column instead of
	 * testing it.
	 */
	private StringBuilder subQueryEstoqueGradeData(Date dataEstoque, StringBuilder whereFilial, Filial[] filiais) {
		StringBuilder sqlBuilder = new StringBuilder();
		String mgFilial;
		String mvegFilial;
		String mvgFilial;

		if (filiais != null && filiais.length == 1) {
			mgFilial = new StringBuilder("AND mg.filial.id = ").append(filiais[0].getId().toString()).toString();
			mvegFilial = new StringBuilder("AND mveg.filial.id = ").append(filiais[0].getId().toString()).toString();
			mvgFilial = new StringBuilder("AND mvg.filial.id = ").append(filiais[0].getId().toString()).toString();

		} else {
			mgFilial = new StringBuilder("	 AND ").append(whereFilial)
					.append(" 				                	    ")
					.toString();

			mvegFilial = "				AND mveg.filial.id = mvg.filial.id 				   	";
			mvgFilial = "			  		AND mvg.filial.id = mg.filial.id	    ";
		}

		// @formatter:off
		sqlBuilder.append(" (SELECT sum(mg.estoque) 										 														");
		sqlBuilder.append("	 FROM MovimentoEstoque mg 																					");
		sqlBuilder.append("	 	  JOIN mg.filial f																						");
		sqlBuilder.append(" 	  WHERE mg.relacionamentoGrade.id = gr.id 			 													");
		sqlBuilder.append(mgFilial);
		sqlBuilder.append("				 AND mg.id IN ( 																	");
		sqlBuilder.append(" 				  	   SELECT max(mvg.id) 																");
		sqlBuilder.append("					   FROM MovimentoEstoque mvg 													");
		sqlBuilder.append(" 				  	   WHERE mvg.dataMovimento in ( 												");
		sqlBuilder.append("										SELECT max(mveg.dataMovimento) 										");
		sqlBuilder.append("										FROM MovimentoEstoque mveg 											");
		sqlBuilder.append("										WHERE mveg.dataMovimento <= '" + dataEstoque + "'					");
		sqlBuilder.append(mvegFilial);
		sqlBuilder.append("										AND mveg.relacionamentoGrade.id = gr.id 							");
		sqlBuilder.append("										AND mveg.item.id = pro.id											");
		sqlBuilder.append("				  	  	   ) 																				");
		sqlBuilder.append(mvgFilial);
		sqlBuilder.append("				 	   AND mvg.item.id = pro.id 													 	");
		sqlBuilder.append("					   AND mvg.relacionamentoGrade.id = gr.id 											");
		sqlBuilder.append("				 ) 																						");
		sqlBuilder.append(" ) as estoqueGrade 																					");
		// @formatter:on

		return sqlBuilder;
	}

	/**
	 * The current estoqueGrade: the sum of ComplementoProduto.estoque for the product and the
	 * row's grade across the chosen filiais. When gr is null, g.id = gr.id matches nothing and the
	 * column is null.
	 */
	private StringBuilder subQueryEstoqueGradeAtual(StringBuilder whereFilial) {
		StringBuilder sqlBuilder = new StringBuilder();

		// @formatter:off
		sqlBuilder.append(" (SELECT sum(cpr.estoque) 																			");
		sqlBuilder.append("	 FROM ComplementoProduto cpr 																			");
		sqlBuilder.append("		  JOIN cpr.relacionamentoGrade g  																");
		sqlBuilder.append("		  JOIN cpr.filial f 																			");
		sqlBuilder.append("	 WHERE " + whereFilial);
		sqlBuilder.append("	 AND pro.id = cpr.produto.id 																		");
		sqlBuilder.append("	 AND g.id = gr.id ) as estoqueGrade 																");
		// @formatter:on

		return sqlBuilder;
	}

	/**
	 * The sale price branch. precoUnitario is the average price of the product in price tables
	 * marked padrao that are linked to one of the chosen filiais. precoGrade is the raw preco of
	 * the row's grade.
	 */
	private void subQueryPrecoVenda(StringBuilder sqlBuilder, StringBuilder whereFilial) {
		// @formatter:off
		sqlBuilder.append(" (SELECT avg(tpi.preco) 											");
		sqlBuilder.append("	 FROM TabelaPrecoItem tpi 										");
		sqlBuilder.append("		  JOIN tpi.tabelaPreco t									");
		sqlBuilder.append("		  LEFT JOIN t.filiais f										");
		sqlBuilder.append("  WHERE pro.id = tpi.item.id 									");
		sqlBuilder.append("	 AND t.padrao = true 											");
		sqlBuilder.append("	 AND " + whereFilial + ") as precoUnitario, 					");
		sqlBuilder.append(" gr.preco as precoGrade,		 									");
		// @formatter:on
	}

	/**
	 * The dated cost or average price, named by tipoPreco (precoCusto or precoMedio). The first
	 * subquery takes the latest movements per filial at the date for the row's grade and weights
	 * the price by stock: 10 units at 4 and 30 units at 8 give (40 + 240) / 40 = 7. When the
	 * summed stock is zero, as with 5 and -5, it uses a plain average and so avoids dividing by
	 * zero. The outer COALESCE takes the second subquery, based on current complements, when the
	 * first is null.
	 */
	private void subQueryPrecoData(StringBuilder sqlBuilder, StringBuilder whereFilial, Date dataEstoque, String tipoPreco) {
		// @formatter:off
		sqlBuilder.append(" COALESCE(										 													");
		sqlBuilder.append("		(SELECT COALESCE( 																		");
		sqlBuilder.append("					CASE COALESCE(Sum(mg.estoque), 0) 											");
		sqlBuilder.append("					WHEN 0																		");
		sqlBuilder.append("					THEN avg(mg." + tipoPreco + ")												");
		sqlBuilder.append("					ELSE (Sum(mg.estoque * mg." + tipoPreco + ") / Sum(mg.estoque))				");
		sqlBuilder.append("					END																			");
		sqlBuilder.append("				, 0)																			");
		sqlBuilder.append("		 FROM MovimentoEstoque mg 																");
		sqlBuilder.append("			  JOIN mg.filial f 																	");
		sqlBuilder.append("		 WHERE mg.relacionamentoGrade.id = gr.id 												");
		sqlBuilder.append("		 AND " + whereFilial);
		sqlBuilder.append("		 AND mg.id IN (																			");
		sqlBuilder.append("						SELECT max(mvg.id) 															");
		sqlBuilder.append("						FROM MovimentoEstoque mvg 													");
		sqlBuilder.append("						WHERE mvg.dataMovimento in (												");
		sqlBuilder.append("										SELECT max(mveg.dataMovimento) 										");
		sqlBuilder.append("										FROM MovimentoEstoque mveg 										");
		sqlBuilder.append("										WHERE mveg.dataMovimento <= '" + dataEstoque + "'" );
		sqlBuilder.append("										AND mveg.filial.id = mvg.filial.id	 							");
		sqlBuilder.append("										AND mveg.relacionamentoGrade.id = gr.id 							");
		sqlBuilder.append("										AND mveg.item.id = pro.id											");
		sqlBuilder.append("										) 																	");
		sqlBuilder.append("						AND mvg.filial.id = mg.filial.id 											");
		sqlBuilder.append(" 					AND mvg.item.id = pro.id 													");
		sqlBuilder.append("						AND mvg.relacionamentoGrade.id = gr.id 										");
		sqlBuilder.append("					)																				");
		sqlBuilder.append("		)																						");
		
		sqlBuilder.append("   ,(SELECT COALESCE( 																		");
		sqlBuilder.append("				 CASE COALESCE(Sum(cpr.estoque), 0) 											");
		sqlBuilder.append("				 WHEN 0																			");
		sqlBuilder.append("				 THEN avg(cpr." + tipoPreco + ")												");
		sqlBuilder.append("				 ELSE (Sum(cpr.estoque * cpr." + tipoPreco + ") / Sum(cpr.estoque)) 			");
		sqlBuilder.append("				 END																			");
		sqlBuilder.append("				, 0)																			");
		sqlBuilder.append(" 	FROM ComplementoProduto cpr 															");
		sqlBuilder.append("			 JOIN cpr.filial f 																	");
		sqlBuilder.append("		WHERE " + whereFilial);
		sqlBuilder.append("		AND cpr.produto.id = pro.id 															");
		sqlBuilder.append("		AND cpr.relacionamentoGrade.id = gr.id) 												");
		sqlBuilder.append(" ) as precoUnitario, 																		");
		
		sqlBuilder.append(" gr.preco as precoGrade,		 									");
		// @formatter:on
	}

	/**
	 * The current cost or average price from ComplementoProduto. precoUnitario weights tipoPreco
	 * by stock over all grades in the chosen filiais, falling back to a plain average when total
	 * stock is zero. precoGrade is the plain average of tipoPreco for the row's grade only.
	 */
	private void subQueryPrecoDataAtual(StringBuilder sqlBuilder, StringBuilder whereFilial, String tipoPreco) {
		// @formatter:off
		sqlBuilder.append(" (SELECT COALESCE( 																	");
		sqlBuilder.append("				CASE COALESCE(Sum(cpr.estoque), 0) 										");
		sqlBuilder.append("				WHEN 0																	");
		sqlBuilder.append("				THEN avg(cpr." + tipoPreco + ")											");
		sqlBuilder.append("				ELSE (Sum(cpr.estoque * cpr." + tipoPreco + ") / Sum(cpr.estoque)) 		");
		sqlBuilder.append("				END																		");
		sqlBuilder.append("			, 0)																		");
		sqlBuilder.append("	 FROM ComplementoProduto cpr 														");
		sqlBuilder.append("		  JOIN cpr.filial f 															");
		sqlBuilder.append("	 WHERE " + whereFilial);
		sqlBuilder.append("	 AND cpr.produto.id = pro.id ) as precoUnitario,									");

		sqlBuilder.append("(SELECT avg(cpr." + tipoPreco + ")										");
		sqlBuilder.append("	 FROM ComplementoProduto cpr 										");
		sqlBuilder.append("		  JOIN cpr.filial f 										");
		sqlBuilder.append("	 WHERE " + whereFilial);
		sqlBuilder.append("  AND cpr.produto.id = pro.id 										");
			sqlBuilder.append("  AND cpr.relacionamentoGrade.id = gr.id ) as precoGrade,	");
		// @formatter:on
	}

	/**
	 * The dated quantidade column. It uses the same latest-movement selection as estoqueGrade at a
	 * date, so on this path quantidade is per grade row. It ends with the trailing comma expected
	 * before the price columns.
	 */
	private StringBuilder subQueryEstoqueData(Date data, StringBuilder whereFilial, Filial[] filiais) {
		StringBuilder sqlBuilder = new StringBuilder();
		String mgFilial;
		String mvegFilial;
		String mvgFilial;

		if (filiais != null && filiais.length == 1) {
			mgFilial = new StringBuilder("AND mg.filial.id = ").append(filiais[0].getId().toString()).toString();
			mvegFilial = new StringBuilder("AND mveg.filial.id = ").append(filiais[0].getId().toString()).toString();
			mvgFilial = new StringBuilder("AND mvg.filial.id = ").append(filiais[0].getId().toString()).toString();

		} else {
			mgFilial = new StringBuilder("	 AND ").append(whereFilial)
					.append(" 				                	    ")
					.toString();

			mvegFilial = "				AND mveg.filial.id = mvg.filial.id 				   	";
			mvgFilial = "			  		AND mvg.filial.id = mg.filial.id	    ";
		}

		// @formatter:off
		sqlBuilder.append(" (SELECT sum(mg.estoque) 									");
		sqlBuilder.append("	 FROM MovimentoEstoque mg 									");
		sqlBuilder.append("			   JOIN mg.filial f									");
		sqlBuilder.append("  WHERE mg.relacionamentoGrade.id = gr.id 					");
		sqlBuilder.append(mgFilial);
		sqlBuilder.append(" AND mg.id IN ( 												");
		sqlBuilder.append(" 		  SELECT max(mvg.id) 								");
		sqlBuilder.append("			  FROM MovimentoEstoque mvg							");
		sqlBuilder.append(" 		  WHERE mvg.dataMovimento in ( 						");
		sqlBuilder.append("						SELECT max(mveg.dataMovimento) 		");
		sqlBuilder.append(" 					FROM MovimentoEstoque mveg 			");
		sqlBuilder.append("						WHERE mveg.dataMovimento <= '" + data + "'	");
		sqlBuilder.append(mvegFilial);
		sqlBuilder.append("						AND mveg.relacionamentoGrade.id = gr.id 				");
		sqlBuilder.append("						AND mveg.item.id = pro.id								");
		sqlBuilder.append("			  			) 																			");
		sqlBuilder.append(mvgFilial);
		sqlBuilder.append("			  AND mvg.item.id = pro.id 																");
		sqlBuilder.append("			  AND mvg.relacionamentoGrade.id = gr.id							");
		sqlBuilder.append(" 		  ) 																						");
		sqlBuilder.append(" ) as quantidade, 																				");
		// @formatter:on

		return sqlBuilder;
	}

	/**
	 * The current quantidade: the sum of ComplementoProduto.estoque for the product over the
	 * chosen filiais, with all grades together. The trailing comma separates it from the price
	 * columns that follow.
	 */
	private StringBuilder subQueryEstoqueAtual(StringBuilder whereFilial) {
		StringBuilder sqlBuilder = new StringBuilder();

		sqlBuilder.append(" (SELECT sum(cpr.estoque) 						");
		sqlBuilder.append("	 FROM ComplementoProduto cpr					");
		sqlBuilder.append("		  JOIN cpr.filial f							");
		sqlBuilder.append("	 WHERE " + whereFilial);
		sqlBuilder.append("	 AND cpr.produto.id = pro.id) as quantidade, 	");

		return sqlBuilder;
	}

	/**
	 * Appends five columns per filial, each introduced by a comma. They are: current stock in that
	 * filial; quantity from movements with tipoMovEstoque 64 on transfers into it with
	 * statusTransferencia 1; open purchase order quantity; latest expected delivery date; and
	 * highest precoCusto. The filial id is written into the text for the first four columns and
	 * bound as filialCusto plus the id for the cost. The order must stay in step with the indexes
	 * read for each filial.
	 */
	private void dadosEstoqueFiliais(StringBuilder sqlBuilder, ConsultaPosicaoEstoqueFilter filtro) {

		for (Filial f : filtro.getFiliais()) {
			sqlBuilder.append(" , (SELECT SUM(cpr.estoque)							");
			sqlBuilder.append("    FROM ComplementoProduto cpr							");
			sqlBuilder.append("		    JOIN cpr.filial f 							");
			sqlBuilder.append("	   WHERE f.id = " + f.getId() + " AND cpr.produto.id = pro.id )			");

			// @formatter:off
			sqlBuilder.append(", (SELECT SUM(mve.quantidade)						");
			sqlBuilder.append("   FROM MovimentoEstoque mve							");			
			sqlBuilder.append("        JOIN mve.relacaoMovimentoEstoque rme			");
			sqlBuilder.append("		   JOIN rme.transferenciaEstoqueItem tei		");
			sqlBuilder.append("		   JOIN tei.transferenciaEstoque te				");
			sqlBuilder.append("		   JOIN te.filialDestino f						");
			sqlBuilder.append("   WHERE mve.tipoMovEstoque = 64							");
			sqlBuilder.append("   AND f.id = " + f.getId());
			sqlBuilder.append("   AND mve.item.id = pro.id								");
			sqlBuilder.append("   AND te.statusTransferencia = 1)						");
			// @formatter:on

			sqlBuilder.append(" , (SELECT SUM(itoc.quantidade)						");
			// The same FROM and WHERE serve both the quantity column and the date column, so both
			// consider the same set of order items.
			parteQueryOCPosicaoEstoque(sqlBuilder, f.getId());

			sqlBuilder.append(" , (SELECT MAX(itoc.dataEntrega)						");
			parteQueryOCPosicaoEstoque(sqlBuilder, f.getId());
			
			sqlBuilder.append(" , (SELECT MAX(comp.precoCusto)						");
			sqlBuilder.append("    FROM ComplementoProduto comp						");
			sqlBuilder.append("    Where comp.produto.id = pro.id AND comp.filial.id = :filialCusto" + f.getId() + ")	");
		}
	}

	/**
	 * The shared tail of the purchase order subqueries. It selects order items of this product
	 * placed by the given filial whose grade shows no quantity on entry notes linked to the same
	 * order. An item with any received quantity is left out entirely, so 10 ordered and 4 received
	 * adds nothing. It also closes the subquery's parenthesis.
	 */
	private void parteQueryOCPosicaoEstoque(StringBuilder sqlBuilder, Long filialId) {
		sqlBuilder.append("    FROM OrdemCompra oc							    ");
		sqlBuilder.append(" 	 INNER JOIN oc.itensOrdemCompra itoc    	");
		sqlBuilder.append(" 	 INNER JOIN itoc.item it                  	");
		sqlBuilder.append(" 	 LEFT JOIN itoc.grade grd                 	");
		sqlBuilder.append(" 	 INNER JOIN oc.filial filOc               	");
		sqlBuilder.append("    WHERE it.id = pro.id	  						");
		sqlBuilder.append("    AND (SELECT COALESCE(SUM(itn.quantidade),0) 	");
		sqlBuilder.append("   		FROM ItemNota itn							");
		sqlBuilder.append("   			INNER JOIN itn.nota df					");
		sqlBuilder.append("   			INNER JOIN itn.item itm					");
		sqlBuilder.append("   			LEFT JOIN itn.grade itngrd				");
		sqlBuilder.append("   		WHERE itm.id = it.id						");
		sqlBuilder.append("   		AND itngrd.id = grd.id						");		
		sqlBuilder.append("   		 AND df.id in 								");
		sqlBuilder.append("   			(SELECT de.id FROM DocumentoEntrada de		");
		sqlBuilder.append("   				INNER JOIN de.ordemCompra deoc			");
		sqlBuilder.append("   			 WHERE deoc.id = oc.id)						");
		sqlBuilder.append("   		) = 0					  		");
		sqlBuilder.append("    AND filOc.id = " + filialId + " )						");
	}

	/**
	 * Chooses the source of the two price columns. The daily cost and average types use current
	 * complement values when the date equals today, and the movement snapshot otherwise. VENDA
	 * uses price tables. Current cost or average, or a daily type on the ATUAL period, uses
	 * current values. Everything else, such as CUSTO_DIA with POR_DATA but no date, falls back to
	 * current precoCusto. tipoPreco must not be null.
	 */
	private void subQuerysPreco(ConsultaPosicaoEstoqueFilter filtro, Boolean isEstoqueData, StringBuilder sqlBuilder,
			StringBuilder whereFilial) {
		// Inicio - SELECT
		// Subquery para trazer o preço (preco médio ou custo do dia) na data passada pelo usuário.
		// Caso na data indicada não seja achado preço, será buscado o custo do produto.
		if (filtro.getTipoPreco().equals(TipoPrecoEstoque.CUSTO_DIA) && isEstoqueData) {

			if (filtro.getDataEstoque().compareTo(DateUtil.somenteData(new Date())) == 0) {
				subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoCusto");
			} else {
				subQueryPrecoData(sqlBuilder, whereFilial, filtro.getDataEstoque(), "precoCusto");
			}
		} else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.MEDIO_DIA) && isEstoqueData) {

			if (filtro.getDataEstoque().compareTo(DateUtil.somenteData(new Date())) == 0) {
				subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoMedio");
			} else {
				subQueryPrecoData(sqlBuilder, whereFilial, filtro.getDataEstoque(), "precoMedio");
			}
		} else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.VENDA)) {
			subQueryPrecoVenda(sqlBuilder, whereFilial);

			// Subquery para trazer o custo atual
		} else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.CUSTO_ATUAL) ||
				(filtro.getTipoPreco().equals(TipoPrecoEstoque.CUSTO_DIA) &&
						filtro.getPeriodoEstoque().equals(PeriodoPosicaoEstoque.ATUAL))) {

			subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoCusto");

			// Subquery para trazer o preço médio atual
		} else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.MEDIO_ATUAL) ||
				(filtro.getTipoPreco().equals(TipoPrecoEstoque.MEDIO_DIA) &&
						filtro.getPeriodoEstoque().equals(PeriodoPosicaoEstoque.ATUAL))) {

			subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoMedio");
		} else {
			subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoCusto");
		}
		// Fim - SELECT
	}

	/**
	 * The dated path needs both the POR_DATA period and a date; POR_DATA without a date falls back
	 * to current stock. getPeriodoEstoque must not be null.
	 */
	private Boolean isEstoqueData(ConsultaPosicaoEstoqueFilter filtro) {
		if (filtro.getPeriodoEstoque().equals(PeriodoPosicaoEstoque.POR_DATA) && filtro.getDataEstoque() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Builds the shared filial condition on the alias f. Filiais with ids 3 and 7 give ( f.id = 3
	 * or f.id = 7 ), and the parentheses keep the or from mixing with the AND around it. Callers
	 * need at least one filial, because an empty array leaves empty parentheses.
	 */
	private StringBuilder whereFilial(ConsultaPosicaoEstoqueFilter filtro) {

		StringBuilder whereFilial = new StringBuilder();
		for (Filial f : filtro.getFiliais()) {

			if (whereFilial.length() > 0) {
				whereFilial.append(" or ");
			}
			whereFilial.append(" f.id = " + f.getId());
		}
		whereFilial = new StringBuilder().append(" ( ").append(whereFilial).append(" ) ");

		return whereFilial;
	}

	/**
	 * Lists one row per ComplementoProduto of the chosen filial, with product, unit, grade and
	 * stock limits, filled into EstoqueMinMaxAuxiliar by alias. Inner joins leave out complements
	 * without a grade and products without a unit. The condition estoqueMaximo != 0 is always
	 * added, so the WHERE clause is never empty.
	 */
	@Override
	public List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filtro) {

		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT prod.codigo as codigo,								");
		hqlString.append("		 prod.descricao as descricao,						");
		hqlString.append("		 unid.unidade as unidade,							");
		hqlString.append("		 relGrade.descricao as descricaoGrade,				");
		hqlString.append("		 comp.estoque as estoqueAtual,						");
		hqlString.append("		 comp.estoqueMinimo as estoqueMin,					");
		hqlString.append("		 comp.estoqueMaximo as estoqueMax					");
		hqlString.append("	FROM ComplementoProduto comp							");
		hqlString.append("	JOIN comp.produto prod									");
		hqlString.append("	JOIN comp.relacionamentoGrade relGrade					");
		hqlString.append("	JOIN prod.unidade unidItem								");
		hqlString.append("	JOIN unidItem.unidade unid								");
		hqlString.append("	LEFT JOIN prod.ranking rnk								");
		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igual("comp.filial", filtro.getFilial())
				.dentre("prod.grupo", filtro.getGrupos())
				.dentre("prod.subGrupo", filtro.getSubGrupos())
				.dentre("prod.familia", filtro.getFamilias())
				.dentre("prod.fabricante", filtro.getFabricantes())
				.dentre("prod.marca", filtro.getMarcas())
				.dentre("rnk.tipo", filtro.getClassificacoesABC());

		// Supplier filtering goes through RelacionamentoFornecedor, so any linked supplier counts,
		// not only the main one. The nested builder's parameters travel with its HQL into the
		// outer builder.
		if (filtro.getFornecedores() != null && filtro.getFornecedores().length > 0) {
			AtsHqlBuilder hqlTemp = new AtsHqlBuilder();
			hqlTemp.dentre("relFor.fornecedor", filtro.getFornecedores());
			hql.adicionaHQL(new StringBuilder("prod.id IN (SELECT relFor.produto.id FROM "
					+ "RelacionamentoFornecedor relFor WHERE ")
							.append(hqlTemp.toHQL()).append(")")
							.toString(),
					hqlTemp.getParams());
		}
		if (filtro.getConsiderar() == SugestaoCompraTipoItem.MATERIA_PRIMA) {
			hql.adicionaHQL("prod.id IN (SELECT mat.id FROM MateriaPrima mat)", null);
		} else if (filtro.getConsiderar() == SugestaoCompraTipoItem.PRODUTO_ACABADO) {
			hql.adicionaHQL("prod.id IN (SELECT acab.id FROM Acabado acab)", null);
		}
		// ABAIXO_IGUAL_MINIMO and ACIMA_IGUAL_MAXIMO add a bound check. Other values, such as
		// AMBOS, keep both sides, and AMBOS also orders rows by the gap below.
		if (filtro.getEstoque() == SugestaoCompraEstoque.ABAIXO_IGUAL_MINIMO) {
			hql.adicionaHQL("comp.estoque <= comp.estoqueMinimo", null);
		} else if (filtro.getEstoque() == SugestaoCompraEstoque.ACIMA_IGUAL_MAXIMO) {
			hql.adicionaHQL("comp.estoque >= comp.estoqueMaximo", null);
		}
		hql.adicionaHQL("comp.estoqueMaximo != 0", null);
		hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());

		// Ordenando pelo tipo de ordenação.
		String ordenacao = "";
		if (filtro.getOrdenacao() != null) {
			// Only the four listed orderings set a column; any other value leaves the string
			// empty.
			switch (filtro.getOrdenacao()) {
			case CODIGO:
				ordenacao = "prod.codigo";
				break;
			case DESCRICAO:
				ordenacao = "prod.descricao";
				break;
			case REFERENCIA:
				ordenacao = "prod.referencia";
				break;
			case REFERENCIA_FABRICANTE:
				ordenacao = "prod.referenciaFabricante";
				break;
			}
		}

		// Sub-ordenando pela diferença entre o estoque atual e o mínimo
		if (filtro.getEstoque() == SugestaoCompraEstoque.AMBOS) {
			// For AMBOS, the gap between stock and minimum is added as a further key. CODIGO with
			// AMBOS gives prod.codigo,(comp.estoque - comp.estoqueMinimo) ASC, and AMBOS alone
			// orders by the gap. With neither, rows are ordered by prod.id.
			ordenacao += ordenacao.length() > 0 ? "," : "";
			ordenacao += "(comp.estoque - comp.estoqueMinimo) ASC";
		}
		hqlString.append(" ORDER BY ").append(NullUtil.isEmpty(ordenacao) ? "prod.id" : ordenacao);

		// Gerando a query
		Query query = getSessao().createQuery(hqlString.toString())
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(new AliasToBeanResultTransformer(EstoqueMinMaxAuxiliar.class));

		// Aplicando os parametros
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		// Retornando
		return query.list();
	}

	/**
	 * Builds purchase suggestion rows, one per ComplementoProduto and grade of the chosen filial.
	 * Besides product data, it computes the last entry price, the open purchase order quantity,
	 * and one sales column per month of getPeriodoVendas. The rows are then read by position into
	 * SugestaoCompraAuxiliar, with dimension ids and names paired in the grouping map and monthly
	 * values stored in vendaPeriodo.
	 */
	@Override
	public List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filtro) {

		// Montando a query principal que retorna os registros
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT prod.codigo as codigo,															");
		hqlString.append("		prod.descricao as descricao,													");
		hqlString.append("		COALESCE(prod.usaGrade, FALSE) as usaGrade,										");
		hqlString.append("		unid.unidade as unidade,														");
		// decimaisUnidade is returned only for units that allow fractional quantities; otherwise
		// the column is null.
		hqlString.append("		(CASE unid.permiteQtdeFracionada WHEN TRUE 										");
		hqlString.append("			THEN unid.decimaisUnidade ELSE NULL END) as decimaisUnidade,				");
		hqlString.append("		comp.estoque as estoqueAtual,													");
		// ultimaEntrada is the highest item price on the entry note with the largest id that
		// contains this product and grade, or 0.0 when there is none.
		hqlString.append("		(SELECT COALESCE(MAX(itn.preco),0.0) FROM NotaEntradaMercadoria ne				");
		hqlString.append("			LEFT JOIN ne.itens itn														");
		hqlString.append("		 WHERE itn.item.id = prod.id AND itn.grade.id = relGrade.id						");
		hqlString.append("		 AND ne.id = (SELECT MAX(neSub.id) FROM NotaEntradaMercadoria neSub 			");
		hqlString.append("						LEFT JOIN neSub.itens itnSub												");
		hqlString.append(" 						  WHERE itnSub.item = itn.item AND itnSub.grade = itn.grade)				");
		hqlString.append("		) as ultimaEntrada,																");
		// quantidadeOC sums, over the purchase order items of this product and grade, the ordered
		// quantity minus what entry notes linked to the same order received. The amount is zero
		// when more was received than ordered. Example: 10 ordered and 4 received adds 6; 10
		// ordered and 12 received adds 0.
		hqlString.append("		(SELECT COALESCE(SUM(																");
		hqlString.append("			CASE WHEN (SELECT COALESCE(SUM(itn.quantidade),0) FROM ItemNota itn			");
		hqlString.append("						JOIN itn.nota as df	WHERE itn.item = ioc.item						");
		hqlString.append("							AND itn.grade = ioc.grade					 					");
		hqlString.append("							AND df.id in (SELECT id FROM DocumentoEntrada de				");
		hqlString.append("											WHERE de.ordemCompra.id = oc.id						");
		hqlString.append("					  )) > ioc.quantidade												");
		hqlString.append("			THEN 0.0 ELSE (ioc.quantidade - 												");
		hqlString.append("				(SELECT COALESCE(SUM(itn.quantidade),0) FROM ItemNota itn					");
		hqlString.append("						JOIN itn.nota as df	WHERE itn.item = ioc.item						");
		hqlString.append("							AND itn.grade = ioc.grade					 					");
		hqlString.append("							AND df.id in (SELECT id FROM DocumentoEntrada de				");
		hqlString.append("											WHERE de.ordemCompra.id = oc.id						");
		hqlString.append("				)))																			");
		hqlString.append("			END																				");
		hqlString.append("			),0.0)                                                    						");
		hqlString.append("			FROM ItemOrdemCompra ioc                                            			");
		hqlString.append("			JOIN ioc.ordemCompra as oc                                          			");
		hqlString.append("			JOIN ioc.item as item                                               			");
		hqlString.append("			JOIn ioc.grade as grade                                             			");
		hqlString.append("			WHERE item.id = prod.id AND grade.id = relGrade.id                          	");
		hqlString.append("		) as quantidadeOC,								                               	");
		hqlString.append(" 		relGrade.id as chaveGrade,              	          						").append(
				"																		");
		hqlString.append(" 		relGrade.descricao as descricaoGrade,                			        	").append(
				"																		");
		hqlString.append(" 		fabric.id as fabricanteChave,									                ")
				.append(
						"																		");
		hqlString.append(" 		fabric.nome as fabricanteNome,									                ")
				.append(
						"																		");
		hqlString.append(" 		familia.id as familiaChave,						                                ")
				.append(
						"																		");
		hqlString.append(" 		familia.nome as familiaNome,									                ")
				.append(
						"																		");
		hqlString.append(" 		forne.id as fornecedorChave,                            	    		    ")
				.append(
						"																		");
		hqlString.append(" 		forne.nome as fornecedorNome,									                ")
				.append(
						"																		");
		hqlString.append(" 		grupo.id as grupoChave,					                                        ")
				.append(
						"																		");
		hqlString.append(" 		grupo.nome as grupoNome,                            	            	    ")
				.append(
						"																		");
		hqlString.append(" 		marca.id as marcaChave,                            	              		    ")
				.append(
						"																		");
		hqlString.append(" 		marca.nome as marcaNome		                            	              		")
				.append(
						"																		");
		// Adds one sales column per month, in the order of getPeriodoVendas, which the reading
		// loop relies on. With considerarTodasSaidas, the column sums movements of the product and
		// grade with tipoMovEstoque of 51 or higher in that month. Otherwise it sums item
		// quantities of DoctoPedidoDevolucao documents dated in that month. The year and month are
		// written into the text.
		for (AnoMes anoMes : filtro.getPeriodoVendas()) {

			if (filtro.getConsiderarTodasSaidas()) {
				hqlString.append(" ,(SELECT COALESCE(SUM(mov.quantidade), 0) FROM MovimentoEstoque mov ");
				hqlString.append(" WHERE EXTRACT(YEAR FROM mov.dataMovimento) = ").append(anoMes.getAno());
				hqlString.append("	AND EXTRACT(MONTH FROM mov.dataMovimento) = ").append(anoMes.getMes());
				hqlString.append("	AND mov.item.id = prod.id AND mov.relacionamentoGrade.id = relGrade.id ");
				hqlString.append("	AND mov.tipoMovEstoque >= 51 ) ");
			} else {
				hqlString.append(",(SELECT COALESCE(SUM(pedI.quantidade), 0) FROM DoctoPedidoDevolucao docto");
				hqlString.append("	LEFT JOIN docto.itens pedI										");
				hqlString.append(" WHERE EXTRACT(YEAR FROM docto.dataPedido) = ").append(anoMes.getAno());
				hqlString.append("	AND EXTRACT(MONTH FROM docto.dataPedido) = ").append(anoMes.getMes());
				hqlString.append("	AND pedI.item.id = prod.id AND pedI.grade.id = relGrade.id	)			");
			}
		}
		hqlString.append("	FROM ComplementoProduto comp													");
		hqlString.append("	JOIN comp.relacionamentoGrade as relGrade                                       ").append(
				"																		");
		hqlString.append("	JOIN comp.produto prod													       ").append(
				"																		");
		hqlString.append("	LEFT JOIN prod.fabricante fabric									               ").append(
				"																		");
		hqlString.append("	LEFT JOIN prod.familia familia												       ").append(
				"																		");
		hqlString.append("	LEFT JOIN prod.grupo grupo						                              	       ").append(
				"																		");
		hqlString.append("	LEFT JOIN prod.marca marca											            ").append(
				"																		");

		hqlString.append("	LEFT JOIN prod.unidade unidItem														");
		hqlString.append("	LEFT JOIN unidItem.unidade unid											    	");
		hqlString.append("	LEFT JOIN prod.ranking rnk												    	");
		hqlString.append("	LEFT JOIN prod.fornecedorPrincipal forne								    	");

		// Montando o HQL com os filtros:
		AtsHqlBuilder hql = new AtsHqlBuilder();
		// Here group, family, manufacturer and brand are compared through their join aliases,
		// while subgroup uses the product path.
		hql.igual("comp.filial", filtro.getFilial())
				.dentre("grupo", filtro.getGrupos())
				.dentre("prod.subGrupo", filtro.getSubGrupos())
				.dentre("familia", filtro.getFamilias())
				.dentre("fabric", filtro.getFabricantes())
				.dentre("marca", filtro.getMarcas())
				.dentre("rnk.tipo", filtro.getClassificacoesABC());

		if (filtro.getFornecedores() != null && filtro.getFornecedores().length > 0) {
			AtsHqlBuilder hqlTemp = new AtsHqlBuilder();
			hqlTemp.dentre("relFor.fornecedor", filtro.getFornecedores());
			hql.adicionaHQL(new StringBuilder("prod.id IN (SELECT relFor.produto.id FROM "
					+ "RelacionamentoFornecedor relFor WHERE ")
							.append(hqlTemp.toHQL()).append(")")
							.toString(),
					hqlTemp.getParams());
		}

		if (filtro.getConsiderar() == SugestaoCompraTipoItem.MATERIA_PRIMA) {
			hql.adicionaHQL("prod.id IN (SELECT mat.id FROM MateriaPrima mat)", null);
		} else if (filtro.getConsiderar() == SugestaoCompraTipoItem.PRODUTO_ACABADO) {
			hql.adicionaHQL("prod.id IN (SELECT acab.id FROM Acabado acab)", null);
		}

		// Optionally keeps only complements at or below their minimum.
		if (NullUtil.booleanNotNull(filtro.getSomenteEstoqueMinimo())) {
			hql.adicionaHQL("comp.estoque <= comp.estoqueMinimo", null);
		}

		// Keeps only complements that have a nonzero minimum or maximum configured.
		StringBuilder hqlEstoque = new StringBuilder();
		hqlEstoque.append("comp.id IN (SELECT subCp.id FROM ComplementoProduto subCp WHERE		\n");
		hqlEstoque.append("		subCp.estoqueMaximo != 0 OR		\n");
		hqlEstoque.append("		subCp.estoqueMinimo != 0 )		\n");
		hql.adicionaHQL(hqlEstoque.toString(), null);
		// Limits the result to products that have ever had qualifying movements or order items,
		// whatever months were chosen, so a product with no such history is not suggested.
		if (filtro.getConsiderarTodasSaidas()) {
			hql.adicionaHQL("prod.id IN (SELECT mov.item.id FROM MovimentoEstoque mov WHERE mov.tipoMovEstoque >= 51 GROUP BY mov.item.id)", null);
		} else {
			hql.adicionaHQL("prod.id IN (SELECT pedItem.item.id FROM PedidoItem pedItem GROUP BY pedItem.item.id)", null);
		}
		hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());

		// Ordenando pelo tipo de ordenação.
		String ordenacao = null;
		if (filtro.getOrdenacao() != null) {
			switch (filtro.getOrdenacao()) {
			case CODIGO:
				ordenacao = "prod.codigo";
				break;
			case DESCRICAO:
				ordenacao = "prod.descricao";
				break;
			case REFERENCIA:
				ordenacao = "prod.referencia";
				break;
			case REFERENCIA_FABRICANTE:
				ordenacao = "prod.referenciaFabricante";
				break;
			}
		}

		hqlString.append(" ORDER BY ").append(NullUtil.isEmpty(ordenacao) ? "prod.id" : ordenacao);

		// Gerando a query
		Query query = getSessao().createQuery(hqlString.toString());

		// Aplicando os parametros
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		// Retornando
		List<Object[]> list = query.list();
		List<SugestaoCompraAuxiliar> retorno = new LinkedList<>();
		for (Object[] row : NullUtil.listNotNull(list)) {

			// Each row is read with a running column index, so the setters must follow the SELECT
			// order exactly. In the ChaveValorImpl calls, Java evaluates arguments left to right,
			// so the id is read before the name.
			int coluna = 0;

			SugestaoCompraAuxiliar aux = new SugestaoCompraAuxiliar();
			aux.setCodigo((String) row[coluna++]);
			aux.setDescricao((String) row[coluna++]);
			aux.setUsaGrade((Boolean) row[coluna++]);
			aux.setUnidade((String) row[coluna++]);
			aux.setDecimaisUnidade((DecimaisUnidade) row[coluna++]);
			aux.setEstoqueAtual((Double) row[coluna++]);
			aux.setUltimaEntrada((BigDecimal) row[coluna++]);
			aux.setQuantidadeOC((Double) row[coluna++]);
			aux.setChaveGrade((Long) row[coluna++]);
			aux.setDescricaoGrade((String) row[coluna++]);
			aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.FABRICANTE, new ChaveValorImpl(row[coluna++],(String) row[coluna++]));
			aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.FAMILIA, new ChaveValorImpl(row[coluna++],(String) row[coluna++]));
			aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.FORNECEDOR, new ChaveValorImpl(row[coluna++],(String) row[coluna++]));
			aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.GRUPO, new ChaveValorImpl(row[coluna++],(String) row[coluna++]));
			aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.MARCA, new ChaveValorImpl(row[coluna++],(String) row[coluna++]));

			// The ten fixed columns and the five id and name pairs put the first month at index
			// 20; index i maps to month i - 20 in getPeriodoVendas. With two months, indexes 20
			// and 21 fill the first and second. Values are added to any existing entry, so a month
			// listed twice accumulates both columns.
			for (int i = coluna; i < row.length; i++) {
				AnoMes anoMes = filtro.getPeriodoVendas().get(i - coluna);
				Double vendaAtual = NullUtil.doubleNotNull(aux.getVendaPeriodo().get(anoMes));
				aux.getVendaPeriodo().put(anoMes, vendaAtual + ((Double) row[i]));
			}

			retorno.add(aux);
		}
		return retorno;
	}

	/**
	 * Lists products for the collector export, ordered by descricao. The inner join on grupo
	 * leaves out products without a group, and the optional filters apply only when set.
	 * Serial-controlled products are excluded: usaSerial must be null or false.
	 */
	@Override
	public List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro) {
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT pojo 										");
		sql.append("	FROM Produto pojo								");
		sql.append(" 		INNER JOIN pojo.grupo gru					");
		sql.append(" 		LEFT JOIN pojo.subGrupo subGrup				");
		sql.append(" 		LEFT JOIN pojo.fabricante fabr				");
		sql.append(" 		LEFT JOIN pojo.localizacaoPrincipal loc		");

		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igualOpcional("gru", filtro.getGrupo())
				.igualOpcional("fabr", filtro.getFabricante())
				.igualOpcional("subGrup", filtro.getSubGrupo())
				.igualOpcional("loc", filtro.getLocalizacao())
				.disjuncao().nulo("usaSerial").igual("usaSerial", false);

		if (!NullUtil.stringNotNull(hql.toHQL()).isEmpty()) {
			sql.append(" WHERE ").append(hql.toHQL());
		}
		sql.append(" ORDER BY pojo.descricao ");

		Query query = getSessao().createQuery(sql.toString());
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		return query.list();
	}

	/**
	 * Checks for another product with the same referenciaFabricante and the same main supplier;
	 * diferenteOpcional on id leaves out the product's own id.
	 */
	@Override
	public boolean isReferenciaFabricanteRepetida(Pojo pojo) {

		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.conjuncao()
				.igual("referenciaFabricante", pojo.getReferenciaFabricante())
				.igual("fornecedorPrincipal", pojo.getFornecedorPrincipal())
				.diferenteOpcional("id", pojo.getId());

		return verificaExistencia(criterion.criterios());
	}

	/**
	 * Lists the products of the persistent class that use the given perfilGrade.
	 */
	@Override
	public List<Pojo> buscaProdutosPorPerfilGrade(PerfilGrade perfilGrade) {

		Criteria cri = criaCriterio();

		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.igual("perfilGrade", perfilGrade);

		cri.add(criterion.criterio());

		return cri.list();
	}

	/**
	 * Returns a lazy paginator over serial-controlled products, minus the given items. No query
	 * runs here. Each page() call executes the HQL with its own offset and size, and each size()
	 * call runs the count query again. The filter builder is built once, and its parameters are
	 * bound again for every page.
	 */
	@Override
	public Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(
			Collection<Item> itensADesconsiderar, int posicaoInicial, int tamanhoPagina) {

		AtsHqlBuilder filtros = filtroProdutosADesconsiderar(itensADesconsiderar);

		// The anonymous class reads this copy in size(), so the count and the pages are built from
		// the same exclusion list.
		final Collection<Item> itensParaDesconsiderar = NullUtil.collectionNotNull(itensADesconsiderar);

		final StringBuilder hql = new StringBuilder()
				.append(" Select prod ")
				.append(" From Produto prod ")
				.append(" Where ")
				.append(filtros.toHQL());

		return new Paginator<Pojo>() {

			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				return listaItens(hql, filtros, posicaoInicial, tamanhoPagina).iterator();
			}

			@Override
			public int size() {
				return NullUtil.longNotNull(retornaTotalProdutosQueUsaSerial(itensParaDesconsiderar)).intValue();
			}
		};
	}

	/**
	 * Counts the same set that the paginator pages through, by applying the same filter in a count
	 * query; the result is read through NullUtil.longNotNull.
	 */
	@Override
	public Long retornaTotalProdutosQueUsaSerial(Collection<Item> itensADesconsiderar) {

		AtsHqlBuilder filtro = filtroProdutosADesconsiderar(itensADesconsiderar);

		StringBuilder hql = new StringBuilder()
				.append(" Select count(prod.id) ")
				.append(" From Produto prod     ")
				.append(" Where ")
				.append(filtro.toHQL());

		Query query = getSessao().createQuery(hql.toString());

		preencheParametros(query, filtro.getParams());

		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Uses native SQL over the modeloaplicado and aplicabilidade tables to list the brand, model
	 * and year range applied to this product. The year columns must not be null, since toString is
	 * called on them.
	 */
	@Override
	public List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Produto produto) {

		StringBuilder sqlNativo = new StringBuilder();

		sqlNativo.append(" select mrc.nome as marca, mod.nome as modelo, ma.anoinicial as anoinicial, ma.anofinal as anofinal ")
				.append(" from modeloaplicado ma ")
				.append(" inner join aplicabilidade_modeloaplicado maap on ma.id = maap.modelosaplicados_id ")
				.append(" inner join aplicabilidade apl on apl.id = maap.aplicabilidade_id ")
				.append(" inner join marca mrc on ma.marca_id = mrc.id ")
				.append(" inner join modelo mod on ma.modelo_id = mod.id ")
				.append(" where apl.item_id = :idProduto ");

		Query query = getSessao().createSQLQuery(sqlNativo.toString());
		query.setParameter("idProduto", produto.getId());

		List<Object[]> result = query.list();
		ArrayList<ModeloAplicabilidadeAux> retornoFunc = new ArrayList<>();

		for (Object[] linha : NullUtil.listNotNull(result)) {
			ModeloAplicabilidadeAux modelo = new ModeloAplicabilidadeAux();

			modelo.setNomeMarca((String) linha[0]);
			modelo.setNomeModelo((String) linha[1]);
			modelo.setAnoInicial(linha[2].toString());
			modelo.setAnoFinal(linha[3].toString());

			retornoFunc.add(modelo);
		}

		return retornoFunc;
	}

	/**
	 * Runs one page of the HQL. The offset is always set, while a page size of zero or less
	 * returns every row from the offset on. Manual flush mode keeps this read from flushing
	 * pending session changes.
	 */
	private List<Pojo> listaItens(StringBuilder hql, AtsHqlBuilder filtros, int posicaoInicial, int tamanhoPagina) {

		Query query = getSessao().createQuery(hql.toString());
		query.setFirstResult(posicaoInicial);

		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		query.setFlushMode(FlushMode.MANUAL);
		preencheParametros(query, filtros.getParams());
		return NullUtil.listNotNull(query.list());
	}

	/**
	 * The common filter for the serial queries: a diferente condition on prod with the given
	 * items, then a conjunction requiring usaSerial to be not null and true.
	 */
	private AtsHqlBuilder filtroProdutosADesconsiderar(Collection<Item> itensADesconsiderar) {
		AtsHqlBuilder filtro = new AtsHqlBuilder();
		filtro.diferente("prod", itensADesconsiderar)
				.conjuncao()
				.naoNulo("usaSerial")
				.igual("usaSerial", true);
		return filtro;
	}

	/**
	 * Binds every collected parameter by name; a null map binds nothing.
	 */
	private void preencheParametros(Query query, Map<String, Object> params) {
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}

	/**
	 * Returns one flat row of tax data per product, ordered by codigo and filled into DadosProduto
	 * by alias. Left joins keep products that lack any of the related records, leaving those
	 * columns null.
	 */
	@Override
	public List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT pojo.id as idProduto,								")
				.append("		pojo.codigo as codigo, 								")
				.append("		pojo.descricao as descricao, 						")
				.append("		unid.unidade as unidade,			 				")
				.append("		grup.nome as grupo,									")
				.append("		subGrup.nome as subgrupo,							")
				.append("		fab.nome as fabricante,								")
				.append("		cstIcms.codigoCST as cst,							")
				.append("		csosn.codigoCSOSN as csosn,							")
				.append("		cest.codigo as cest,								")
				.append("		enq.codigo as enqIPI,								")
				.append("		clasFisc.codigoNcm as classFisc,					")
				.append("		imp.descricao as imposto,							")
				.append("		imp.cstIPI as cstIPI								")
				.append("	FROM Produto pojo										")
				.append("	left join pojo.imposto imp								")
				.append("	left join pojo.unidade unidIt							")
				.append("   left join unidIt.unidade unid             		        ")
				.append("	left join pojo.grupo grup								")
				.append("	left join pojo.subGrupo subGrup							")
				.append("	left join pojo.fabricante fab							")
				.append("	left join pojo.imposto imp								")
				.append("	left join imp.cst cstIcms								")
				.append("	left join imp.csosn csosn								")
				.append("	left join pojo.cest cest								")
				.append("	left join pojo.enquadramentoIPI enq						")
				.append("	left join pojo.classificacaoFiscal clasFisc				");

		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.dentre("pojo.grupo", filtro.getGrupos())
				.dentre("pojo.subGrupo", filtro.getSubGrupos())
				.dentre("pojo.classificacaoFiscal", filtro.getClassificacoes())
				.dentre("pojo.fabricante", filtro.getFabricantes());

		// Each tax attribute filter works in four ways. DIFERENTE with no value keeps products
		// that have one. DIFERENTE with a value keeps products whose value differs or is missing.
		// IGUAL with no value keeps products without one, and IGUAL with a value keeps exact
		// matches. Example: DIFERENTE with enquadramento 5 keeps products with 7 and products with
		// none.
		if (filtro.getTipoFiltroEnqIPI() != null) {
			if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.DIFERENTE && filtro.getEnqIPI() == null) {
				hqlBuilder.naoNulo("enq");
			} else if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.DIFERENTE && filtro.getEnqIPI() != null) {
				hqlBuilder.disjuncao()
						.diferente("enq.id", filtro.getEnqIPI().getId())
						.nulo("enq.id");
			} else if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.IGUAL && filtro.getEnqIPI() == null) {
				hqlBuilder.nulo("enq");
			} else if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.IGUAL && filtro.getEnqIPI() != null) {
				hqlBuilder.igual("enq", filtro.getEnqIPI());
			}
		}

		// The same four-way rule, applied to cest.
		if (filtro.getTipoFiltroCest() != null) {
			if (filtro.getTipoFiltroCest() == DiferenteIgual.DIFERENTE && filtro.getCest() == null) {
				hqlBuilder.naoNulo("cest");
			} else if (filtro.getTipoFiltroCest() == DiferenteIgual.DIFERENTE && filtro.getCest() != null) {
				hqlBuilder.disjuncao()
						.diferente("cest.id", filtro.getCest().getId())
						.nulo("cest.id");
			} else if (filtro.getTipoFiltroCest() == DiferenteIgual.IGUAL && filtro.getCest() == null) {
				hqlBuilder.nulo("cest");
			} else if (filtro.getTipoFiltroCest() == DiferenteIgual.IGUAL && filtro.getCest() != null) {
				hqlBuilder.igual("cest", filtro.getCest());
			}
		}

		// The same four-way rule, applied to the ICMS CST joined through imposto.
		if (filtro.getTipoFiltroCstIcms() != null) {
			if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.DIFERENTE && filtro.getCstIcms() == null) {
				hqlBuilder.naoNulo("cstIcms");
			} else if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.DIFERENTE && filtro.getCstIcms() != null) {
				hqlBuilder.disjuncao()
						.diferente("cstIcms.id", filtro.getCstIcms().getId())
						.nulo("cstIcms.id");
			} else if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.IGUAL && filtro.getCstIcms() == null) {
				hqlBuilder.nulo("cstIcms");
			} else if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.IGUAL && filtro.getCstIcms() != null) {
				hqlBuilder.igual("cstIcms", filtro.getCstIcms());
			}
		}

		// The same four-way rule, applied to csosn joined through imposto.
		if (filtro.getTipoFiltroCsosn() != null) {
			if (filtro.getTipoFiltroCsosn() == DiferenteIgual.DIFERENTE && filtro.getCsosn() == null) {
				hqlBuilder.naoNulo("csosn");
			} else if (filtro.getTipoFiltroCsosn() == DiferenteIgual.DIFERENTE && filtro.getCsosn() != null) {
				hqlBuilder.disjuncao()
						.diferente("csosn.id", filtro.getCsosn().getId())
						.nulo("csosn.id");
			} else if (filtro.getTipoFiltroCsosn() == DiferenteIgual.IGUAL && filtro.getCsosn() == null) {
				hqlBuilder.nulo("csosn");
			} else if (filtro.getTipoFiltroCsosn() == DiferenteIgual.IGUAL && filtro.getCsosn() != null) {
				hqlBuilder.igual("csosn", filtro.getCsosn());
			}
		}

		// WHERE is written only when some filter added a condition.
		if (!hqlBuilder.vazio()) {
			hql.append(" WHERE ").append(hqlBuilder.toHQL());
		}
		hql.append(" ORDER BY pojo.codigo");

		Query query = getSessao().createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(DadosProduto.class));
		for (String key : hqlBuilder.getParams().keySet()) {
			query.setParameter(key, hqlBuilder.getParams().get(key));
		}

		return query.list();
	}

	/**
	 * A quick search returning at most ten active, unblocked products whose codigo, descricao,
	 * referencia or referenciaFabricante matches the text through textoSemelhante. Unlike the
	 * other queries here, bloqueado must be exactly false, so products whose bloqueado is null are
	 * not returned. There is no ordering, so which ten come back depends on the database.
	 */
	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String valor) {
		Criteria crit = getSessao().createCriteria(getPersistentClass(), "pojo");

		AtsCriterionFactory crits = new AtsCriterionFactory()
				.disjuncao()
				.textoSemelhante("pojo.codigo", valor)
				.textoSemelhante("pojo.descricao", valor)
				.textoSemelhante("pojo.referencia", valor)
				.textoSemelhante("pojo.referenciaFabricante", valor);

		crit.add(crits.criterio())
				.add(Restrictions.eq("pojo.ativo", true))
				.add(Restrictions.eq("pojo.bloqueado", false))
				.setMaxResults(10)
				.setProjection(Projections.projectionList()
						.add(Projections.property("id"))
						.add(Projections.property("codigo"))
						.add(Projections.property("descricao")))
				.setResultTransformer(new BasicTransformerAdapter() {

					private static final long serialVersionUID = -5946965950452080173L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// Each tuple becomes a pair of id and codigo - descricao: id 42 with
						// codigo A1 and descricao Bolt gives (42, A1 - Bolt).
						ChaveValorImpl<Long, String> chaveValor = new ChaveValorImpl<>();
						chaveValor.setChave((Long) tuple[0]);
						chaveValor.setValor(tuple[1] + " - " + tuple[2]);
						return chaveValor;
					}
				});
		return crit.list();
	}

}
