package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.ItemNota;

/**
 * Traces a serial found in stock back to the entry note item that first brought it in.
 */
public interface SerialNotaEntradaService {

	/**
	 * Buscar o primeiro item em nota de entrada com base no item e serial
	 * buscados no estoque
	 *
	 * @param item   Item
	 * @param serial Número de série
	 * @return Primeiro item da nota de entrada com o serial
	 */
	ItemNota buscaItemPrimeiraEntrada(Item item, String serial);

}
