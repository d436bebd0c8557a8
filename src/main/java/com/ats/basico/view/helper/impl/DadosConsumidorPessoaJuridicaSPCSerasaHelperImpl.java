package com.ats.basico.view.helper.impl;

import com.ats.basico.view.helper.DadosConsumidorPessoaJuridicaSPCSerasaHelper;
import com.ats.integracaospc.model.pojo.ConsumidorSerasaPJ;

/**
 * Guarda, para a exibição, os dados do consumidor (pessoa jurídica) da última consulta ao SPC/Serasa do cliente.
 */
public class DadosConsumidorPessoaJuridicaSPCSerasaHelperImpl implements DadosConsumidorPessoaJuridicaSPCSerasaHelper {

	private ConsumidorSerasaPJ consumidor;

	@Override
	public void processaParaExibicao(ConsumidorSerasaPJ consumidor) {
		this.consumidor = consumidor;
	}
}
