package com.ats.basico.view.helper;

import com.ats.integracaospc.model.pojo.ConsumidorSerasaPJ;

/**
 * Same contract as the natural-person variant, typed to ConsumidorSerasaPJ.
 */
public interface DadosConsumidorPessoaJuridicaSPCSerasaHelper {
	/**
	 * Atualiza somente os dados do consumidor do SPC
	 * 
	 * @param consumidor
	 * a ser exibido
	 */
	public void processaParaExibicao(ConsumidorSerasaPJ consumidor);
}
