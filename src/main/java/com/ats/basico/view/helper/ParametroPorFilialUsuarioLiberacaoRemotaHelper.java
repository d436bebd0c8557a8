package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;

/**
 * Helper para parâmetros por filial/usuário que possibilitam a liberação remota.
 * 
 */
public interface ParametroPorFilialUsuarioLiberacaoRemotaHelper {
	
	/**
	 * Selected parameter whose additional data processaParaExibicao prepares for display.
	 */
	public ParamPorFilialUsuLibRemota getParametro();
	
	/** Processa a seleção do parâmetro para exibição dos dados adicionais. */
	public void processaParaExibicao();
}
