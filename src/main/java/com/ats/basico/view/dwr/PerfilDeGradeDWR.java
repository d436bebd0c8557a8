/*
 * Forwards two remote checks to an injected PerfilGradeBO, one on a profile description and one on
 * a relationship value, and returns its Boolean answers unchanged; getPerfilGradeBO throws
 * ConfigurationException when the BO was not set.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.exception.ConfigurationException;

public class PerfilDeGradeDWR {

	public PerfilGradeBO<PerfilGrade> perfilGradeBO;
	
	/**
	 * @return the perfilGradeBO
	 */
	public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
		if (perfilGradeBO == null){
			throw new ConfigurationException("BO de perfil de grade não configurado.");
		}
		return perfilGradeBO;
	}

	/**
	 * @param perfilGradeBO the perfilGradeBO to set
	 */
	public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
		this.perfilGradeBO = perfilGradeBO;
	}
	
	/**
	 * The argument goes to the BO unchanged, with no trimming or null check at this level.
	 */
	public Boolean verificaDescricaoDoPerfil(String descricao) {
		return getPerfilGradeBO().verificaDescricaoDoPerfil(descricao);
	}
	
	public Boolean verificaExistenciaDoRelacionamento(String relacionamento) {
		return getPerfilGradeBO().verificaRelacionamentoExistente(relacionamento);
	}
}
