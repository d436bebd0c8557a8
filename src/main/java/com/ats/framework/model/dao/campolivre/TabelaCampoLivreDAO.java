package com.ats.framework.model.dao.campolivre;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;

/**
 * DAO for TabelaCampoLivre entities with Long ids, with lookup by the entidade name.
 */
public interface TabelaCampoLivreDAO<Pojo extends TabelaCampoLivre> extends DAO<Pojo, Long> {
	/**
	 * Busca uma entidade de TabelaCampoLivre específica pelo nome
	 *
	 * @param String entidade
	 * @return Pojo TabelaCampoLivre
	 */
	public Pojo buscaEntidade(String entidade);
}
