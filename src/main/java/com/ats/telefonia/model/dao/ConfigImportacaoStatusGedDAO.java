/*
 * Declares a single save operation for the GED status import configuration, on a DAO with Long
 * ids.
 */
package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public interface ConfigImportacaoStatusGedDAO<Pojo extends ConfigImportacaoStatusGed> extends DAO<Pojo, Long> {

	public void salvaConfiguracao(Pojo pojo);

}
