/*
 * Declares a contract with one no-argument processing step and a getter that returns a
 * ParametroPorFilialVerticalEletromoveis.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;

public interface ParametroPorFilialVerticalEletromoveisHelper {
	
	void processaParaExibicao();
	ParametroPorFilialVerticalEletromoveis getParametro();
	
}
