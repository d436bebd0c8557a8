/*
 * Persists, deletes and queries stock items' sale-price movements through Hibernate, and builds
 * the price-change report. Deletions run as bulk HQL deletes keyed by item, price-table entry or
 * grade id. The report query pairs each movement with the price of the movement before it for the
 * same item. The paging hooks add report filters and a fixed default ordering to the framework's
 * generic paged query.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.MovimentoPrecoVendaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The bulk deletes take their entity name from getPersistentClass, so they act on whichever
 * movement type the DAO is bound to.
 */
public class MovimentoPrecoVendaDAOImpl<Pojo extends MovimentoPrecoVenda> extends HibernateGenericDAO<Pojo, Long> implements MovimentoPrecoVendaDAO<Pojo> {

	private static final long serialVersionUID = 4747787087549565529L;

	/**
	 * @param movimentos
	 */
	@Override
	public void gravaMovimentos(final List<MovimentoPrecoVenda> movimentos) {
		// The whole list is handed over in one call, and each movement is saved or updated
		// according to its own state.
		getHibernateTemplate().saveOrUpdateAll(movimentos);

	}

	/**
	 * @param item
	 */
	@Override
	public void removeMovimentosItem(final Item item) {
		// The item id is written straight into the HQL text and every movement of that item is
		// deleted in one statement; objects already loaded in the session are not changed by a
		// bulk delete.
		getHibernateTemplate().bulkUpdate(new StringBuilder("delete from ")
				.append(getPersistentClass().getCanonicalName())
				.append(" pojo ")
				.append("	where pojo.item.id = ")
				.append(item.getId())
				.toString());
	}

	/**
	 * @param idTabelasPrecoItem
	 */
	@Override
	public void removeMovimentosTabelasPrecoItem(final List<Long> idTabelasPrecoItem) {

		// A null or empty list returns before any query is built, since an empty in() list would
		// give invalid HQL.
		if (NullUtil.isEmpty(idTabelasPrecoItem)) {
			return;
		}
		// "[1, 2, 3]" -> "1,2,3"
		final String lista = idTabelasPrecoItem.toString().replaceAll("[\\[\\]\\s]", "");

		getHibernateTemplate().bulkUpdate(new StringBuilder("delete from ")
				.append(getPersistentClass().getCanonicalName())
				.append(" pojo ")
				.append("	where pojo.tabelaPrecoItem.id in(")
				.append(lista)
				.append(")").toString());
	}

	/**
	 * @param idGrades
	 */
	@Override
	public void removeMovimentosGradesProduto(final List<Long> idGrades) {
		// Same guard and list flattening as for price-table entries, so ids [4, 8] become 4,8
		// inside in().
		if (NullUtil.isEmpty(idGrades)) {
			return;
		}
		final String lista = idGrades.toString().replaceAll("[\\[\\]\\s]", "");

		getHibernateTemplate().bulkUpdate(new StringBuilder("delete from ")
				.append(getPersistentClass().getCanonicalName())
				.append(" pojo ")
				.append("	where pojo.relacionamentoGrade.id in(")
				.append(lista)
				.append(")")
				.toString());

	}

	/**
	 * @param item
	 */
	@Override
	public List<MovimentoPrecoVenda> buscaMovimentosItem(final Item item) {
		// Exact match on the item id with no joins, newest movement first.
		final Criteria criteria = criaCriterio();
		criteria.add(Restrictions.eq("item.id", item.getId()));
		criteria.addOrder(Order.desc("dataHoraMovimento"));
		return criteria.list();
	}

	/**
	 * @param item
	 */
	@Override
	public List<MovimentoPrecoVenda> buscaMovimentos(final Item item) {
		// The left join keeps movements that have no price-table entry. The item restriction goes
		// through the framework's optional-equality helper, and results come newest first.
		final Criteria criteria = criaCriterio().createAlias("tabelaPrecoItem", "tabelaPrecoItem", Criteria.LEFT_JOIN);
		final AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.igualOpcional("item", item);
		crit.preenche(criteria);
		criteria.addOrder(Order.desc("dataHoraMovimento"));
		return criteria.list();

	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(final AtsHqlBuilder hqlBuilder, final Filter filtro) {

		// Base filters are applied first. The report filters are added only for a
		// RelatorioAlteracaoPrecoFilter, so other filter types page unchanged.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if ( (filtro != null) && (filtro instanceof RelatorioAlteracaoPrecoFilter)) {
			final RelatorioAlteracaoPrecoFilter filter = (RelatorioAlteracaoPrecoFilter) filtro;

			hqlBuilder
			.igualOpcional("item", filter.getItem())
			.periodoOpcional("dataHoraMovimento", filter.getPeriodo())
			.dentre("filial", filter.getFilial())
			.dentre("tipoMovPreco", filter.getTipoMovPreco())
			;
		}
	}

	@Override
	public List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(final Filter filter) {

		// The cast runs before any null check; a null filter stays null and the query then gets no
		// where clause.
		final RelatorioAlteracaoPrecoFilter filtro = (RelatorioAlteracaoPrecoFilter) filter;
		// The nested subqueries find the latest movement time of the same item strictly before
		// this one, then the highest id at that time, then that price. When this movement has a
		// grade, candidates must share it; when it has none, any grade counts. For example, with
		// movements at 10:00 (id 7, price 5.00) and 11:00 (id 9, price 6.00), a movement at 12:00
		// gets 6.00, and the 10:00 one gets null.
		final StringBuilder hql = new StringBuilder();

		// the last column is the price of the previous movement of the same item (and grade)
		hql.append("select							")
		.append("    mpv.id,							")
		.append("    mpv.dataHoraMovimento,				")
		.append("    mpv.usuario,          				")
		.append("    mpv.filial,						")
		.append("    mpv.item,							")
		.append("    mpv.precoVenda, 					")
		.append("    (									")
		.append("        select max(mp4.precoVenda)		")
		.append("        from MovimentoPrecoVenda mp4    ")
		.append("        where mp4.id = (				")
		.append("            select max(mp3.id)			")
		.append("            from MovimentoPrecoVenda mp3")
		.append("			where mp3.item.id = mpv.item.id	")
		.append("            and   (mpv.relacionamentoGrade.id is Null  ")
		.append("                   or mp3.relacionamentoGrade.id =  mpv.relacionamentoGrade.id)			")
		.append("            and mp3.dataHoraMovimento = (")
		.append("                select max(mp2.dataHoraMovimento)")
		.append("                from MovimentoPrecoVenda mp2	  ")
		.append("                where mp2.item.id = mpv.item.id")
		.append("                and   (mpv.relacionamentoGrade.id is Null  ")
		.append("                       or mp2.relacionamentoGrade.id =  mpv.relacionamentoGrade.id)			")
		.append("                and   mp2.dataHoraMovimento < mpv.dataHoraMovimento")
		.append("            )								")
		.append("        )								")
		.append("    )                              	")
		.append("from MovimentoPrecoVenda mpv			")

		;

		// A null filter lists every movement. Otherwise both period dates are required, the range
		// includes its ends, and the dates are bound as query parameters.
		if (filtro != null) {
			hql.append("where mpv.dataHoraMovimento between :dataInicio ")
			.append("and :dataFinal				   	  ");

			// The item id is appended as literal text after the date range.
			if (filtro.getItem() != null) {
				hql.append(" and mpv.item.id = "+ filtro.getItem().getId()+"");
			}

			// Selected branches become a comma-separated id list, so branches 1 and 3 give in (1,
			// 3). The flag skips the separator before the first id.
			if (!NullUtil.isEmpty(filtro.getFilial())) {
				hql.append("and mpv.filial.id in (");
				boolean primeiro = true;
				for(final Filial filial : filtro.getFilial()) {
					if (!primeiro) {
						hql.append(", ");
					}
					hql.append(filial.getId());

					primeiro = false;
				}
				hql.append(")\n");
			}
		}

		// The ordering is added in every case, newest movement first.
		hql.append(" order by mpv.dataHoraMovimento desc");

		final Query query = getSession().createQuery(hql.toString());
		// Parameters are bound only when the where clause naming :dataInicio and :dataFinal was
		// appended.
		if (filtro != null) {
			query.setParameter("dataInicio", filtro.getPeriodo().getDataInicio());
			query.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		}
		final List<Object[]> lista = query.list();

		final List<RelatorioAlteracaoPrecoAux> retorno = new ArrayList<RelatorioAlteracaoPrecoAux>();

		// Each row holds the seven selected columns in select order. Index 6 is the previous
		// price, which is null for an item's first movement.
		for (final Object[] obj : lista) {
			final RelatorioAlteracaoPrecoAux relatorio = new RelatorioAlteracaoPrecoAux();
			relatorio.setId(obj[0] != null ? (Long) obj[0] : null);
			relatorio.setData(obj[1] != null ? (Date) obj[1] : null);
			relatorio.setUsuario(obj[2] != null ? (Usuario) obj[2] : null);
			relatorio.setFilial(obj[3] != null ? (Filial) obj[3] : null);
			relatorio.setItem(obj[4] != null ? (Item) obj[4] : null);
			relatorio.setPrecoAtual(obj[5] != null ? (BigDecimal) obj[5] : null);
			relatorio.setPrecoAnterior(obj[6] != null ? (BigDecimal) obj[6] : null);
			retorno.add(relatorio);
		}

		return retorno;
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(final StringBuilder hql, String[] ordem, final Filter filtro) {

		// Any ordering passed in is replaced by a single descending entry on version before
		// delegating.
		ordem = new String[1];
		ordem[0] = "desc version";
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);

	}

	@Override
	public List<MovimentoPrecoVenda> buscaProdutoValorAlterado(final RelatorioAlteracaoPrecoFilter filtro) {
		return null;
	}
}
