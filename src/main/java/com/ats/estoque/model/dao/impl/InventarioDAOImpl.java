/*
 * Hibernate data access for inventory counts (Inventario). It covers lookups by branch and date
 * and by the processed flag, a paged comparison of counted quantities, and lists of products that
 * are missing from a count, inactive, not stock-controlled or serial-tracked. It also returns
 * per-item tallies used when adjusting stock. Criteria queries are used for simple lookups; for
 * the others, HQL or native SQL is built as text, and AtsHqlBuilder supplies both the WHERE
 * fragment and the named parameters that preencheParametros then binds. Paged results come back as
 * anonymous Paginator objects whose page method runs the query at the requested offset. Most
 * queries switch to FlushMode.MANUAL so a read does not flush pending session changes first.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.estoque.model.dao.InventarioDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosItemInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItemInventarioAux;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.DigitacaoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.AgruparDadosComparativoInventario;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoOrdenacaoComparativoInventario;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Unchecked casts are suppressed class-wide because Hibernate's list() returns raw lists that are
 * cast to typed collections throughout.
 */
@SuppressWarnings("unchecked")
public class InventarioDAOImpl<Pojo extends Inventario> extends HibernateGenericDAO<Pojo, Long> implements InventarioDAO<Pojo> {

	private static final long serialVersionUID = -4009147639700034776L;

	/**
	 * Used only for the debug entry messages of listaInventariosData,
	 * listaInventariosAcertadosData and listaNaoInventariados.
	 */
	private static final Logger logger = Logger.getLogger(InventarioDAOImpl.class);
		
	/**
	 * Returns the inventories of one branch and date whose processado flag equals false. Unlike
	 * montaCriteriosInventarioData, it has no isNull alternative for that flag.
	 */
	@Override
	public Collection<Pojo> listaInventarios(Filial filial, Date data) {

		AtsCriterionFactory criterio = new AtsCriterionFactory().naoNulo("id");

		criterio.igual("dataInventario", data).igual("filial", filial).igual("processado", false);

		return (Collection<Pojo>) criaCriterio().add(criterio.criterio()).list();

	}

	/**
	 * Builds one HQL query that sums the counted quantity, converted by unit factor, per item and
	 * grid across the inventories of the filter's date and branch. Ordering follows the filter's
	 * grouping and sort choice. The query runs lazily, once per page requested from the returned
	 * Paginator.
	 */
	@Override
	public Paginator<ComparativoInventario> buscaDadosComparativoInventario(ComparativoInventarioFilter filtro, final int inicial, final int maximo) {

		AtsHqlBuilder hql = new AtsHqlBuilder();

		// Only the date and branch of the filter become conditions. The builder keeps their named
		// parameters, which are bound later from hql.getParams().
		hql.igual("inventario.dataInventario", filtro.getDataInventario()).igual("inventario.filial", filtro.getFilial());

		StringBuilder sql = new StringBuilder();
		// Each counted quantity is multiplied by the average fatorConversao of the UnidadeItem
		// rows for that item and counted unit. For example, 3 units of a packaging with factor 12
		// add 36 to the sum. A line with no matching UnidadeItem gives a null product, which SQL
		// SUM skips.
		sql.append("SELECT SUM(invItem.quantidade * (SELECT AVG(ui.fatorConversao) FROM UnidadeItem ui WHERE ui.unidade.id = invItem.unidade.id and ui.item.id = invItem.item.id)), ");
		sql.append("	   (SELECT item FROM Item item WHERE item.id = invItem.item.id), ");
		sql.append("	   (SELECT rel FROM RelacionamentoGrade rel WHERE rel.id = invItem.relacionamentoGrade.id), ");
		// The alias localizacao is what the ORDER BY clauses of the LOCALIZACAO_PRINCIPAL grouping
		// refer to. It maps to column 3 of each result row.
		sql.append("	   (SELECT prod.localizacaoPrincipal FROM Produto prod WHERE prod.id = invItem.item.id) as localizacao, ");
		sql.append("	   (SELECT item.unidade FROM Item item WHERE item.id = invItem.item.id) as unidade ");
		sql.append("  FROM Inventario inventario ");
		sql.append("  JOIN inventario.itens invItem ");
		// The fragment and the parameters read in page() come from the same builder, so their
		// placeholder names match.
		sql.append("  WHERE " ).append( hql.toHQL() );
		// Besides item and grid, the descriptive item columns are grouped so the ORDER BY variants
		// below can reference them.
		sql.append("  GROUP BY invItem.item.id, invItem.relacionamentoGrade.id, invItem.item.codigo, invItem.item.descricao," );
		sql.append("	  invItem.item.referencia, invItem.item.referenciaFabricante, invItem.item.grupo, invItem.item.subGrupo " );
		
		// An ORDER BY is added only when both order and grouping are set, and only for the listed
		// enum values; otherwise the row order is left to the database. Each grouping puts its
		// keys before the chosen column, so GRUPO_SUBGRUPO with DESCRICAO sorts by grupo, then
		// subGrupo, then descricao.
		if(filtro.getOrdem() != null && filtro.getAgrupa() != null){
			
			if(filtro.getAgrupa() == AgruparDadosComparativoInventario.NAO_AGRUPAR){
				
				if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.CODIGO){				
					sql.append("order by invItem.item.codigo asc ");
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.DESCRICAO){				
					sql.append("order by invItem.item.descricao asc ");		
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA){				
					sql.append("order by invItem.item.referencia asc ");
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA_FABRICANTE){				
					sql.append("order by invItem.item.referenciaFabricante asc ");
				}
					
			}else if(filtro.getAgrupa() == AgruparDadosComparativoInventario.LOCALIZACAO_PRINCIPAL){
				
				if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.CODIGO){				
					sql.append("order by localizacao asc, invItem.item.codigo asc ");
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.DESCRICAO){				
					sql.append("order by localizacao asc, invItem.item.descricao asc ");
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA){				
					sql.append("order by localizacao asc, invItem.item.referencia asc ");					
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA_FABRICANTE){				
					sql.append("order by localizacao asc, invItem.item.referenciaFabricante asc ");	
				}
				
			}else if(filtro.getAgrupa() == AgruparDadosComparativoInventario.GRUPO_SUBGRUPO){
				if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.CODIGO){				
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.codigo asc ");
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.DESCRICAO){				
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.descricao asc ");
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA){				
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.referencia asc ");
				}else if(filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA_FABRICANTE){				
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.referenciaFabricante asc ");
				}
				
			}
		}
		
		// Every page call rebuilds the Query from the finished string, so later pages reuse the
		// same text and parameters. size reports -1 instead of running a count query.
		return new Paginator<ComparativoInventario>() {

			@Override
			public Iterator<ComparativoInventario> page(int posicaoInicial, int tamanhoPagina) {

				List<ComparativoInventario> lista = queryComparativoInventario(sql.toString(), hql.getParams(), posicaoInicial, tamanhoPagina);
				
				return lista.iterator();
			}

			public int size() {
				return -1;
			}
		};
	}

	/**
	 * Runs the comparison HQL with a row window and maps each Object[] row to a
	 * ComparativoInventario. The array indices follow the SELECT column order, so reordering the
	 * select means changing the casts below. A maximo of 0 or less leaves the result unbounded.
	 */
	public List<ComparativoInventario> queryComparativoInventario(String hql, Map<String, Object> params, int inicial, int maximo) {

		Query qry = getSession().createQuery(hql);
		qry.setFirstResult(inicial);

		if (maximo > 0) {
			qry.setMaxResults(maximo);
		}

		// With MANUAL flush, executing this read does not push pending session changes to the
		// database first.
		qry.setFlushMode(FlushMode.MANUAL);

		// Inserir os parâmetros
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				qry.setParameter(en.getKey(), en.getValue());
			}
		}
		
		List<ComparativoInventario> lista = new ArrayList<>();

		List<Object[]> li = qry.list();

		for (Object[] dados : li) {

			ComparativoInventario inventario = new ComparativoInventario();

			// Column 0 is the converted SUM; it is cast straight to Double.
			inventario.setQuantDigitada((Double)dados[0]);
			inventario.setItem((Item)dados[1]);
			inventario.setRelacionamentoGrade((RelacionamentoGrade)dados[2]);
			// Items without a main location get an empty string rather than null.
			inventario.setLocalizacao(dados[3] == null ? "" : ((Localizacao)dados[3]).getDescricao());
			inventario.setUnidade((UnidadeItem)dados[4]);

			lista.add(inventario);
		}

		return lista;
	}

	/**
	 * Lists the branch's inventories for the date that are not processed, with a null flag counted
	 * as not processed. The parent's listaPorCriterio combines the three restrictions.
	 */
	@Override
	public Collection<Pojo> listaInventariosData(Filial filial, Date data) {

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaInventariosData(").append(filial).append(", ").append(data).append(")").toString());
		}

		Criterion[] restrictions = montaCriteriosInventarioData(filial, data, false);

		List<Pojo> retorno = listaPorCriterio(restrictions);

		return retorno;
	}

	/**
	 * Same filter, but for processed inventories, returned with the highest id first.
	 */
	@Override
	public Collection<Pojo> listaInventariosAcertadosData(Filial filial, Date data) {

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaInventariosAcertadosData(").append(filial).append(", ").append(data).append(")").toString());
		}

		Criterion[] restrictions = montaCriteriosInventarioData(filial, data, true);

		List<Pojo> retorno = listaPorCriterio(0, Order.desc("id"), restrictions);

		return retorno;
	}

	/**
	 * Shared restriction set for branch, date and processed state. A null branch or date fails
	 * fast with a NullPointerException carrying a message. When processado is true the flag must
	 * be non-null and true; when it is false, either null or false matches, so a flag that was
	 * never set counts as unprocessed.
	 */
	protected Criterion[] montaCriteriosInventarioData(Filial filial, Date data, boolean processado) {

		if (filial == null) {
			throw new NullPointerException("Filial não informada.");
		}

		if (data == null) {
			throw new NullPointerException("Data não informada.");
		}

		LogicalExpression criterioProcessados = null;

		if (processado) {
			criterioProcessados = Restrictions.and(Restrictions.isNotNull("processado"), Restrictions.eq("processado", true));
		} else {
			criterioProcessados = Restrictions.or(Restrictions.isNull("processado"), Restrictions.eq("processado", false));
		}

		return new Criterion[] { Restrictions.eq("filial", filial), Restrictions.eq("dataInventario", data), criterioProcessados };

	}

	/**
	 * Returns the branch's product complements whose grid does not appear on any unprocessed
	 * inventory of that branch and date. It runs two queries and then filters in memory.
	 */
	@Override
	public Collection<ComplementoProduto> listaNaoInventariados(Filial filial, Date data) {

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaNaoInventariados(").append(filial).append(", ").append(data).append(")").toString());
		}

		Criteria critGrades = getSession().createCriteria(Inventario.class);

		// Grouping by relacionamentoGrade yields each grid once, whatever the number of
		// inventories that carry it.
		critGrades.setProjection(Projections.groupProperty("relacionamentoGrade"));

		for (Criterion cr : montaCriteriosInventarioData(filial, data, false)) {
			critGrades.add(cr);
		}

		// When no unprocessed inventory exists for the date, this collection is empty and every
		// complement of the branch is returned.
		Collection<RelacionamentoGrade> grades = critGrades.list();

		Criteria critCompl = getSession().createCriteria(ComplementoProduto.class);

		critCompl.add(Restrictions.eq("filial", filial));

		Collection<ComplementoProduto> compls = critCompl.list();

		Collection<ComplementoProduto> retorno = new ArrayList<ComplementoProduto>();

		for (ComplementoProduto cp : compls) {

			// Membership uses Collection.contains on the loaded list, so it relies on
			// RelacionamentoGrade equality and is a linear scan for each complement.
			if (!grades.contains(cp.getRelacionamentoGrade())) {
				retorno.add(cp);
			}
		}

		return retorno;
	}

	/**
	 * Three-state answer: null when branch, date or user is missing. Otherwise it reports whether
	 * the user has an unprocessed inventory for the branch, with processado false or null. That
	 * inventory must be on exactly this date when dataIgual resolves to true, and on any other
	 * date when it does not.
	 */
	@Override
	public Boolean existeDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean dataIgual) {
		if (filial != null && data != null && usuario != null) {

			Criteria crits = getSession().createCriteria(Inventario.class, "Inventario").setFlushMode(FlushMode.MANUAL).add(Restrictions.isNotNull("id")).add(Restrictions.isNotNull("usuario"))
					.add(Restrictions.isNotNull("filial"))

					.add(Restrictions.eq("usuario", usuario)).add(Restrictions.eq("filial", filial)).add(Restrictions.disjunction().add(Restrictions.eq("processado", false)).add(Restrictions.isNull("processado")));

			if (NullUtil.booleanNotNull(dataIgual)) {
				crits.add(Restrictions.eq("dataInventario", data));
			} else {
				crits.add(Restrictions.not(Restrictions.eq("dataInventario", data)));
			}

			
			// Only existence matters, so at most one row is fetched.
			@SuppressWarnings("rawtypes")
			List list = crits.setMaxResults(1).list();
			
			return !NullUtil.isEmpty(list);
		}
		return null;
	}

	/**
	 * True when any processed inventory exists for the same branch and date as pojo. The check
	 * does not require pojo itself to be that inventory.
	 */
	@Override
	public Boolean inventarioProcessado(Pojo pojo) {
		AtsCriterionFactory crits  = new AtsCriterionFactory().naoNulo("id");
		crits.igual("filial", pojo.getFilial()).igual("processado", true).igual("dataInventario", pojo.getDataInventario());
		return verificaExistencia(crits.criterios());
	}

	/**
	 * Adds the inventory-entry filters to the parent's paging filters. filtro is cast to
	 * DigitacaoInventarioFilter, so any other Filter subtype raises ClassCastException.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		if (filtro != null) {
			DigitacaoInventarioFilter filter = (DigitacaoInventarioFilter) filtro;
			
			// AMBOS, or no option at all, becomes processado IN (true, false), which in SQL does
			// not match rows whose flag is null. SIM selects true, and any other option selects
			// false.
			if (filter.getOpcao() != null) {
				if (filter.getOpcao().equals(SimNaoAmbos.AMBOS)) {
					hqlBuilder.dentre("processado", new Object[] { true,  false });
				} else if (filter.getOpcao().equals(SimNaoAmbos.SIM)) {
					hqlBuilder.igual("processado", true);
				} else {
					hqlBuilder.igual("processado", false);
				}
			} else {
				hqlBuilder.dentre("processado", new Object[] { true,  false });
			}
			
			if (filter.getUsuario() != null) {
				hqlBuilder.igual("usuario", filter.getUsuario());
			}
			
			if (filter.getFilial() != null) {
				hqlBuilder.igual("filial", filter.getFilial());
			}
		
			// The period applies only when both its start and end dates are present.
			if (filter.getPeriodo() != null && filter.getPeriodo().getDataInicio() != null && filter.getPeriodo().getDataFinal() != null) {
				hqlBuilder.periodoOpcional("dataInventario", filter.getPeriodo());
			}
		}
	}
	
	/**
	 * Pages through the products that are inactive or do not control stock and that appear on at
	 * least one item line of the given inventory. The subquery is correlated to the outer product
	 * through item.id = prod.id.
	 */
	@Override
	public Paginator<ItemInventarioAux> itensDesativadosOuQueNaoControlamEstoque(final Inventario inventario, final int posicaoInicial, final int tamanhoPagina) {

		AtsHqlBuilder filtro = new AtsHqlBuilder();
		filtro.igual("inv", inventario);

		StringBuilder subHql = new StringBuilder()
							 .append(" Select Distinct item.id      ")
							 .append(" From   Inventario inv        ")
							 .append(" Inner  Join inv.itens  itens ")
							 .append(" Inner  Join itens.item item  ")
							 .append(" Where  item.id = prod.id     ")
							 .append(" And ").append(filtro.toHQL());

		StringBuilder hql = new StringBuilder()
						  .append(" Select prod.id, prod.codigo, prod.descricao, prod.ativo, prod.controlaEstoque ")
						  .append(" From Produto prod ")
						  .append(" Where (prod.ativo = false or prod.controlaEstoque = false) ")
						  .append(" And exists ( ").append(subHql).append(" ) ")
						  .append(" Order by prod.codigo asc ");

		// The Query is created once and captured by the Paginator. Each page call hands this same
		// object to DAOUtil.pagina with the requested window.
		final Query query = getSession().createQuery(hql.toString());

		preencheParametros(query, filtro.getParams());

		query.setFirstResult(posicaoInicial);

		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}
		query.setFlushMode(FlushMode.MANUAL);

		final Inventario inv = inventario;
		
		return new Paginator<ItemInventarioAux>() {
			@Override
			public Iterator<ItemInventarioAux> page(int posicaoInicial, int tamanhoPagina) {
				return listaItensDesativadosOuQueNaoControlamEstoque(DAOUtil.pagina(query, posicaoInicial, tamanhoPagina)).iterator();
			}
			public int size() {
				// Runs the separate count query on every call. A null count becomes 0 through
				// NullUtil.longNotNull and is then narrowed to int.
				return NullUtil.longNotNull(retornaTotalItensDesativadosOuQueNaoControlamEstoque(inv)).intValue();
			}
		};
	}

	/**
	 * Maps each row (id, codigo, descricao, ativo, controlaEstoque) to ItemInventarioAux. The
	 * positions must match the SELECT of itensDesativadosOuQueNaoControlamEstoque.
	 */
	private List<ItemInventarioAux> listaItensDesativadosOuQueNaoControlamEstoque(Query query) {
		List<ItemInventarioAux> itens = NullUtil.listNotNull(query.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			public Object transformTuple(Object[] tuple, String[] aliases) {
				ItemInventarioAux item = new ItemInventarioAux();
				item.setId(NullUtil.longNotNull((Long) tuple[0]));
				item.setCodigo(NullUtil.stringNotNull(tuple[1]));
				item.setDescricao(NullUtil.stringNotNull(tuple[2]));
				item.setAtivo(NullUtil.booleanNotNull((Boolean) tuple[3]));
				item.setControlaEstoque(NullUtil.booleanNotNull((Boolean) tuple[4]));
				return item;
			}
		}).list());
		return itens;
	}

	/**
	 * Counts the same products the listing pages over. Its WHERE and EXISTS clauses must stay
	 * identical to the listing's so that size agrees with the pages.
	 */
	@Override
	public Long retornaTotalItensDesativadosOuQueNaoControlamEstoque(Inventario inventario) {

		AtsHqlBuilder filtro = new AtsHqlBuilder();
		filtro.igual("inv", inventario);

		StringBuilder subHql = new StringBuilder()
				.append(" Select Distinct item.id       ")
				.append(" From   Inventario inv         ")
				.append(" Inner  Join inv.itens  itens  ")
				.append(" Inner  Join itens.item item   ")
				.append(" Where  item.id = prod.id      ")
				.append(" And ").append(filtro.toHQL());

		StringBuilder hql = new StringBuilder()
				.append("Select count(prod.id) ")
				.append("From Produto prod ")
				.append("Where (prod.ativo = false or prod.controlaEstoque = false) ")
				.append("And exists ( ").append(subHql).append(" )");

		final Query query = getSession().createQuery(hql.toString());

		preencheParametros(query, filtro.getParams());

		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Counts item lines, not distinct items, across the given inventories, so an item counted in
	 * two inventories adds 2. An empty collection, as judged by NullUtil.isEmpty, returns 0
	 * without querying.
	 */
	@Override
	public Long contaTotalItens(Collection<Long> idInventarios) {

		if (!NullUtil.isEmpty(idInventarios)) {
			StringBuilder hql = new StringBuilder()
					.append(" Select Count(item.id) ")
					.append(" From Inventario inv   ")
					.append(" Join inv.itens  itens ")
					.append(" Join itens.item item  ");

			AtsHqlBuilder filtros = new AtsHqlBuilder();
			filtros.dentre("inv.id", idInventarios);

			hql.append("Where ").append(filtros.toHQL());

			Query query = getSession().createQuery(hql.toString());
			preencheParametros(query, filtros.getParams());
			return (Long) query.uniqueResult();
		}

		return 0L;
	}

	/**
	 * Native SQL, so physical table and join-table names are used. For each inventory of the
	 * branch and date it returns id, date, user name, distinct item count, distinct part count and
	 * processed flag. The inner join to Usuario drops inventories without a user. A null filial
	 * fails at filial.getId().
	 */
	@Override
	public List<InventarioAux> listaDadosInventario(Filial filial, Date data) {

		StringBuilder sql = new StringBuilder()
				.append(" Select inv.id, inv.dataInventario, u.nome,                          ")
				.append(" (Select Count(Distinct it.id) From ItemInventario it                ")
				.append("  Inner Join Inventario_Iteminventario ivt on ivt.itens_id = it.id   ")
				.append("  Where ivt.inventario_id = inv.id) as totalItens,                   ")
				.append(" (Select Count(Distinct parte.id) From ParteProdutoInventario parte  ")
				.append("  Inner Join Inventario_Parteprodutoinventario ivp on ivp.partesproduto_id = parte.id ")
				.append("  Where ivp.inventario_id = inv.id) as totalPartes,                  ")
				.append(" inv.processado                                ")
				.append(" From Inventario inv                           ")
				.append(" Inner Join Usuario u on u.id = inv.usuario_id ")
				.append(" Inner Join Filial f on f.id = inv.filial_id   ")
				.append(" Where inv.dataInventario  = :paramData        ")
				.append(" And   f.id = :paramFilial                     ")
				.append(" Order By inv.dataInventario asc , u.nome asc  ");

		Query query = getSession().createSQLQuery(sql.toString())
								  .setParameter("paramData", data)
								  .setParameter("paramFilial", filial.getId());

		return NullUtil.listNotNull(query.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			// Native results arrive as BigInteger for the id and counts here; they are converted
			// to long, with nulls replaced through NullUtil.
			public Object transformTuple(Object[] tuple, String[] aliases) {
				InventarioAux inventario = new InventarioAux();
				inventario.setIdInventario(NullUtil.bigIntegerNotNull((BigInteger) tuple[0]).longValue());
				inventario.setDataInventario((Date) tuple[1]);
				inventario.setNome(NullUtil.stringNotNull((String) tuple[2]));
				inventario.setTotal(NullUtil.bigIntegerNotNull((BigInteger) tuple[3]).longValue());
				inventario.setTotalPartes(NullUtil.bigIntegerNotNull((BigInteger) tuple[4]).longValue());
				inventario.setProcessado(NullUtil.booleanNotNull((Boolean) tuple[5]));
				return inventario;
			}
		}).setFlushMode(FlushMode.MANUAL).list());
	}

	/**
	 * HQL variant for the inventories tied to one adjustment. The inner join on itens leaves out
	 * inventories with no item lines. count(it.id) is the number of item lines per inventory, and
	 * the part total is not filled in.
	 */
	@Override
	public List<InventarioAux> listaDadosInventario(AcertoInventario acerto) {
		
		StringBuilder hql = new StringBuilder()
							.append(" Select inv.id, inv.dataInventario, usuario.nome, count(it.id), inv.processado ")
							.append(" From AcertoInventario acerto ")
							.append(" Join acerto.inventariosAcertados inv ")
							.append(" Join inv.usuario usuario             ")
							.append(" Join inv.itens it                    ");

		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.igual("acerto", acerto);

		hql.append(" Where ").append(filtros.toHQL())
		   .append(" Group By inv.id, inv.dataInventario, usuario.nome ")
		   .append(" Order By inv.dataInventario, usuario.nome");

		Query query = getSession().createQuery(hql.toString());

		preencheParametros(query, filtros.getParams());

		return NullUtil.listNotNull(query.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			public Object transformTuple(Object[] tuple, String[] aliases) {

				InventarioAux inventario = new InventarioAux();
				// HQL returns Long for ids and counts, so no BigInteger conversion is needed, and
				// nulls are not replaced here.
				inventario.setIdInventario((Long) tuple[0]);
				inventario.setDataInventario((Date) tuple[1]);
				inventario.setNome((String) tuple[2]);
				inventario.setTotal((Long) tuple[3]);
				inventario.setProcessado((Boolean) tuple[4]);

				return inventario;
			}
		}).setFlushMode(FlushMode.MANUAL).list());
	}

	/**
	 * Returns the item lines of the given inventories, ordered by item code, grid and line id.
	 * When colecaoDadosItem is not empty, the lines are further limited to the listed (id, code)
	 * pairs, which are written inline as an OR list.
	 */
	@Override
	public List<ItemInventario> getItensInventarios(Collection<Inventario> inventarios, Collection<DadosItemInventarioAux> colecaoDadosItem) {
		
		colecaoDadosItem = NullUtil.collectionNotNull(colecaoDadosItem);

		StringBuilder hql = new StringBuilder()
				.append(" Select item_inv                           ")
				.append(" From Inventario inv                       ")
				.append(" Join inv.itens item_inv                   ")
				.append(" Join item_inv.item item                   ")
				.append(" Join item_inv.relacionamentoGrade grade   ");

		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.dentre("inv", inventarios);

		hql.append(" Where ").append(filtros.toHQL());

		if (!NullUtil.isEmpty(colecaoDadosItem)) {
			StringBuilder filtrosItens = new StringBuilder();
			filtrosItens.append("(");
			for (DadosItemInventarioAux dados : colecaoDadosItem) {
				// Aspas simples do código são duplicadas para não quebrar o literal da consulta
				filtrosItens.append("(")
							.append("item.id = ").append(dados.getId()).append(" And ")
					        .append("item.codigo = '").append(String.valueOf(dados.getCodigo()).replace("'", "''")).append("' )")
					        .append(" Or ");
			}

			// Each entry ends with " Or ", which is 4 characters, so trimming 4 removes the last
			// one before the group is closed. For entries (5,'A') and (7,'B') the result is
			// ((item.id = 5 And item.codigo = 'A' ) Or (item.id = 7 And item.codigo = 'B' )).
			hql.append(" And ")
			   .append(StringUtil.limitaTamanho(filtrosItens.toString(), StringUtil.tamanho(filtrosItens.toString()) - 4))
			   .append(") ");
		}

		hql.append(" Order By item.codigo, grade.id, item_inv.id ");

		return NullUtil.listNotNull(listaItens(hql, filtros));
	}

	/**
	 * Runs the built HQL with the builder's parameters under manual flush and never returns null.
	 */
	private List<ItemInventario> listaItens(StringBuilder hql, AtsHqlBuilder filtros) {
		
		Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL);
		preencheParametros(query, filtros.getParams());
		return NullUtil.listNotNull(query.list());
	}

	/**
	 * For each item on the given inventories, returns its id, its code and how many item lines it
	 * has. Nulls become 0 or "0".
	 */
	@Override
	public List<DadosItemInventarioAux> retornaDadosItemInventario(Collection<Inventario> inventarios) {

		StringBuilder hql = new StringBuilder()
				.append(" Select item.id, item.codigo, count(item_inv.id) ")
				.append(" From Inventario inv                             ")
				.append(" Join inv.itens item_inv                         ")
				.append(" Join item_inv.item item                         ");

		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.dentre("inv", inventarios);

		hql.append(" Where ").append(filtros.toHQL())
		   .append(" Group by item.id, item.codigo ")
		   .append(" Order By item.codigo ");

		Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());

		return NullUtil.listNotNull(query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadosItemInventarioAux item = new DadosItemInventarioAux();
				item.setId((tuple[0] != null ? (Long) tuple[0] : 0));
				item.setCodigo((tuple[1] != null ? (String) tuple[1] : "0"));
				item.setQuantidadeRegistros((tuple[2] != null ? (Long) tuple[2] : 0));
				return item;
			}
		}).setFlushMode(FlushMode.MANUAL).list());
	}

	/**
	 * For every product with at least one grid, returns id, code and grid count. The inner join
	 * drops products without grids, and there is no branch or inventory filter.
	 */
	@Override
	public List<DadosItemInventarioAux> retornaDadosItemParaAcertoGeral() {

		StringBuilder hql = new StringBuilder()
				.append(" Select prod.id, prod.codigo, count(grade.id) ")
				.append(" From Produto prod                            ")
				.append(" Join prod.relacionamentosGrade grade         ");

		hql.append(" Group by prod.id, prod.codigo ")
		   .append(" Order By prod.codigo ");

		Query query = getSession().createQuery(hql.toString());

		return NullUtil.listNotNull(query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			public Object transformTuple(Object[] tuple, String[] aliases) {
				DadosItemInventarioAux item = new DadosItemInventarioAux();
				item.setId((tuple[0] != null ? (Long) tuple[0] : 0));
				item.setCodigo((tuple[1] != null ? (String) tuple[1] : "0"));
				item.setQuantidadeRegistros((tuple[2] != null ? (Long) tuple[2] : 0));
				return item;
			}
		}).setFlushMode(FlushMode.MANUAL).list());
	}

	/**
	 * Returns the item lines of the given inventories whose product has usaSerial true, ordered by
	 * item code. The correlated EXISTS means a null usaSerial excludes the line.
	 */
	@Override
	public List<ItemInventario> retornaItensInventarioControlaSerie(Collection<Inventario> inventarios) {

		StringBuilder hqlProduto = new StringBuilder()
				.append(" Select prod.id              ")
				.append(" From Produto prod           ")
				.append(" Where prod.usaSerial = true ")
				.append(" And prod.id = item.id       ");

		StringBuilder hql = new StringBuilder()
				.append(" Select item_inv             ")
				.append(" From Inventario inv         ")
				.append(" Join inv.itens item_inv     ")
				.append(" Join item_inv.item item     ")
				.append(" Where Exists ( ").append(hqlProduto).append(" )");

		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.dentre("inv", inventarios);
		hql.append(" And ").append(filtros.toHQL()).append(" Order By item.codigo ");

		Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());
		query.setFlushMode(FlushMode.MANUAL);
		return NullUtil.listNotNull(query.list());
	}

	/**
	 * Pages through the products that use serials and control stock but appear on no item line of
	 * the given inventories. coalesce makes a null flag count as false. size reports -1, and the
	 * count comes from contaTotalProdutosNaoContidosNoInventarioQueUsamSerial.
	 */
	@Override
	public Paginator<Produto> listaProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios, int posicaoInicial, int tamanhoPagina) {

		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.dentre("inv", inventarios);

		StringBuilder hql = new StringBuilder()
				.append(" Select distinct prod ")
				.append(" From Produto prod    ")
				.append(" Where coalesce(prod.usaSerial, false) = true     ")
				.append(" And coalesce(prod.controlaEstoque, false) = true ")
				.append(" And Not Exists ( Select distinct item            ")
				.append("                  From Inventario inv             ")
				.append(" 				   Inner Join inv.itens itens      ")
				.append("                  Inner Join itens.item item      ")
				.append("                  Where ").append(filtros.toHQL())
				.append("                  And prod = item ) ");

		final Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());

		query.setFirstResult(posicaoInicial);

		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		query.setFlushMode(FlushMode.MANUAL);

		return new Paginator<Produto>() {

			@Override
			public Iterator<Produto> page(int posicaoInicial, int tamanhoPagina) {
				return NullUtil.listNotNull(DAOUtil.pagina(query, posicaoInicial, tamanhoPagina).list()).iterator();
			}

			public int size() {
				return -1;
			}
		};
	}

	/**
	 * Counts the products the paged listing would return. Its filters must mirror that query's
	 * WHERE clause.
	 */
	@Override
	public Long contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios) {

		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.dentre("inv", inventarios);

		StringBuilder hql = new StringBuilder()
				.append(" Select count(distinct prod.id)                   ")
				.append(" From Produto prod                                ")
				.append(" Where coalesce(prod.usaSerial, false) = true     ")
				.append(" And coalesce(prod.controlaEstoque, false) = true ")
				.append(" And Not Exists ( Select distinct item            ")
				.append("                  From Inventario inv             ")
				.append(" 				   Inner Join inv.itens itens      ")
				.append("                  Inner Join itens.item item      ")
				.append("                  Where ").append(filtros.toHQL())
				.append("                  And prod = item ) ");

		final Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());

		query.setFlushMode(FlushMode.MANUAL);

		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Binds each named parameter from the builder map, and leaves the query unchanged when the map
	 * is null. The keys must match the placeholders emitted by the same builder's toHQL().
	 */
	private void preencheParametros(Query query, Map<String, Object> params) {
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}
}
