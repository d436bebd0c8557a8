/*
 * Prepares an access profile for import by walking its access days and then handing the profile
 * and that collection to the modification BO's atualizaExistentesColecaoFilha. The BO must be set
 * through setPerfilAcessoBO before preparation, or getPerfilAcessoBO throws
 * ConfigurationException.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;

public class PerfilAcessoImportServiceImpl<Pojo extends PerfilAcesso> extends AbstractImportService<Pojo> {
	
	private ModificationBO<Pojo> perfilAcessoBO;
	
	@Override
	public void preparaParaImportacao(Pojo pojo) {
		if (pojo.getDiasAcesso() != null) {
			// Each day gets a null version and a back-reference to this profile before the BO call
			// sees the collection, which may be null.
			for (DiaAcesso dia : pojo.getDiasAcesso()) {
				dia.setVersion(null);
				dia.setAcesso(pojo);
			}
		}
		getPerfilAcessoBO().atualizaExistentesColecaoFilha(pojo, pojo.getDiasAcesso());
	}

	public ModificationBO<Pojo> getPerfilAcessoBO() {
		if (perfilAcessoBO == null) {
			throw new ConfigurationException("BO de perfil de acesso não configurado.");
		}
		return perfilAcessoBO;
	}
	public void setPerfilAcessoBO( ModificationBO<Pojo> perfilAcessoBO) {
		this.perfilAcessoBO = perfilAcessoBO;
	}
}
