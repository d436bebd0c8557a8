package com.ats.basico.view.helper;

import com.ats.integracaospc.model.pojo.ConsumidorSerasaPF;

/**
 * Same contract as the juridical-person variant, typed to ConsumidorSerasaPF.
 */
public interface DadosConsumidorPessoaFisicaSPCSerasaHelper {
	/**
	 * Atualiza somente os dados do consumidor do SPC
	 * 
	 * @param consumidor
	 * a ser exibido
	 */
	public void processaParaExibicao(ConsumidorSerasaPF consumidor);
}
