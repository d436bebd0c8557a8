package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.service.importacao.GrupoImportService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.importacao.impl.AbstractImportService;

/**
 * Implementação do serviço de importação especializado para a importação de um
 * <code>Grupo</code> ou subclasse. Sua importação inclui os <code>SubGrupo</code>s.
 */
public class GrupoImportServiceImpl<Pojo extends Grupo> extends AbstractImportService<Pojo>	implements GrupoImportService<Pojo> {

	/* ATRIBUTOS */
	private ModificationBO<Pojo> grupoBO;

	
	/* MÉTODOS */
	@Override
	public void preparaParaImportacao(Pojo grupo) {
		// A null group is skipped with no error.
		if (grupo == null) {
			return;
		}
		
		// A null subgroup collection skips the BO call entirely; an empty one still reaches it.
		if (grupo.getSubGrupos() != null) {
			for (SubGrupo sub : grupo.getSubGrupos()) {
				// Every subgroup has its version cleared and points back to this group before the
				// BO reconciles the collection with existing rows.
				sub.setVersion(null);
				sub.setGrupo(grupo);
			}
			
			getGrupoBO().atualizaExistentesColecaoFilha(grupo, grupo.getSubGrupos());
		}
		
	}

	
	/* GETTERS + SETTERS */

	/**
	 * Getter do bo de grupos.
	 * @return the grupoBO
	 */
	public ModificationBO<Pojo> getGrupoBO() {
		if (grupoBO == null) {
			throw new ConfigurationException("BO de grupos não informado.");
		}
		return grupoBO;
	}

	/**
	 * Setter do bo de grupos.
	 * @param grupoBO the grupoBO to set
	 */
	public void setGrupoBO(ModificationBO<Pojo> grupoBO) {
		this.grupoBO = grupoBO;
	}
	
}
