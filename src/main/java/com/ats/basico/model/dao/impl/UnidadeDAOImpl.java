/*
 * Hibernate DAO for units covering usage, exact-duplicate and similar-unit queries. Usage is
 * decided by an HQL count of UnidadeItem rows that point at the unit. The other two checks build
 * AtsCriterionFactory criteria, one requiring every field to match and one accepting either field.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.UnidadeDAO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.Query;

public class UnidadeDAOImpl<Pojo extends Unidade> extends HibernateGenericDAO<Pojo, Long> implements UnidadeDAO<Pojo> {

	@Override
	public boolean verificaUtilizacaoDaUnidade(Pojo unidade) {
		return verificaMovimentoEstoque(unidade);
	}
	
	private boolean verificaMovimentoEstoque(Pojo unidade) {
		Query query = getSession().createQuery(
				"select Count(unidItem.id) from UnidadeItem unidItem " +
				"left join unidItem.unidade unid " +
				"left join unidItem.item " +
				"where unid.id = :parametro_id")
				.setParameter("parametro_id", unidade.getId());
		
		// A count query without grouping yields one row, and both list() and uniqueResult()
		// execute it; the answer is true only for a positive count, so 3 gives true and 0 gives
		// false.
		if(!query.list().isEmpty()) {
			return ((Long)query.uniqueResult()).intValue() > 0;
		}
		return false;
	}
	
	@Override
	public boolean verificaUnidadeRepetida(Pojo unidade) {
		AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id");
		// Both unidade and descricao must match together for a unit to count as repeated.
		// A saved unit is not compared with its own record.
		criteria.igual("unidade", unidade.getUnidade()).igual("descricao", unidade.getDescricao())
				.diferenteOpcional("id", unidade.getId());
		return verificaExistencia(criteria.criterios());
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public List<Pojo> listaUnidadesSemelhantes(Pojo unidade) {
		AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id");
		// After disjuncao the two field conditions are combined with OR, so a unit with the same
		// unidade or the same descricao is returned; unlike verificaUnidadeRepetida, the unit's
		// own record is not excluded.
		criteria.disjuncao().igual("unidade", unidade.getUnidade()).igual("descricao", unidade.getDescricao());
		return criaCriterio().add(criteria.criterio()).list();
	}

}
