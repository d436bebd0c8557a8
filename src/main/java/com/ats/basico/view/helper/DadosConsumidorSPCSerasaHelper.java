package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cliente;

/**
 * Takes no consumer argument; the client comes from setCliente.
 */
public interface DadosConsumidorSPCSerasaHelper {
	/**
	 * Atualiza somente os dados do consumidor do SPC
	 */
	public void processaParaExibicao();

	public void setCliente(Cliente cliente);
}
