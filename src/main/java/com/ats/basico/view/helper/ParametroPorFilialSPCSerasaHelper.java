package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;

public interface ParametroPorFilialSPCSerasaHelper {
	
	/**
	 * Parameter shown on screen; validation reads getParametroParaValidacao instead.
	 */
	public ParametroPorFilialSPCSerasa getParametro();
	
	// processa os dados para exibição
	public void processaParaExibicao();	
		
	// parâmetro para validação
	public ParametroPorFilialSPCSerasa getParametroParaValidacao();
}
