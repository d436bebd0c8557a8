/*
 * Business object for GED import status configuration. Its only own operation, salvaConfiguracao,
 * hands the record to the DAO after an unchecked cast. The configured DAO must therefore implement
 * ConfigImportacaoStatusGedDAO, or the call throws ClassCastException.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.ConfigImportacaoStatusGedBO;
import com.ats.telefonia.model.dao.ConfigImportacaoStatusGedDAO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public class ConfigImportacaoStatusGedBOImpl<Pojo extends ConfigImportacaoStatusGed> extends GenericBO<Pojo, Long>
		implements ConfigImportacaoStatusGedBO<Pojo> {

	@SuppressWarnings("unchecked")
	@Override
	public void salvaConfiguracao(Pojo pojo) {

		((ConfigImportacaoStatusGedDAO<Pojo>) getDao()).salvaConfiguracao(pojo);

	}

}
