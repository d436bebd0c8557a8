/*
 * Loads the equipment registered to one person through a criteria query on the DAO's entity.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.ordemservico.model.dao.EquipamentoDAO;
import com.ats.ordemservico.model.pojo.Equipamento;

import java.util.List;

import org.hibernate.Criteria;

public class EquipamentoDAOImpl<Pojo extends Equipamento> extends HibernateGenericDAO<Pojo, Long> implements EquipamentoDAO<Pojo>{

	private static final long serialVersionUID = -6005230337946251689L;

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.dao.EquipamentoDAO#buscaEquipamentosPorPessoa(com.ats.basico.model.pojo.Pessoa)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Equipamento> buscaEquipamentosPorPessoa(Pessoa pessoa) {
		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory atsCriterion = new AtsCriterionFactory();
		// Only the pessoa match is added, with no id or active check and no distinct transformer.
		// The list is returned as Hibernate produces it, cast unchecked to List<Equipamento>.
		atsCriterion.igual("pessoa", pessoa);
		atsCriterion.preenche(criteria);
		return criteria.list();
	}
	
}
