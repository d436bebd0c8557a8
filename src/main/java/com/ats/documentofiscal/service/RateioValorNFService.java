package com.ats.documentofiscal.service;

import com.ats.framework.service.util.rateio.RateioService;

import java.util.Collection;

/**
 * Serviço utilizado para controlar o rateio dos valores da nota
 * 
 * @param <Cabecalho>
 * @param <Elemento>
 */
public interface RateioValorNFService<Cabecalho, Elemento> extends RateioService<Cabecalho, Elemento> {

	/**
	 * Adds a rateiaFrete flag to the inherited split of header values over the items.
	 */
	void rateia(Cabecalho valorNF, Collection<Elemento> items, boolean rateiaFrete);
	
}
