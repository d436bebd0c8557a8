/*
 * Hibernate data access for stock items (Item and its Produto and Servico subtypes), built on
 * HibernateGenericDAO and typed by the persistent class it is configured with. Most lookups build
 * a Criteria from criaCriterio() and narrow it with AtsCriterionFactory conditions. The promotion,
 * price and serial queries use HQL or native SQL over the price-table, promotion and serial
 * tables. Several lookups tag each row with an "in promotion" flag taken from codsItemsPromocao
 * for a branch; lookupPorSemelhanca and the pop-up promotion filter take that branch from the
 * injected AcessoService. The price and stock consultation shares one filter builder between its
 * listings and its count, and the pop-up selection hands an entity loader and an id-only query to
 * the multi-search DAO.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.dao.itemestoque.ItemDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.dao.search.MultiSearchDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class ItemDAOImpl<Pojo extends Item> extends HibernateGenericDAO<Pojo, Long> implements ItemDAO<Pojo> {

	private static final long serialVersionUID = -3161490412399787592L;
	/**
	 * Injected through setAcessoService and read only through getAcessoService, which fails fast
	 * when it was never set.
	 */
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Counts items with the exact code across the whole Item hierarchy, because the criteria is
	 * created on Item.class rather than the configured subtype; any count above zero means the
	 * code is taken.
	 */
	@Override
	public boolean codigoExiste(String codigo) {
		Criteria crit = getSession().createCriteria(Item.class);
		crit.setProjection(Projections.count("id"));
		crit.add(Restrictions.eq("codigo", codigo));
		Long cnt = (Long) crit.uniqueResult();
		
		if(cnt != 0) 
			return true;
		
		return false;
	}

	/**
	 * Each non-null argument adds an equality on that association's id, and the conditions are
	 * combined with AND; null arguments are ignored. When a supplier, manufacturer, brand or
	 * collection is given, the query runs on Produto instead of the configured class. With only
	 * group, subgroup or family it uses criaCriterio(). For example, passing just a grupo with id
	 * 7 lists every item of the configured type whose grupo.id is 7.
	 */
	@Override
	public Collection<Pojo> lista(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao) {
		Criteria crit = null;
		
		if(fornecedor != null || fabricante != null || marca != null || colecao != null){
			crit = getSession().createCriteria(Produto.class);
		} else {
			crit = criaCriterio();
		}
		
		// Distinct root entity keeps an item from appearing more than once when joined rows repeat
		// it.
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		if(fornecedor != null ){
			crit.add(Restrictions.eq("fornecedorPrincipal.id", fornecedor.getId()));
		}

		if(fabricante != null ){
			crit.add(Restrictions.eq("fabricante.id", fabricante.getId()));
		}

		if(grupo != null ){
			crit.add(Restrictions.eq("grupo.id", grupo.getId()));
		}
		
		if(subGrupo != null){
			crit.add(Restrictions.eq("subGrupo.id", subGrupo.getId()));
		}

		if(familia != null){
			crit.add(Restrictions.eq("familia.id", familia.getId()));
		}
		
		if(marca != null){
			crit.add(Restrictions.eq("marca.id", marca.getId()));
		}
		
		if(colecao != null){
			crit.add(Restrictions.eq("colecao.id", colecao.getId()));
		}
		
		return crit.list();
		
	}
	
	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		// Wraps the description in % on both sides so it matches anywhere in pojo.descricao; a
		// missing description is passed as null to the optional condition.
		if(filtro!=null && filtro instanceof ItemFilter){
			ItemFilter itf = (ItemFilter) filtro;
			hqlBuilder.textoSemelhanteOpcional("pojo.descricao", itf.getDescricao() != null ? '%'+itf.getDescricao()+'%':null );
		}
	}
	

	/**
	 * Returns the first item with this exact code, passed through deproxy as an Item, or null when
	 * none matches.
	 */
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("codigo",codigo);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		return lista.isEmpty() ? null : (Pojo) deproxy(lista.iterator().next(), Item.class);
	}

	/**
	 * Same lookup as buscaPeloCodigo, but on whatever property name the caller gives, compared by
	 * equality with the string value.
	 */
	public Pojo buscaPorCampo(String nomeCampo, String valorCampo){
		AtsCriterionFactory crit = new AtsCriterionFactory().igual(nomeCampo,valorCampo);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		return lista.isEmpty() ? null : (Pojo) deproxy(lista.iterator().next(), Item.class);
	}
	
	/**
	 * Queries in batches of 50 codes so each IN list stays bounded, and appends each batch's
	 * distinct results. The loop always runs at least once. Arrays.copyOfRange pads the last slice
	 * with null entries when fewer than 50 codes remain. For example, 120 codes give slices 0-49,
	 * 50-99 and 100-149, and the last one holds 20 codes and 30 nulls.
	 */
	@Override
	public Collection<Pojo> listaPelosCodigos(Collection<String> codigos) {
		Collection<Pojo> retorno = new ArrayList<Pojo>();
		int contador = 0;		
		do {					
			Object[] obj = Arrays.copyOfRange(codigos.toArray(), contador,contador+50);			
			AtsCriterionFactory crit = new AtsCriterionFactory().dentre("codigo", obj);
			Criteria criteria = criaCriterio();
			crit.preenche(criteria);
			
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			Collection<Pojo> lista = NullUtil.listNotNull(criteria.list());
			
			contador += 50;
			retorno.addAll(lista);
		}
		while (contador < codigos.size());		
		return retorno;
	}
	
	@Override
	public Map<String, Pojo> listaPelosCodigosOuReferencias(Collection<String> codigosReferencias) {
		// Only strings of up to 10 characters are tried as item codes, but every string is tried
		// as a reference; both go into one OR so a single query covers them.
		Collection<String> codigos = new HashSet<String>();
		for(String codRef : codigosReferencias) {
			if(codRef.length() <= 10) {
				codigos.add(codRef);
			}
		}
		AtsCriterionFactory crit = new AtsCriterionFactory();
		AtsCriterionFactory disj = crit.disjuncao();
		for(String cod : codigos) {
			disj.igual("codigo", cod);
		}
		for(String codRef : codigosReferencias) {
			disj.igual("referencia", codRef);
		}
		Collection<Pojo> lista = listaPorCriterio(crit.criterios());
		Map<String, Pojo> mapa = new HashMap<String, Pojo>();
		// The map is keyed by whichever input string matched: an item with code "123" and
		// reference "ABC", both in the input, is stored under both keys. If one string is the code
		// of one item and the reference of another, the later item in the result overwrites the
		// earlier one under that key.
		for(Pojo pojo : lista) {
			if(codigos.contains(pojo.getCodigo())) {
				mapa.put(pojo.getCodigo(), pojo);
			}
			if(!NullUtil.isEmpty(pojo.getReferencia()) && codigosReferencias.contains(pojo.getReferencia()) ) {
				mapa.put(pojo.getReferencia(), pojo);
			}
		}
		
		return mapa;
		
	}
	
	/**
	 * The filter is not consulted; every item is returned through listaTodos().
	 */
	@Override
	public Collection<Pojo> listaItensSintegra(SintegraFilter filtro) {
		return listaTodos();
	}

	/**
	 * Selects distinct (id, descricao) pairs, so the ORDER BY column is part of the DISTINCT list.
	 * It then pages by posicaoInicial and maxResults and loads each row's entity with
	 * buscaPelaChave, one lookup per row.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro, int posicaoInicial, int maxResults) {
		return (Collection<Pojo>) criterioConsulta(filtro)
				.setProjection(Projections.distinct(Projections.projectionList().add(Projections.property("itm.id")).add(Projections.property("itm.descricao"))))
				.addOrder(Order.asc("itm.descricao"))
				.setFirstResult(posicaoInicial).setMaxResults(maxResults)
				.setResultTransformer(new BasicTransformerAdapter() {

					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						return buscaPelaChave((Long) tuple[0]);
					}
				}).list();
	}

	/**
	 * Same as the paged overload but without first and max limits, so it loads every matching item
	 * in description order.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		return (Collection<Pojo>) criterioConsulta(filtro)
				.setProjection(Projections.distinct(Projections.projectionList().add(Projections.property("itm.id")).add(Projections.property("itm.descricao"))))
				.addOrder(Order.asc("itm.descricao"))
				.setResultTransformer(new BasicTransformerAdapter() {

					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						return buscaPelaChave((Long) tuple[0]);
					}
				}).list();
	}
	
	/**
	 * Counts distinct item ids under the same criteria as the listings, so the total matches the
	 * rows they page through; a null result becomes 0.
	 */
	@Override
	public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		Number number = (Number) criterioConsulta(filtro)
				.setProjection(Projections.countDistinct("itm.id"))
				.uniqueResult();
		
		return number == null ? 0 : number.intValue();
	}
	
	/**
	 * Left joins keep items that have no group, subgroup or family; the aliases itm, gru, sbg and
	 * familia are the names the filter builder refers to.
	 */
	private Criteria criterioConsulta(ConsultaPrecoEstoqueFilter filtro) {
		return criaCriterio("itm")
				.createAlias("itm.grupo", "gru", Criteria.LEFT_JOIN)
				.createAlias("itm.subGrupo", "sbg", Criteria.LEFT_JOIN)
				.createAlias("itm.familia", "familia", Criteria.LEFT_JOIN)
				.add(filtragemConsultaPrecoEstoque(filtro));
	}

	private Criterion filtragemConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igualOpcional("gru.codigo", filtro.getCodGrupo())
			.igualOpcional("sbg.codigo", filtro.getCodSubgrupo())
			.igualOpcional("familia.codigo", filtro.getIdFamilia());
		
		// Excludes groups flagged naoIncluirPrcEstq; items without a group pass because the left
		// join leaves the flag null.
		crit.disjuncao()
			.nulo("gru.naoIncluirPrcEstq")
			.igual("gru.naoIncluirPrcEstq", Boolean.FALSE);
		
		// The code text is tried as an item code only when it has at most 8 characters, all
		// digits, and it is always tried on referencia and referenciaFabricante. For example,
		// "1234" can match any of the three fields, while "AB12" can match only the two
		// references.
		AtsCriterionFactory disjCodigo = crit.disjuncao();
		disjCodigo
			.semelhanteOpcional("itm.codigo", NullUtil.length(filtro.getCodigo()) <= 8 && StringUtil.contemSomenteDigitos(filtro.getCodigo()) ? filtro.getCodigo() : null)
			.semelhanteOpcional("itm.referencia", filtro.getCodigo())
			.semelhanteOpcional("itm.referenciaFabricante", filtro.getCodigo());
		// Also accepts items whose grade relationship reference contains the text, correlated to
		// the outer item by id.
		if(!NullUtil.isEmpty(filtro.getCodigo())) {
			disjCodigo.existe(DetachedCriteria.forClass(RelacionamentoGrade.class, "grd")
					.setProjection(Projections.property("grd.produto.id"))
					.add(Restrictions.like("grd.referencia", new StringBuilder("%").append(filtro.getCodigo()).append("%").toString()))
					.add(Property.forName("grd.produto.id")
					.eqProperty("itm.id")));
		}

		if(!NullUtil.isEmpty(filtro.getDescricao())) {
			// Inner whitespace becomes %, so "camisa  azul" turns into "camisa%azul" and matches
			// descriptions holding those words in that order with anything between them.
			String descr = filtro.getDescricao().trim().replaceAll("\\s+", "%");
			crit.textoSemelhante("itm.descricao", descr);
		}

		// Unless deactivated items are requested, only active ones are kept; unless blocked items
		// are requested, bloqueado must be false or null.
		if(!NullUtil.booleanNotNull(filtro.getListarDesativados())) {
			crit.verdadeiro("itm.ativo");
		}
		
		if(!NullUtil.booleanNotNull(filtro.getListarBloqueados())) {
			crit.disjuncao()
				.falso("itm.bloqueado")
				.nulo("itm.bloqueado");
		}
		
		// These EXISTS subqueries check manufacturer and collection on Produto with prd.id equal
		// to the item id, so only products can satisfy them.
		if(!NullUtil.stringNotNull(filtro.getIdFabricante()).isEmpty()) {
			crit.existe(DetachedCriteria.forClass(Produto.class, "prd")
					.setProjection(Projections.property("prd.id"))
					.add(Restrictions.eq("prd.fabricante.id", NumberUtil.parseLong(filtro.getIdFabricante())))
					.add(Property.forName("prd.id")
					.eqProperty("itm.id")));
		}
		
		if(!NullUtil.stringNotNull(filtro.getIdColecao()).isEmpty()) {
			crit.existe(DetachedCriteria.forClass(Produto.class, "prd")
					.setProjection(Projections.property("prd.id"))
					.add(Restrictions.eq("prd.colecao.id", NumberUtil.parseLong(filtro.getIdColecao())))
					.add(Property.forName("prd.id")
					.eqProperty("itm.id")));
		}
		
		
		return crit.criterio();
		
	}
	
	/**
	 * Returns the first item with the given official code, or null.
	 */
	@Override
	public Pojo buscaPeloCodigoOficial(String codigoOficial) {
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("codigoOficial",codigoOficial);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		return lista.isEmpty() ? null : (Pojo) deproxy(lista.iterator().next(), Item.class);
	}

	/**
	 * Delegates to the inherited isUsed with the item's id, the name "item" and the five tables
	 * listed.
	 */
	@Override
	public Boolean verificaItemJaUtilizado(Pojo pojo) {
		return super.isUsed(pojo.getId(), "item", new String[]{"movimentoestoque", "itemnota", "pedidoitem", "iteminventario", "iteminicioestoque"} );
	}
	
	/**
	 * Matches the value against either reference field; setMaxResults(1) keeps uniqueResult from
	 * failing when several items share it, returning one of them with no defined order.
	 */
	@Override
	public Pojo buscaEAN(String referencia) {
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory()
					.disjuncao()
						.igual("referencia", referencia)
						.igual("referenciaFabricante", referencia)
						.criterio())
				.setMaxResults(1)
				.uniqueResult();
	}

	@Override
	public Map<String, Pojo> buscaCodProd(List<String> codigosItens) {
		List<Pojo> dados;
		Criteria criteria = criaCriterio();
		Disjunction disjuncao = Restrictions.disjunction();
		
		// Each code is matched on both reference fields as given and in lower case, and all codes
		// are OR-ed into one query.
		for(String codProd : NullUtil.listNotNull(codigosItens)) {
			
			disjuncao.add(new AtsCriterionFactory()
				.disjuncao()
					.igual("referencia", codProd)
					.igual("referenciaFabricante", codProd)
					.igual("referencia", codProd.toLowerCase())
					.igual("referenciaFabricante", codProd.toLowerCase())
					.criterio());
		}
		
		dados = criteria.add(disjuncao)
				.list();
			
		
		Map<String, Pojo> mapItens = new HashMap<String, Pojo>();
		// Each found item is stored under its reference and its manufacturer reference, in both
		// original and lower case, so callers can look up either form; items sharing a key
		// overwrite each other in result order.
		for(Pojo item : NullUtil.listNotNull(dados)) {
			
			if(!NullUtil.isEmpty(item.getReferencia())) {
				mapItens.put(item.getReferencia(), item);
				mapItens.put(item.getReferencia().toLowerCase(), item);
			}
			
			if(!NullUtil.isEmpty(item.getReferenciaFabricante())) {
				mapItens.put(item.getReferenciaFabricante(), item);
				mapItens.put(item.getReferenciaFabricante().toLowerCase(), item);
			}
			
		}
		return mapItens;
	}

	/**
	 * Fills up to maxItens results in passes: exact matches first, then partial matches unless
	 * valorExato is set, and each pass walks every TipoReferenciaItemEstoque in declaration order.
	 * A type is skipped when the text is longer than its maximum size or when no results remain to
	 * fill. For example, with maxItens 10, if the exact pass returns 2 rows, the partial pass asks
	 * for at most 8.
	 */
	@Override
	public List<RetornoLookupReferencia> listaCodigoReferencia(String referencia, boolean somenteAtivos, int maxItens, boolean valorExato,Filial filial) {
		
		int restantes = maxItens;
		List<RetornoLookupReferencia> lista = new ArrayList<RetornoLookupReferencia>(maxItens);
		boolean[] valoresExatos = valorExato ? new boolean[] { true } : new boolean[] { true, false };
		
		for(boolean somenteExato : valoresExatos) {
			for(TipoReferenciaItemEstoque tipo : TipoReferenciaItemEstoque.values()) {
				if(restantes > 0 && referencia.length() <= tipo.getTamanhoMaximo()) {
					List<RetornoLookupReferencia> listaTipo = listaCodigoReferencia(referencia, tipo, somenteExato, somenteAtivos, restantes,filial);
					lista.addAll(listaTipo);
					restantes -= listaTipo.size();
				}
			}
		}
		
		return lista;
	}
	
	
	private List<RetornoLookupReferencia> listaCodigoReferencia(String referencia, TipoReferenciaItemEstoque tipo, boolean somenteExato, boolean somenteAtivos, int restantes,Filial filial) {
		
		Criteria criteria = null;
		String campo = "";
		
		// Promotion codes for the given branch, used to flag each returned row.
		final List<String> itensEmPromocao = codsItemsPromocao(filial);
		
		
		
		// Grade references are reached through Produto's relacionamentosGrade, so this type
		// queries Produto through the relGrade alias.
		if(TipoReferenciaItemEstoque.REFERENCIA_GRADE.equals(tipo)) {
			criteria = getSession().createCriteria(Produto.class);
			criteria.createAlias("relacionamentosGrade","relGrade");
			campo = "relGrade.referencia";
		} else {
			criteria = this.criaCriterio();
	
			// A dotted field path gets an alias for its first segment; for a path "a.b", this
			// creates alias "a" and yields the field "a.b".
			if(tipo.getCampo().contains(".")) {
				String[] alias = tipo.getCampo().split("\\.");
				
				for(int i = 0; i < alias.length; i++) {
					if(i < alias.length - 1) {
						String nomeAlias = new StringBuilder(campo).append(!campo.equals("") ? "." : "").append(alias[i]).toString();
						criteria.createAlias(nomeAlias, nomeAlias);
						campo = alias[i];
					} else {
						campo = new StringBuilder(campo).append(".").append(alias[i]).toString();
					}
				}
			} else {
				campo = tipo.getCampo();
			}
		}
		
		if(somenteAtivos) {
			criteria.add(Restrictions.eq("ativo", true));
		}

		// Each row projects the code, the matched field, the reduced description and the
		// description, which the transformer below reads by position.
		criteria.setProjection(
			Projections.projectionList()
				.add(Projections.property("codigo"))
				.add(Projections.property(campo))
				.add(Projections.property("descricaoReduzida"))
				.add(Projections.property("descricao")));
		
		// For the CODIGO type, the exact comparison uses the text run through StringUtil.strZero
		// with width 8, while the partial match uses the raw text.
		String referenciaExata = (tipo == TipoReferenciaItemEstoque.CODIGO) ? StringUtil.strZero(referencia, 8) : referencia;
		
		
		// The partial pass excludes the exact value, so rows already found by the exact pass are
		// not repeated.
		if(somenteExato) {
			criteria.add(Restrictions.eq(campo, referenciaExata));
		} else {
			criteria
				.add(Restrictions.ne(campo, referenciaExata))
				.add(Restrictions.ilike(campo, new StringBuilder("%").append(referencia).append("%").toString()));
		}
		
		// Sorted by the matched field and capped at the remaining count; the description falls
		// back to the full one when the reduced description is null.
		criteria
			.addOrder(Order.asc(campo))
			.setMaxResults(restantes)
			.setResultTransformer(new BasicTransformerAdapter() {
				
				private static final long serialVersionUID = 1L;
				
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					return new RetornoLookupReferencia(
							(String) tuple[0], 
							(String) tuple[1], 
							StringUtil.coalesce((String) tuple[2], (String) tuple[3]), 
							tipo,
							itensEmPromocao.contains((String) tuple[0]));
				}
			});
			

		return criteria.list();
		
	}
	
	@Override
	public HashMap<Long, Double> listaTabelasPrecoItemAntesAlteracao(Pojo pojo) {
		// Returns null for an item not yet saved (id null or 0); otherwise it maps each price row
		// id to its price, storing null prices as 0.0.
		if(NullUtil.longNotNull(pojo.getId()) == 0L) {
			return null;
		}
		StringBuilder hql = new StringBuilder();
		hql.append(new StringBuilder( "Select preco.id, preco.preco ")
		.append("\t\t\t\t\t\t\t\t\t\t\tfrom ").append(getPersistentClass().getCanonicalName()).append(" pojo").append("\t")
		.append("\t\t\t\tinner join pojo.precos preco\t\t\t\t\t\t")
		.append("\twhere pojo.id = :idItem" + "\t   ").append("\t\t\t\t\t\t\t\t\t\t").toString());
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idItem", pojo.getId());
		// Manual flush mode stops Hibernate from flushing pending session changes before this
		// query, so it reads the prices stored in the database rather than edits still held in
		// memory.
		@SuppressWarnings("unchecked")
		List<Object[]> dados = query.setFlushMode(FlushMode.MANUAL).list();
		HashMap<Long, Double> hashDados = new HashMap<Long, Double>();
		
		for (Object[] dado : dados) {
			if(dado[1] != null) {
				hashDados.put((Long) dado[0], (Double) dado[1]);
			}else {
				hashDados.put((Long) dado[0], 0.0);
			}
			
		}
		
		return hashDados;  
	}
	@Override
    public Paginator<Pojo> busca(SearchFilter filtro) {
		// When only active items are wanted, the filter is copied so the caller's object keeps its
		// search text, and "ativo: t*" is prepended. A search "camisa" becomes "ativo: t* ( camisa
		// )", and an empty one becomes just "ativo: t*".
		if(filtro instanceof ItemSearchFilter) {
			ItemSearchFilter isf = (ItemSearchFilter) filtro;
			
			if(isf.isSomenteAtivos()) {
				isf = ClassUtil.copiaObjeto(isf);
				String filtroAtivos = "ativo: t*";
				
				if(NullUtil.isEmpty(isf.getStringPesquisa())) {
					isf.setStringPesquisa(filtroAtivos);
				} else {
					isf.setStringPesquisa(MessageFormat.format("{0} ( {1} )", filtroAtivos, isf.getStringPesquisa()));
				}
				
				filtro = isf;
			}
		}
		
    	return super.busca(filtro);
    }
	
	/**
	 * Finds items whose description starts with the value, grouped by code, description and id,
	 * ordered by description, code and then id, and capped at maximoRegistros. The LinkedHashMap
	 * keeps that order. Each entry pairs the ChaveValor value with whether its key is among the
	 * current branch's promotion codes. Requires the AcessoService to be set.
	 */
	@Override
	public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String valor, boolean somenteAtivos, int maximoRegistros) {
		AtsCriterionFactory crit = new AtsCriterionFactory().textoIniciadoPor("descricao",valor);
		
		if(somenteAtivos) {
			crit.igual("ativo", true);
		}
		final List<String> codsEmPromocao = codsItemsPromocao(getAcessoService().getFilial());
		List<ChaveValor<String, String>> dadosConsulta = criaCriterio()
			.add(crit.criterio())
			.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("codigo"))
				.add(Projections.groupProperty("descricao"))
				.add(Projections.groupProperty("id")))
			.addOrder(Order.asc("descricao"))
			.addOrder(Order.asc("codigo"))
			.addOrder(Order.asc("id"))
			.setResultTransformer(DAOUtil.transformaEmChaveValor())
			.setMaxResults(maximoRegistros)
			.list();
		
		Map<String, RetornoLookupDescricao> mapa = new LinkedHashMap<String, RetornoLookupDescricao>();
		for(ChaveValor<String, String> item : dadosConsulta) {
			RetornoLookupDescricao retorno = new RetornoLookupDescricao(item.getValor(),codsEmPromocao.contains(item.getChave()));
			mapa.put(item.getChave(), retorno);
		}
		
		return mapa;
	}
	
	
    /**
     * Finds the local service tax record for the exact city and service without flushing the
     * session first; uniqueResult expects at most one match.
     */
    @Override
    public ImpostoServicoLocal retornaItemListaServico(Servico servico, Cidade cidade) {
	ImpostoServicoLocal retorno = (ImpostoServicoLocal) getSession()
		.createCriteria(ImpostoServicoLocal.class, "imp")
		.createAlias("imp.cidade","cidade")
		.createAlias("imp.servico","servico")
		.add(Restrictions.isNotNull("id"))
		.add(Restrictions.eq("cidade", cidade))
		.add(Restrictions.eq("servico", servico))
		.setFlushMode(FlushMode.MANUAL)
		.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
		.uniqueResult();
	return retorno;
    }
    
    /**
     * Returns the version timestamp of the item with this id, or null when no item of the
     * configured type has it.
     */
    @Override
    public Date versionItem(Long idItem){
	
	return (Date) criaCriterio()
			.setProjection(Projections.property("version"))
			.add(Restrictions.eq("id", idItem))
			.uniqueResult(); 
    }
    
	/**
	 * isAssignableFrom picks Produto when classe is Produto or one of its supertypes such as Item,
	 * and this is checked before Servico; any other class yields null.
	 */
	private Criteria criaCriteriaPorClasse(Class classe){
		Criteria criteria = null;
		if(classe.isAssignableFrom(Produto.class)){
			criteria = getSession().createCriteria(Produto.class);
		}else if(classe.isAssignableFrom(Servico.class)){
			criteria = getSession().createCriteria(Servico.class);
		}
		return criteria;
	}

	/**
	 * Takes the entry with the oldest version, ties broken by the lowest id, and returns whatever
	 * CollectionUtil.primeiro gives for that list.
	 */
	@Override
	public Item primeiroItem(Class classe){
		@SuppressWarnings("unchecked")
		List<Item> lista = criaCriteriaPorClasse(classe)
		.add(Restrictions.isNotNull("id"))
		.addOrder(Order.asc("version"))
		.addOrder(Order.asc("id"))
		.list();
		return CollectionUtil.primeiro(lista);
	}
	
	/**
	 * Pages through items of the given class in (version, id) order, 10 at a time. A row comes
	 * after the last synced one when its version truncated to the second is later, or equal with a
	 * higher id. The caller passes the version and id of the last item it synced to get the next
	 * page; date_trunc is a PostgreSQL function passed through the HQL.
	 */
	@Override
	public List<Item> getItensParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado, Class classe) {
		
		StringBuilder hql = new StringBuilder()
		.append("Select classe ")
		.append(new StringBuilder("From ").append(classe.getSimpleName()).toString()).append(" as classe ")
		.append("Where classe.id is not null ")
		.append("And ((date_trunc('second',classe.version) > :version) Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ")
		.append("Order by date_trunc('second',classe.version) asc, classe.id asc ")
		.append("Limit 10");
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("version", version)
			 .setParameter("id", ultimoIdSincronizado)
			 .setMaxResults(10);
		
		// Drops a row that has both the same id and the same rebuilt version as the last synced
		// one.
		List<Pojo> filtrados = CollectionUtil.filtra(new ArrayList<Pojo>(query.list()), new CollectionUtil.Filtro<Pojo>() {

			@Override
			public boolean aceita(Pojo o) {
				Date pojoVersion = DateUtil.combinaDataHora(DateUtil.somenteData(o.getVersion()), DateUtil.somenteHora(o.getVersion()));
				Long pojoId = NullUtil.longNotNull(o.getId());
				
				//Criação da data/hora pois o próximo elemento pode estar em um tempo idêntico a versão atual.
				Date dataHoraVersion = DateUtil.combinaDataHora(DateUtil.somenteData(version), DateUtil.somenteHora(version));
				Long ultimoId = NullUtil.longNotNull(ultimoIdSincronizado);
				
				return (!pojoId.equals(ultimoId)) || (!pojoVersion.equals(dataHoraVersion));
			}
			
		});
				
		return (List<Item>) (List) filtrados;
		
	}
	

	/**
	 * Joins the old references and returns the first item whose old reference equals the value, or
	 * null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Item buscaItemPelaReferenciaAntiga(String referenciaAntiga) {

		Criteria criteria = criaCriterio().createAlias("referenciasAntigas", "refAntiga");
		criteria.add(new AtsCriterionFactory().igual("refAntiga.referencia", referenciaAntiga).criterio());
		List<Item> itens = criteria.list();
		return NullUtil.isEmpty(itens) ? null : itens.iterator().next();
		
	}
	
	/**
	 * For products only, lists serials at the branch with ultimoMov true and tipoMovEstoque below
	 * 50; any other item returns null.
	 */
	@Override
	public Collection<String> buscaSeriesItem(Item item, Filial filial) {
		if (item instanceof Produto) {
			StringBuilder hql = new StringBuilder()
				.append("Select ser.serial as serial\t\t\t\t\t\t\t\t \n")
				.append("\tfrom Serial ser\t\t\t\t\t\t\t\t\t \t\t \n")
				.append("\twhere ser.item = :pItem and ser.tipoMovEstoque < 50      \n")
				.append("   and ser.ultimoMov = true and ser.filial = :pFilial        \n");
			
			
			Query query = getSession().createQuery(hql.toString());
			query.setParameter("pItem", item);
			query.setParameter("pFilial", filial);
			return query.list();
		}
		return null;
	}
	
	/**
	 * Builds a map of item code to grade description to promotional price, from active promotion
	 * price tables linked to the branch whose period covers the current date. The end date gets 23
	 * hours 59 minutes added so the whole last day counts. A null price is stored as 0.0, and a
	 * repeated code and grade overwrites the earlier price.
	 */
	@Override
	public Map<String, Map<String, Double>> codItensPromocaoPrecoGrade(Filial filial) {
		Map<String, Map<String, Double>> results = new HashMap<String, Map<String, Double>>();
		StringBuilder sql = new StringBuilder();
		sql
			.append(" select i.codigo, relg.descricao, itp.precopromocional \t ")
			.append(" from tabelapreco tp ")
			.append(" inner join itempromocaotabelapreco itp on itp.tabelapreco_id = tp.id ")
			.append(" inner join item i on i.id = itp.item_id  ")
			.append(" inner join tabelapreco_filial tpf on tpf.tabelapreco_id = tp.id  ")
			.append(" inner join relacionamentograde relg on itp.grade_id = relg.id  ")
			.append(" where coalesce(tp.ativo, false) = true ")
			.append(" and coalesce(tp.promocao, false) = true ")
			.append(" and :dataSistema >= tp.periododataincio")
			.append(" and :dataSistema <=  tp.periododatafinal + interval'23 hours 59 minutes' ")
			.append(" and tpf.filiais_id = :idFilial ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("idFilial", filial.getId());
		query.setParameter("dataSistema", DateUtil.getDataAtual());
		@SuppressWarnings("unchecked")
		List<Object[]> rows = query.list();
		
		for(Object[] row : NullUtil.listNotNull(rows)) {
			if(results.containsKey(row[0].toString())){
				results.get(row[0].toString()).put(NullUtil.stringNotNull(row[1]), NullUtil.bigDecimalNotNull((BigDecimal) row[2]).doubleValue());
			}else{
				Map<String, Double> precoGrade = new HashMap<String, Double>();
				
				precoGrade.put(NullUtil.stringNotNull(row[1]), NullUtil.doubleNotNull(row[2] != null ? ((BigDecimal) row[2]).doubleValue() : 0.0));
				results.put(row[0].toString(), precoGrade);
			}
		}
		return results;
	}
	
	
	/**
	 * Returns codes of items in any active promotion price table of the branch whose period
	 * includes the current date, using the same date rules as codItensPromocaoPrecoGrade but
	 * without requiring a grade row.
	 */
	private List<String> codsItemsPromocao(Filial filial) {
		List<String> results = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		sql
			.append(" select it.codigo from item it ")
			.append(" where exists (select tp.descricao, i.codigo ")
			.append(" from tabelapreco tp ")
			.append(" inner join itempromocaotabelapreco itp on itp.tabelapreco_id = tp.id ")
			.append(" inner join item i on i.id = itp.item_id  ")
			.append(" inner join tabelapreco_filial tpf on tpf.tabelapreco_id = tp.id  ")
			.append(" where coalesce(tp.ativo, false) = true ")
			.append(" and coalesce(tp.promocao, false) = true ")
			.append(" and :dataSistema >= tp.periododataincio")
			.append(" and :dataSistema <=  tp.periododatafinal + interval'23 hours 59 minutes' ")
			.append(" and tpf.filiais_id = :idFilial ")
			.append(" and i.id = it.id) ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("idFilial", filial.getId());
		query.setParameter("dataSistema", DateUtil.getDataAtual());
		@SuppressWarnings("unchecked")
		List<String> rows = query.list();
		for(String row : NullUtil.listNotNull(rows)) {
			results.add(row);
		}
		return NullUtil.listNotNull(results);
	}
	
	@Override
	public List<String> codigosProdutosEmPromocao(Filial filial) {
		return codsItemsPromocao(filial);
	}
	
	/**
	 * Reads the description of the item with this exact code through native SQL;
	 * NullUtil.stringNotNull returns a non-null value when no row exists.
	 */
	@Override
	public String descricaoLookUpPorChave(String chave) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select it.descricao from item it ").append(" where it.codigo = :chave ");
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("chave", chave);
		return NullUtil.stringNotNull(query.uniqueResult());
		
	}
	
	/**
	 * Hands the multi-search DAO two callbacks bound to this filter: one loads the entities for a
	 * list of ids, the other returns the matching ids as long[]. Both apply the stock and
	 * promotion restrictions below to the same id list.
	 */
	@Override
	public Paginator<Pojo> listaDadosPopUpSelecaoItens(final ItemSearchFilter filter) {
		return this.getMultiSearchDAO().busca(filter, new Function<List<Long>, List<Pojo>>() {

			@Override
			public List<Pojo> apply(List<Long> ids) {
				return dadosPesquisaPopUpSelecaoItens(ids, filter);
			}

			

		}, new Function<List<Long>, long[]>() {

			@Override
			public long[] apply(List<Long> ids) {
				return idsDadosPesquisaPopUpSelecaoItens(ids, filter);
			}

			

		}, new Class[] { this.getPersistentClass() });

	}

	protected long[] idsDadosPesquisaPopUpSelecaoItens(List<Long> ids, ItemSearchFilter filter) {
		
		// Services hold no stock, so a stock-only request on a Servico DAO yields no ids.
		// Otherwise the distinct ids of the restricted query are copied into a primitive array.
		if(NullUtil.booleanNotNull(filter.isSomenteItensComEstoque()) && this.getPersistentClass().equals(Servico.class)) {
			return new long[0];
		}
		
		List<Long> dados = criteriaDadosPesquidaSelecaoItens(ids, filter).
		setProjection(
				Projections.property("it.id")).
				setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).
				list();
		
		long[] retorno = new long[NullUtil.length(dados)];
		
		int i = 0;
		
		for(Long id : NullUtil.listNotNull(dados)) {
			retorno[i] = id;
			i++;
		}
		
		return retorno;
		
	}

	/**
	 * Has the same short-circuit for services; otherwise returns the entities for the ids that
	 * pass the restrictions, without the duplicates the joins would produce.
	 */
	protected List<Pojo> dadosPesquisaPopUpSelecaoItens(List<Long> ids, ItemSearchFilter filter) {

		if(NullUtil.booleanNotNull(filter.isSomenteItensComEstoque()) && this.getPersistentClass().equals(Servico.class)) {
			return new ArrayList<Pojo>();
		}
		
		return criteriaDadosPesquidaSelecaoItens(ids, filter).
				setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).
				list();
		
	}
	
	private Criteria criteriaDadosPesquidaSelecaoItens(List<Long> ids, ItemSearchFilter filter) {
		Criteria criteria = this.criaCriterio("it").
		add(Restrictions.in("it.id", ids));
		
		// Keeps items that have a complement row with stock above 0 in one of the branches listed
		// in getConsiderarEstoqueDasFiliais.
		if(NullUtil.booleanNotNull(filter.isSomenteItensComEstoque())) {
			criteria.createAlias("it.complementos", "comp", Criteria.LEFT_JOIN).
			createAlias("comp.filial", "fil", Criteria.LEFT_JOIN);
			criteria.
			add(Restrictions.gt("comp.estoque", 0D)).
			add(Restrictions.in("fil.id", filter.getConsiderarEstoqueDasFiliais()));
		}
		
		// Keeps items that appear in an active promotion price table linked to the current branch
		// whose period includes the current date; this path needs the AcessoService.
		if(NullUtil.booleanNotNull(filter.isSomenteItensEmPromocao())) {
			criteria.add(Subqueries.propertyIn("it.id",DetachedCriteria.forClass(TabelaPreco.class, "tp").createAlias("tp.filiais", "f", Criteria.LEFT_JOIN).
					createAlias("tp.itensPromocao", "itPromo").createAlias("itPromo.item", "itP").
					setProjection(Projections.property("itP.id")).
					add(Restrictions.eq("tp.promocao", true)).
					add(Restrictions.eq("tp.ativo", true)).
					add(Restrictions.eqProperty("itP.id", "it.id")).
							add(Restrictions.eq("f.id", getAcessoService().getFilial().getId())).
					add(Restrictions.ge("tp.periodo.dataFinal", DateUtil.getDataAtual())).
					add(Restrictions.le("tp.periodo.dataInicio", DateUtil.getDataAtual()))));
			
		}
		
		return criteria;
		
	}

	@SuppressWarnings("unused")
	private Collection<Long> listaFiliaisConsideraEstoque(Filial filial) {
		List<Long> ids = new ArrayList<Long>();
		
		
		return ids;
	}
	
	/**
	 * The search DAO is cast to MultiSearchDAO; listaDadosPopUpSelecaoItens depends on it being
	 * configured as one.
	 */
	private MultiSearchDAO<Pojo> getMultiSearchDAO() {
		return ((MultiSearchDAO<Pojo>) this.getSearchDAO());
	}
	
	/**
	 * Throws ConfigurationException instead of returning null when no service was injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService==null){
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
