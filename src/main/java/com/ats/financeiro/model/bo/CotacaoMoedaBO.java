package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.BO;

import java.util.Date;

/**
 * Two quote lookups: one for the exact date and one for an earlier date, so callers have a lookup
 * to use when the exact day has no quote.
 */
public interface CotacaoMoedaBO <Pojo extends CotacaoMoeda> extends BO<Pojo> {
	/**
	 * O Método busca uma cotação de uma moeda em uma determinada data especifica.
	 * 
	 * @param moeda
	 * @param data
	 * @return CotacaoMoeda
	 */
	public Pojo buscaPorMoedaData(Moeda moeda, Date data);

	/**
	 * O Método busca uma cotação de uma moeda em uma data anterior à especificada.
	 * 
	 * @param moeda
	 * @param data
	 * @return CotacaoMoeda
	 */
	public Pojo buscaCotacaoMoedaAnterior(Moeda moeda, Date data);
}
