package com.ats.framework.model.dao.campolivre;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;

/**
 * DAO for CampoLivre entities with Long ids. Pojo lets implementations narrow the entity type.
 */
public interface CampoLivreDAO<Pojo extends CampoLivre> extends DAO<Pojo, Long> {
	/**
	 * Verifica se um CampoLivre específico já foi utilizado em um ValorCampoLivre
	 *
	 * @param CampoLivre cl
	 * @return Boolean
	 */
	public Boolean verificaCampoLivreJaUtilizado(CampoLivre cl);
}
