package com.ats.basico.view.helper.impl;

import com.ats.basico.view.helper.DadosConsumidorPessoaFisicaSPCSerasaHelper;
import com.ats.integracaospc.model.pojo.ConsumidorSerasaPF;

/**
 * Guarda, para a exibição, os dados do consumidor (pessoa física) da última consulta ao SPC/Serasa do cliente.
 */
public class DadosConsumidorPessoaFisicaSPCSerasaHelperImpl implements DadosConsumidorPessoaFisicaSPCSerasaHelper {

	private ConsumidorSerasaPF consumidor;

	@Override
	public void processaParaExibicao(ConsumidorSerasaPF consumidor) {
		this.consumidor = consumidor;
	}
}
