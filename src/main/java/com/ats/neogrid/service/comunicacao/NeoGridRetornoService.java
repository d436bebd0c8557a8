package com.ats.neogrid.service.comunicacao;

import org.w3c.dom.Document;

/**
 * Serviço usado para receber o retorno do NeoGrid.
 */
public interface NeoGridRetornoService {
	/**
	 * Recebe os dados de retorno da NeoGrid.
	 * 
	 * @param retorno
	 *            Dados do retorno lidos como XML.
	 */
	void recebe(Document retorno);
}
