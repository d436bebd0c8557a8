/*
 * Prepares a user for import by clearing the version of each access day and then passing the user
 * and its days to the configured BO's atualizaExistentesColecaoFilha. Unlike the profile import,
 * it sets no back-reference on the days.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;

public class UsuarioImportServiceImpl<Pojo extends Usuario> extends AbstractImportService<Pojo> {
	
	private ModificationBO<Pojo> usuarioBO;
	
	@Override
	public void preparaParaImportacao(Pojo pojo) {
		if (pojo.getDiasAcesso() != null) {
			for (DiaAcesso dia : pojo.getDiasAcesso()) {
				dia.setVersion(null);
			}
		}
		getUsuarioBO().atualizaExistentesColecaoFilha(pojo, pojo.getDiasAcesso());
	}

	public ModificationBO<Pojo> getUsuarioBO() {
		// Reached on every preparation, so an unset BO fails the import with
		// ConfigurationException.
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}
	public void setUsuarioBO( ModificationBO<Pojo> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
}
