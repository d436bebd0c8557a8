/*
 * Reads Aplicacao records through Hibernate in three ways: active ones through criteria, those
 * linked to one product through an HQL join from Item, and the code and description of items
 * linked to one aplicacao through native SQL. All queries run on the session inherited from
 * HibernateGenericDAO, and nothing is written.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.AplicacaoDAO;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemAplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFiltroAvancado;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Query;

public class AplicacaoDAOImpl<Pojo extends Aplicacao> extends HibernateGenericDAO<Pojo, Long> implements AplicacaoDAO<Pojo> {

	private static final long serialVersionUID = -6000289601600916805L;

	@Override
	public Collection<Aplicacao> buscaTodosAtivos() {
		// Requires a non-null id and ativo = true; the raw Collection cast lets the Pojo-typed
		// result be returned as Collection<Aplicacao>.
		AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id").igual("ativo", true);
		return (Collection) listaPorCriterio(criteria.criterios());
	}

	@Override
	public Collection<Aplicacao> buscaAplicacaoFiltro(AplicacaoFiltroAvancado filtro) {
		// Only getProduto is read from the filter: with a product set, just the applications
		// joined to that Item are returned, otherwise every row with a non-null id.
		if (filtro.getProduto() != null) {
			StringBuilder sql = new StringBuilder();

			// distinct drops repeats when the join reaches the same application more than once;
			// "where 1 = 1" lets each further condition start with "and".
			sql.append(" Select distinct apl ").append(" from Item it ").append(" inner join it.aplicacao apl ").append(" where 1 = 1 ");
			sql.append(" and it = :produto ");

			Query query = getSession().createQuery(sql.toString());
			query.setParameter("produto", filtro.getProduto());

			return query.list();

		} else {
			AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id");
			return (Collection) listaPorCriterio(criteria.criterios());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ItemAplicacao> buscaItensAplicacao(Long aplicacaoId) {
		StringBuilder sql = new StringBuilder();

		// Native SQL over table and column names, not entity names, so each row is an Object[]
		// with codigo at index 0 and descricao at index 1.
		sql.append(" select it.codigo, it.descricao from item it ").append(" inner join item_aplicacao itap on it.id = itap.item_id ")
				.append(" where aplicacao_id = :idAplicacao ");

		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("idAplicacao", aplicacaoId);

		List<ItemAplicacao> resultado = new ArrayList<>();

		List<Object[]> result = query.list();

		// Each row becomes one ItemAplicacao, kept in query order.
		for (Object[] obj : NullUtil.listNotNull(result)) {
			ItemAplicacao item = new ItemAplicacao();
			item.setCodigoItem((String) obj[0]);
			item.setDescricaoItem((String) obj[1]);
			resultado.add(item);
		}

		return resultado;
	}
}
