package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.service.importacao.PerfilGradeImportService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;

import org.apache.log4j.Logger;

/**
 * Implementação do serviço de importação especializado para a importação de um
 * <code>PerfilGrade</code> ou subclasse, incluindo todos os seus
 * <code>RelacionamentoGrade</code>s.
 */
public class PerfilGradeImportServiceImpl<Pojo extends PerfilGrade> implements PerfilGradeImportService<Pojo> {

	/* LOG */
	private static final Logger logger = Logger.getLogger(PerfilGradeImportServiceImpl.class);
	
	
	/* ATRIBUTOS */
	private ModificationBO<RelacionamentoGrade> relacionamentoGradeBO;
	

	/* MÉTODOS */
	@Override
	public void preparaParaImportacao(Pojo perfilGrade) {
		// The guard avoids building the concatenated message when debug is off.
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em preparaParaImportacao(" + perfilGrade + ")");
		}
		
		// A null perfilGrade throws NullPointerException here. Only the relationships are saved;
		// the profile itself is not touched in this method.
		getRelacionamentoGradeBO().salvaModificados(perfilGrade.getRelacionamentos());
	}

	
	/* GETTERS + SETTERS */

	/**
	 * @return the relacionamentoGradeBO
	 */
	public ModificationBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	/**
	 * @param relacionamentoGradeBO the relacionamentoGradeBO to set
	 */
	public void setRelacionamentoGradeBO(ModificationBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	
}
