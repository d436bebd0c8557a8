/*
 * Adds one save-configuration call to the framework BO for ConfigImportacaoStatusGed records.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public interface ConfigImportacaoStatusGedBO<Pojo extends ConfigImportacaoStatusGed> extends BO<Pojo> {

	void salvaConfiguracao(Pojo pojo);
}
