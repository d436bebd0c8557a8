package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Formula;

/**
 * Serviço uilizado para pre-processar formulas
 */
public interface PreProcessadorFormulaService<Pojo extends Formula> {

	/**
	 * Converte a formula pre-processada em uma expresso pronta para ser processada
	 * 
	 * @param pojo O pojo que realizou o pre-processamento
	 * @return A expressao a ser processada
	 */
	public String preProcessaFormula(Pojo pojo);
	
}
