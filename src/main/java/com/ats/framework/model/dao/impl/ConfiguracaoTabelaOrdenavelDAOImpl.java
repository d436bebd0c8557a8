/*
 * Fetches the ConfiguracaoTabelaOrdenavel saved for one user and one view, matching idUsuario and
 * nomeView by equality through the inherited listaPorCriterio.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.ConfiguracaoTabelaOrdenavelDAO;
import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.collection.CollectionUtil;

public class ConfiguracaoTabelaOrdenavelDAOImpl extends HibernateGenericDAO<ConfiguracaoTabelaOrdenavel, Long> implements ConfiguracaoTabelaOrdenavelDAO {
	private static final long serialVersionUID = 5844942055270631357L;

	@Override
	public ConfiguracaoTabelaOrdenavel busca(Long idUsuario, String nomeView) {
		AtsCriterionFactory crit = new AtsCriterionFactory();
		// igual returns the factory itself, so both conditions chain onto the same criteria set.
		crit.igual("idUsuario",idUsuario).igual("nomeView",nomeView);
		
		// Only one entry is expected per user and view, and the result comes from
		// CollectionUtil.primeiro on the query's list.
		return CollectionUtil.primeiro(listaPorCriterio(crit.criterios()));
	}
}
