/*
 * Declares a save operation for a Persistent configuration record with Long ids.
 */
package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;

public interface ConfiguracaoPlanilhaExtratoDAO<Pojo extends Persistent> extends DAO<Pojo, Long> {

	public void salvaConfiguracao(Pojo pojo);

}
