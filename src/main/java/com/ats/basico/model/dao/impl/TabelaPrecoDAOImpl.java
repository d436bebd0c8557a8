/*
 * Reads price tables (TabelaPreco) and their promotional items through a Hibernate session
 * supplied by the generic DAO superclass. Simple lookups and listings use Criteria rooted at the
 * alias "pojo", joining the filiais collection as "filial" when a branch is given. Promotion
 * searches, overlap checks, promotional price lookups and the ECF synchronization feed use
 * hand-built HQL with named parameters. Their projections are mapped into auxiliary beans, either
 * by matching aliases or by a tuple transformer. The count and paged-list queries for the
 * promotion search share the same FROM/WHERE body. No state is kept between calls.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.TabelaPrecoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.auxiliar.ItemPromocaoTabelaPrecoAux;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over the TabelaPreco subtype so that the list methods return the caller's concrete type,
 * with Long as the identifier type.
 */
public class TabelaPrecoDAOImpl<Pojo extends TabelaPreco> extends HibernateGenericDAO<Pojo, Long> implements TabelaPrecoDAO<Pojo> {

	private static final long serialVersionUID = -4944359506794020229L;

	/**
	 * Returns an active table flagged padrao that is linked to the given branch, or null when
	 * there is none; setMaxResults(1) lets uniqueResult return one row even if several tables
	 * match, and with no ordering which one comes back is not fixed.
	 */
	@Override
	public TabelaPreco getTabelaPadrao(final Filial filial) {
		final Criteria criteria = criaCriterio("pojo")
				.createAlias("pojo.filiais", "filial");

		// Manual flush mode stops Hibernate from flushing pending session changes before this read
		// runs, so unsaved edits are not written out just to answer the lookup.
		criteria.setFlushMode(FlushMode.MANUAL);

		final AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("pojo.padrao", true)
				.igual("pojo.ativo", true)
				.igual("filial", filial);

		crit.preenche(criteria);

		return (TabelaPreco) criteria.setMaxResults(1).uniqueResult();
	}

	/**
	 * Same single-row pattern as getTabelaPadrao, but on the root entity without an alias: the
	 * first active table whose codigoOficial equals the argument, or null.
	 */
	@Override
	public TabelaPreco buscaTabelaPeloCodigoOficial(String codigoOficial) {
		final AtsCriterionFactory criteria = new AtsCriterionFactory()
				.igual("ativo", true)
				.igual("codigoOficial", codigoOficial);
		final Criteria crit = criaCriterio();
		criteria.preenche(crit);
		return (TabelaPreco)crit.setMaxResults(1).uniqueResult();
	}

	/**
	 * Lists the other active default tables linked to the branch, excluding the given pojo by id;
	 * a non-empty result means the pojo would not be the only default table for that branch.
	 */
	@Override
	public List<Pojo> tabelasPrecoPadraoRepetidas(final Pojo pojo, final Filial filial) {

		final Criteria criteria = criaCriterio("pojo")
				.createAlias("pojo.filiais", "filial");

		final AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("pojo.padrao", true)
				.igual("pojo.ativo", true)
				.diferenteOpcional("pojo.id", pojo.getId())
				.igual("filial", filial);

		crit.preenche(criteria);

		@SuppressWarnings("unchecked")
		final List<Pojo> lista = criteria.list();
		return lista;
	}

	/**
	 * Delegates to the superclass usage check, passing the table name "tabelapreco" and the two
	 * referencing tables cliente and tabelaprecoitem; how references are detected is decided
	 * there.
	 */
	@Override
	public boolean tabelaPrecoJaUtilizada(final Pojo pojo) {
		return super.isUsed(pojo.getId(), "tabelapreco", new String[] {"cliente", "tabelaprecoitem" });
	}

	/**
	 * Active tables linked to the branch; DISTINCT_ROOT_ENTITY removes repeated root rows that the
	 * filiais join can produce.
	 */
	@Override
	public Collection<Pojo> listaTabelasValidasFilial(final Filial filial) {
		final Criteria criteria = criaCriterio("pojo")
				.createAlias("pojo.filiais", "filial");

		final AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("pojo.ativo", true)
				.igual("filial", filial);

		crit.preenche(criteria);

		@SuppressWarnings("unchecked")
		final Collection<Pojo> lista = criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
		return lista;
	}

	/**
	 * Loads the classification entities of one product into a DetalheItemPromocao, and each select
	 * alias must match a property name of that bean. grupo is an inner join, so a product without
	 * a group gives no row and the method returns null; the other links are left joins and come
	 * back null when absent.
	 */
	@Override
	public DetalheItemPromocao buscaDetalheItemPromocao(final Item item) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select fornecedor as fornecedor, ")
				.append("        fabricante as fabricante, ")
				.append("        marca      as marca,      ")
				.append("        grupo      as grupo,      ")
				.append("        subgrupo   as subGrupo,   ")
				.append("        familia    as familia,    ")
	  	        .append("        colecao    as colecao     ")
				.append(" From Produto prod                ")
				.append(" Join prod.grupo grupo            ")
				.append(" Left Join prod.subGrupo subgrupo ")
				.append(" Left Join prod.familia familia   ")
				.append(" Left Join prod.marca marca       ")
				.append(" Left Join prod.colecao colecao   ")
				.append(" Left Join prod.fabricante fabricante          ")
				.append(" Left Join prod.fornecedorPrincipal fornecedor ")
				.append(" Where prod = :param                           ");

		final Query query = getSession().createQuery( hql.toString() )
				.setParameter("param", item);

		return (DetalheItemPromocao) query.setResultTransformer(new AliasToBeanResultTransformer(DetalheItemPromocao.class)).uniqueResult();
	}

	/**
	 * Counts the rows for the promotion search page, and its FROM/WHERE body must stay identical
	 * to listaDadosTabelaPrecoPromocao so the total matches the pages. Only active, unblocked
	 * products with a positive price are counted, and each must have at least one order item
	 * inside the sales period.
	 */
	@Override
	public Long totalItensDadosTabelaPrecoPromocao(final ItensTabelaPrecoPromocaoFilter filtro) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select count(prod.id)                              ")
				.append(" From Produto prod                                  ")
				.append(" Join prod.precos preco                             ")
				.append(" Join preco.tabelaPreco tabela                      ")
				.append(" Join prod.grupo grupo                              ")
				.append(" Join prod.unidade unidItem                         ")
				.append(" Join unidItem.unidade unidade                      ")
				.append(" Left Join prod.subGrupo subgrupo                   ")
				.append(" Left Join prod.familia familia                     ")
				.append(" Left Join prod.marca marca                         ")
				.append(" Left Join prod.fabricante fabricante               ")
				.append(" Left Join prod.fornecedorPrincipal fornecedor      ")
				.append(" Left Join prod.colecao colecao                     ")
				.append(" Where Coalesce(prod.ativo, false) = true           ")
				.append(" And   Coalesce(prod.bloqueado, false) = false      ")
				.append(" And preco is not null                              ")
				.append(" And Coalesce(preco.preco, 0) > 0                   ")
				.append(" And exists (                                       ")
				.append("             Select pedItem.id                      ")
				.append("             From PedidoItem pedItem                ")
				.append("             Join pedItem.pedido ped                ")
				.append("             Where pedItem.item.id = prod.id        ")
				.append("             And pedItem.dataHoraInclusao           ")
				.append("                 between :dataInicio and :dataFinal ");

		// The branch list sits inside the EXISTS subquery, so it limits which orders count as
		// sales, not which products are listed; ids are written into the text, e.g. branches 3 and
		// 7 give "in ( 3 , 7 )", and a null or empty array leaves sales from every branch.
		if(filtro.getFiliais() != null && filtro.getFiliais().length > 0){
			// primeiro ensures only the first id is written without a leading comma.
			boolean primeiro = true;
			hql.append(" And ped.filial.id in ( ");
			for (final Filial filial : filtro.getFiliais() ) {
				if(primeiro){
					hql.append(new StringBuilder(" ").append(filial.getId()).append(" ").toString());
					primeiro = false;
				}else{
					hql.append(new StringBuilder(", ").append(filial.getId()).append(" ").toString());
				}
			}
			hql.append(" ) ");
		}
		// Closes the EXISTS subquery; it must come after the optional branch list so that list
		// stays inside the subquery.
		hql.append(" ) ");

		// Builds conditions on the aliases declared in the FROM clause; its HQL text is appended
		// here and its named parameters are bound after the query is created, so both steps must
		// use this same builder.
		final AtsHqlBuilder filtragem = new AtsHqlBuilder();
		filtragem
			.igual("tabela", filtro.getTabelaReferencia())
			.igualOpcional("fornecedor", filtro.getFornecedor())
			.igualOpcional("fabricante", filtro.getFabricante())
			.igualOpcional("grupo", filtro.getGrupo())
			.igualOpcional("subgrupo", filtro.getSubGrupo())
			.igualOpcional("familia", filtro.getFamilia())
			.igualOpcional("marca", filtro.getMarca())
			.igualOpcional("colecao", filtro.getColecao());

		if ( ! NullUtil.isEmpty(filtragem.toHQL())) {
			hql.append(" And ").append(filtragem.toHQL());
		}

		// The two period bounds feed the EXISTS subquery and are bound before the builder's
		// parameters.
		final Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodoVendas().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodoVendas().getDataFinal());

		// Uses the same test as the append above, so the parameters are bound only when their
		// placeholders were written into the query.
		if ( ! NullUtil.isEmpty(filtragem.toHQL())) {
			preencheParametros(query, filtragem.getParams());
		}

		// usada a condição para evitar NullPointerException
		final Object obj = query.uniqueResult();
		return obj != null ? (Long) obj : 0L;
	}

	/**
	 * Returns one page of the promotion search: the product, its unit, its price in the reference
	 * table and two correlated sums over the sales period. One sum covers quantity sold from order
	 * items; the other covers quantity bought from goods-receipt notes. A sum over no matching
	 * rows is null in SQL, so quantidadeComprada is null for a product with no receipt in the
	 * period.
	 */
	@Override
	public List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(final ItensTabelaPrecoPromocaoFilter filtro,
			final int posicaoInicial, final int tamanhoPagina) {

		final StringBuilder hql = new StringBuilder()
				.append(" Select prod        as item,                                             ")
				.append("        unidade     as unidade,                                          ")
				.append("        preco.preco as preco,                                            ")
				.append("		(                                                                 ")
				.append("        Select sum(coalesce(pedItem.quantidade, 0))                      ")
				.append("		 From PedidoItem pedItem                                          ")
				.append("		 Join pedItem.pedido ped                                          ")
				.append("		 Where pedItem.item.id = prod.id                                  ")
				.append("		 	And pedItem.dataHoraInclusao                                  ")
				.append("		 	between :dataInicio and :dataFinal                            ")
				.append("       ) as quantidadeVendida,                                           ")
				.append("		(                                                                 ")
				.append("        Select sum(coalesce(itNota.quantidade, 0))                       ")
				.append("		 From NotaEntradaMercadoria notaEntrada                           ")
				.append("		 Join notaEntrada.itens itNota                                    ")
				.append("		 Where itNota.item.id = prod.id                                   ")
				.append("		 	And notaEntrada.dataEntrada                                   ")
				.append("		 	between :dataInicio and :dataFinal                            ")
				.append("       ) as quantidadeComprada                                           ")
				.append(" From Produto prod                                                       ")
				.append(" Join prod.precos preco                                                  ")
				.append(" Join preco.tabelaPreco tabela                                           ")
				.append(" Join prod.grupo grupo                                                   ")
				.append(" Join prod.unidade unidItem                                              ")
				.append(" Join unidItem.unidade unidade                                           ")
				.append(" Left Join prod.subGrupo subgrupo                                        ")
				.append(" Left Join prod.familia familia                                          ")
				.append(" Left Join prod.marca marca                                              ")
				.append(" Left Join prod.fabricante fabricante                                    ")
				.append(" Left Join prod.fornecedorPrincipal fornecedor                           ")
				.append(" Left Join prod.colecao colecao                                          ")
				.append(" Where Coalesce(prod.ativo, false) = true                                ")
				.append(" And   Coalesce(prod.bloqueado, false) = false                           ")
				.append(" And preco is not null                                                   ")
				.append(" And Coalesce(preco.preco, 0) > 0                                        ")
				.append(" And exists (                                                            ")
				.append("             Select pedItem.id                                           ")
				.append("             From PedidoItem pedItem                                     ")
				.append("             Join pedItem.pedido ped                                     ")
				.append("             Where pedItem.item.id = prod.id                             ")
				.append("             And pedItem.dataHoraInclusao                                ")
				.append("                 between :dataInicio and :dataFinal                      ");

		// Same branch restriction as in the count query; it must be kept in step with that method
		// so totals and pages agree.
		if(filtro.getFiliais() != null && filtro.getFiliais().length > 0){
			boolean primeiro = true;
			hql.append(" And ped.filial.id in ( ");
			for (final Filial filial : filtro.getFiliais() ) {
				if(primeiro){
					hql.append(new StringBuilder(" ").append(filial.getId()).append(" ").toString());
					primeiro = false;
				}else{
					hql.append(new StringBuilder(", ").append(filial.getId()).append(" ").toString());
				}
			}
			hql.append(" ) ");
		}
		hql.append(" ) ");

		// Same filters as the count query, appended after the EXISTS subquery is closed.
		final AtsHqlBuilder filtragem = new AtsHqlBuilder();
		filtragem
			.igual("tabela", filtro.getTabelaReferencia())
			.igualOpcional("fornecedor", filtro.getFornecedor())
			.igualOpcional("fabricante", filtro.getFabricante())
			.igualOpcional("grupo", filtro.getGrupo())
			.igualOpcional("subgrupo", filtro.getSubGrupo())
			.igualOpcional("familia", filtro.getFamilia())
			.igualOpcional("marca", filtro.getMarca())
			.igualOpcional("colecao", filtro.getColecao());

		if ( ! NullUtil.isEmpty(filtragem.toHQL())) {
			hql.append(" And ").append(filtragem.toHQL());
		}

		// A fixed order by product code is what makes consecutive setFirstResult pages follow one
		// another.
		hql.append(" Order by prod.codigo asc ");

		final Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodoVendas().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodoVendas().getDataFinal())
				.setFirstResult(posicaoInicial);

		// A page size of zero or less leaves the result unlimited from posicaoInicial on, e.g. (0,
		// 0) returns every row.
		if(tamanhoPagina > 0){
			query.setMaxResults(tamanhoPagina);
		}

		if ( ! NullUtil.isEmpty(filtragem.toHQL())) {
			preencheParametros(query, filtragem.getParams());
		}

		// Each select alias (item, unidade, preco, quantidadeVendida, quantidadeComprada) must
		// match a property of DadosPesquisaTabelaPrecoPromocao for the alias transformer.
		return NullUtil.listNotNull(query.setResultTransformer(new AliasToBeanResultTransformer(DadosPesquisaTabelaPrecoPromocao.class)).list());
	}

	/**
	 * Binds each map entry as a named parameter by key; a null map binds nothing.
	 */
	private void preencheParametros(final Query query, final Map<String, Object> params) {
		if (params != null) {
			for (final Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}

	/**
	 * Tells whether any active promotional table has a period overlapping the pojo's, with
	 * inclusive bounds. Two periods overlap when each starts no later than the other ends:
	 * existing 1–10 against a new 5–20 matches (1 <= 20 and 10 >= 5), while existing 1–10 against
	 * 11–20 does not (10 >= 11 fails). No id exclusion is applied here.
	 */
	@Override
	public Boolean contemTabelaPromocaoDentroPeriodo(final Pojo pojo) {
		final StringBuilder hql = new StringBuilder()
			.append(" Select count(tabela.id) ")
			.append(" From TabelaPreco tabela ")
			.append(" Where Coalesce(tabela.ativo, false) = true    ")
			.append(" And   Coalesce(tabela.promocao, false) = true ")
			.append(" And (tabela.periodo.dataInicio <= :dtFim ")
			.append(" And  tabela.periodo.dataFinal >= :dtInicio) ");

			final Query query = getSession().createQuery(hql.toString())
				.setParameter("dtInicio", pojo.getPeriodo().getDataInicio())
				.setParameter("dtFim", pojo.getPeriodo().getDataFinal());

			final Object obj = query.uniqueResult();
			// count returns a Long; a null result is treated as no overlap.
			return obj != null ? ((Long) obj) > 0 : false;

	}

	/**
	 * Lists the pojo's promotional items, each matched on the same item, grid and unit, that also
	 * appear in another active promotional table whose period overlaps the pojo's. Each row
	 * carries the conflicting table's description for display.
	 */
	@Override
	public List<ItemPromocaoTabelaPrecoAux> itensContidosEmOutraPromocao(final Pojo pojo) {

		final StringBuilder hql = new StringBuilder()
			.append(" Select item.codigo as codigo,  ")
			.append("        item.descricao as nome, ")
			.append("        und.unidade as unidade, ")
			.append("        tab.descricao as tabelaPreco,    ")
			.append("        grade.descricaoResumida as grade ")
			.append(" From TabelaPreco tab ")
			.append(" Join tab.itensPromocao itens ")
			.append(" Join itens.item item         ")
			.append(" Join itens.grade grade       ")
			.append(" Join itens.unidade und       ")
			.append(" Where Coalesce(tab.ativo, false)    = true ")
			.append(" And   Coalesce(tab.promocao, false) = true ")
			.append(" And (tab.periodo.dataInicio <= :dtFim And ")
			.append("      tab.periodo.dataFinal >= :dtInicio)   ");

			// Only an id greater than zero adds the self-exclusion, and the same test guards
			// binding tabelaId below, so the placeholder and the parameter stay paired.
			if(NullUtil.longNotNull(pojo.getId()) > 0) {
				hql.append(" And tab.id != :tabelaId ");
			}

		// Writes one OR-ed condition per item with its ids in the text, e.g. item 5, grid 2, unit
		// 1 gives "(item.id=5 And grade.id=2 And und.id=1) Or"; the ids are turned into strings
		// first because MessageFormat would group a bare number, writing 1234 as 1,234.
		final StringBuilder itens = new StringBuilder();
		for (final ItemPromocaoTabelaPreco it : pojo.getItensPromocao()) {
			itens.append(MessageFormat.format("(item.id={0} And grade.id={1} And und.id={2}) Or",
					it.getItem().getId().toString(),
					it.getGrade().getId().toString(),
					it.getUnidade().getId().toString()));
		}
		// With no items there is nothing to compare, and returning here avoids appending an empty
		// "And ( )".
		if (itens.length() == 0) {
			return Collections.emptyList();
		}
		// Cutting the text to its length minus 3 drops the final " Or", so the last condition ends
		// with its closing parenthesis.
		hql.append(" And ( ").append(StringUtil.limitaTamanho(itens.toString(), itens.length() - 3)).append(" )");

		final Query query = getSession().createQuery(hql.toString())
				.setParameter("dtInicio", pojo.getPeriodo().getDataInicio())
				.setParameter("dtFim", pojo.getPeriodo().getDataFinal());

			if(NullUtil.longNotNull(pojo.getId()) > 0) {
				query.setParameter("tabelaId", pojo.getId());
			}

		// Aliases codigo, nome, unidade, tabelaPreco and grade must match
		// ItemPromocaoTabelaPrecoAux properties.
		query.setResultTransformer(new AliasToBeanResultTransformer(ItemPromocaoTabelaPrecoAux.class));

		return NullUtil.listNotNull(query.list());
	}

	/**
	 * Re-reads the promotional items of the table by id through an HQL join, returning the item
	 * entities from the database.
	 */
	@Override
	public List<ItemPromocaoTabelaPreco> recarregaItensPromocionalTabela(final TabelaPreco tabela) {
		final StringBuilder hql = new StringBuilder()
			.append(" Select itens ")
			.append(" From TabelaPreco tabela ")
			.append(" Join tabela.itensPromocao itens ")
			.append(" Where  tabela.id = :idTabela");

			final Query query = getSession().createQuery(hql.toString())
				.setParameter("idTabela", tabela.getId());

			return NullUtil.listNotNull(query.list());
	}

	/**
	 * Promotional price for one item, grid and unit at a branch, taken from an active promotional
	 * table whose period covers the date, with both bounds included. Hibernate's uniqueResult
	 * throws when more than one row matches, so at most one such table may cover the same
	 * combination and date.
	 */
	@Override
	public BigDecimal buscaPrecoPromocial(final Item it, final Unidade unidade, final RelacionamentoGrade grade,
			final Filial filial, final Date data) {
		final StringBuilder hql = new StringBuilder()
			.append(" Select itens.precoPromocional   ")
			.append(" From TabelaPreco tabela         ")
			.append(" Join tabela.itensPromocao itens ")
			.append(" Join tabela.filiais filial      ")
			.append(" Join itens.item item            ")
			.append(" Join itens.grade grade          ")
			.append(" Join itens.unidade unidade      ")
			.append(" Where Coalesce(tabela.ativo, false) = true    ")
			.append(" And   Coalesce(tabela.promocao, false) = true ")
			.append(" And filial  = :filial           ")
			.append(" And item    = :item             ")
			.append(" And grade   = :grade            ")
			.append(" And unidade = :unidade          ")
			.append(" And :data between tabela.periodo.dataInicio and tabela.periodo.dataFinal ");

			final Query query = getSession().createQuery(hql.toString())
				.setParameter("item", it)
				.setParameter("grade", grade)
				.setParameter("unidade", unidade)
				.setParameter("filial", filial)
				.setParameter("data", data);

			return BigDecimalUtil.currency((BigDecimal) query.uniqueResult());
	}

	/**
	 * Same filters as buscaPrecoPromocial but returns the matching table's id; the two queries
	 * must stay in step so the price and its table agree.
	 */
	@Override
	public Long buscaTabelaPrecoPromocao(final Item it, final Unidade unidade, final RelacionamentoGrade grade,
			final Filial filial, final Date data) {
		final StringBuilder hql = new StringBuilder()
			.append(" Select tabela.id                ")
			.append(" From TabelaPreco tabela         ")
			.append(" Join tabela.itensPromocao itens ")
			.append(" Join tabela.filiais filial      ")
			.append(" Join itens.item item            ")
			.append(" Join itens.grade grade          ")
			.append(" Join itens.unidade unidade      ")
			.append(" Where Coalesce(tabela.ativo, false) = true    ")
			.append(" And   Coalesce(tabela.promocao, false) = true ")
			.append(" And filial  = :filial           ")
			.append(" And item    = :item             ")
			.append(" And grade   = :grade            ")
			.append(" And unidade = :unidade          ")
			.append(" And :data between tabela.periodo.dataInicio and tabela.periodo.dataFinal ");

			final Query query = getSession().createQuery(hql.toString())
				.setParameter("item", it)
				.setParameter("grade", grade)
				.setParameter("unidade", unidade)
				.setParameter("filial", filial)
				.setParameter("data", data);

			return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Every overload delegates to retornaTabelasAtivas; the no-argument form passes no branch and
	 * false, so it lists active non-promotional tables across all branches.
	 */
	@Override
	public Collection<Pojo> listaTabelasAtivas(final Filial filial, final boolean listaTabelasPromocionais) {
		return retornaTabelasAtivas(filial, listaTabelasPromocionais);
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas() {
		return retornaTabelasAtivas(null, false);
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas(final Filial filial, final boolean listaTabelasPromocionais,
			final TabelaPreco tabelaADesconsiderar) {
		return retornaTabelasAtivas(filial, listaTabelasPromocionais, tabelaADesconsiderar);
	}

	/**
	 * Adds the id exclusion before the shared branch and promotion filters; tabelaADesconsiderar
	 * must be non-null because its id is read directly.
	 */
	private Collection<Pojo> retornaTabelasAtivas(final Filial filial, final boolean listaPromocionais,
			final TabelaPreco tabelaADesconsiderar) {
		final Criteria criteria = criteriaTabelasAtivas();
		criteria.add(Restrictions.ne("pojo.id", tabelaADesconsiderar.getId()));
		filtraPorFilial(criteria, filial);
		filtraTabelaPromocional(criteria, listaPromocionais);

		@SuppressWarnings("unchecked") // XXX - Não está tipado no Hibernate
		final Collection<Pojo> list = criteria.list();

		return NullUtil.collectionNotNull(list);
	}

	private Collection<Pojo> retornaTabelasAtivas(final Filial filial, final boolean listaPromocionais) {
		final Criteria criteria = criteriaTabelasAtivas();
		filtraPorFilial(criteria, filial);
		filtraTabelaPromocional(criteria, listaPromocionais);

		@SuppressWarnings("unchecked") // XXX - Não está tipado no Hibernate
		final Collection<Pojo> list = criteria.list();

		return NullUtil.collectionNotNull(list);
	}

	/**
	 * Base criteria restricted to active tables under the root alias "pojo", which the branch
	 * filter's join path depends on.
	 */
	private Criteria criteriaTabelasAtivas() {
		return criaCriterio("pojo")
				.add(new AtsCriterionFactory().igual("pojo.ativo", true).criterio());
	}

	/**
	 * A null branch adds no filter; otherwise filiais is joined as "filial", an alias Hibernate
	 * accepts only once per Criteria, so this runs at most once per query.
	 */
	private void filtraPorFilial(final Criteria criteria, final Filial filial) {
		if (filial != null) {
			criteria.createAlias("pojo.filiais", "filial");
			criteria.add(new AtsCriterionFactory().igual("filial", filial).criterio());
		}
	}

	/**
	 * Selects promotional tables when listaPromocionais is true and non-promotional ones when
	 * false, with the factory's nuloOuIgual deciding how a null promocao column is handled.
	 */
	private void filtraTabelaPromocional(final Criteria criteria, final boolean listaPromocionais) {
		criteria.add(new AtsCriterionFactory().nuloOuIgual("promocao", NullUtil.booleanNotNull(listaPromocionais)).criterio());
	}

	/**
	 * Incremental feed for ECF synchronization keyed on the pair (version truncated to the second,
	 * id); rows come back in that same order so the caller can resume from the last row's pair.
	 * E.g. after (10:00:05, 42) it returns tables whose version falls in a later second, plus
	 * those in 10:00:05 with id above 42. Left joins keep tables without items or branches, and a
	 * table gives one row per item-branch pair.
	 */
	@Override
	public List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado) {

		final StringBuilder hql = new StringBuilder()
				.append("SELECT tabPre.id as idTabelaPromocao,\t\t\t\t\t\t\t\t\t\t")
				.append("\t    tabPre.promocao as promocao,\t\t\t\t\t\t\t\t\t\t")
				.append("\t    tabPre.ativo as ativo,\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t    tabPre.descricao as descricao,\t\t\t\t\t\t\t\t\t\t")
				.append("\t    tabPre.version as version,\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t    tabPre.periodo.dataInicio as dataVigenciaIni,\t\t\t\t\t\t")
				.append("\t    tabPre.periodo.dataFinal as dataVigenciaFim,\t\t\t\t\t\t")
				.append("\t    it.id as idProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t    it.codigo as codigoProduto,\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t    unid.unidade as unidade,\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t    itPromo.precoPromocional as precoPromocional,\t\t\t\t\t\t")
				.append("\t    itPromo.precoPromocionalGrade as precoPromocionalGrade,\t\t\t\t")
				.append("\t    filial.id as idFilial\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("FROM TabelaPreco tabPre \t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN tabPre.itensPromocao itPromo\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN tabPre.filiais filial\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN itPromo.item it\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN itPromo.unidade unid\t\t\t\t\t\t\t\t\t\t\t")
				.append("WHERE tabPre.id is not null \t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" AND ((date_trunc('second', tabPre.version) > :version) \t\t\t\t\t")
				.append("\tOR (date_trunc('second', tabPre.version) = :version \t\t\t\t\t")
				.append("\t\tAND tabPre.id > :id ))\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("ORDER BY DATE_TRUNC('second', tabPre.version) ASC, tabPre.id ASC \t\t\t");

		final Query query = getSessao().createQuery(hql.toString());
		query.setParameter("version", version)
		   .setParameter("id", ultimoIdSincronizado)
		   .setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = -2620961612396490395L;

			@Override
			public Object transformTuple(final Object[] tuple, final String[] aliases) {
				final DadosPromocaoJavaSincronizacaoECF obj = new DadosPromocaoJavaSincronizacaoECF();
				// Id, promocao and ativo are stored through NullUtil helpers, while the remaining
				// text fields are copied as they come.
				obj.setIdTabelaPromocao(NullUtil.longNotNull((Long) tuple[0]));
				obj.setPromocao(NullUtil.booleanNotNull((Boolean) tuple[1]));
				obj.setAtivo(NullUtil.booleanNotNull((Boolean) tuple[2]));
				obj.setDescricao((String) tuple[3]);
				obj.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString((Date) tuple[4])));
				final Date dataVigenciaIni = (Date) tuple[5];
				final Date dataVigenciaFim = (Date) tuple[6];

				// Validity dates are filled only when both bounds exist, so the two are always set
				// together or left unset together.
				if (dataVigenciaIni != null && dataVigenciaFim != null) {
					obj.setDataVigenciaIni(NullUtil.stringNotNull(DateUtil.dataParaString(dataVigenciaIni)));
					obj.setDataVigenciaFim(NullUtil.stringNotNull(DateUtil.dataParaString(dataVigenciaFim)));
				}

				// idProduto and idFilial are copied as nullable Longs because the left joins can
				// yield rows with no item or no branch.
				obj.setIdProduto(((Long) tuple[7]));
				obj.setCodigoProduto((String) tuple[8]);
				obj.setUnidade((String) tuple[9]);

				final BigDecimal precoPromocional = (BigDecimal) tuple[10];
				final BigDecimal precoPromocionalGrade = (BigDecimal) tuple[11];

				// A positive promotional price wins; otherwise the grid promotional price is used,
				// e.g. precoPromocional 0 with precoPromocionalGrade 4.50 yields 4.50.
				obj.setPrecoPromocional(BigDecimalUtil.isPositive(precoPromocional) ? precoPromocional.doubleValue() : NullUtil.bigDecimalNotNull(precoPromocionalGrade).doubleValue());
				obj.setIdFilial(((Long) tuple[12]));

				return obj;
			}
		});

		return NullUtil.listNotNull(query.list());
	}

	/**
	 * True when at least one ParametroIntegracaoECF row exists, whatever its content; the count is
	 * a Long, and a null result is read through longNotNull before the comparison.
	 */
	@Override
	public boolean existeIntegracaoECFouNFCE() {
		final StringBuilder hql = new StringBuilder()
				.append(" SELECT COUNT(intECF.id) FROM ParametroIntegracaoECF intECF");

		if(NullUtil.longNotNull((Long)getSessao().createQuery(hql.toString()).uniqueResult()) > 0) {
			return true;
		}

		return false;
	}
}
