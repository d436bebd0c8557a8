package com.ats.financeiro.model.util;

import com.ats.financeiro.model.bo.CotacaoMoedaBO;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.exception.ConfigurationException;

import java.util.Date;

import org.apache.log4j.Logger;

public class ConversaoMoedaUtil {
    
	private CotacaoMoedaBO<CotacaoMoeda> cotacaoMoedaBO;
	private static final Logger logger = Logger.getLogger(ConversaoMoedaUtil.class);

	/**
	 * Converte o valor para a moeda de destino usando as cotacoes anteriores a data de conversao.<br>
	 * Caso a moeda origem ou destino nao tenha cotacoes cadastradas, o metodo retorna valor zero.
	 * @param valorOrigem Valor a ser Convertido
	 * @param moedaOriginal Moeda de origem do valor
	 * @param moedaDestino Moeda na qual o valor deve ser convertido
	 * @param dataConversao Data de referencia das cotacoes
	 * @return - Valor convertido
	 */
	public Double converte(Double valorOrigem, Moeda moedaOriginal, Moeda moedaDestino, Date dataConversao){
		Double valorDestino = 0D;
		
		//Verificacao se a conversao pode ser feita se existe cotacao anterior
		if(dataConversao != null && moedaOriginal != null && moedaDestino != null){
			//Busca cotacoes de acordo com as moedas.
			CotacaoMoeda cotacaoMoedaOriginal = null;
			// A quote is looked up only when the currency has a non-empty cotacoes collection.
			// Otherwise that side stays null and the result is 0.
			if(moedaOriginal.getCotacoes() != null && moedaOriginal.getCotacoes().size() > 0){
				cotacaoMoedaOriginal = cotacaoDataConversao(moedaOriginal, dataConversao);
			}
			
			CotacaoMoeda cotacaoMoedaDestino = null;
			if(moedaDestino.getCotacoes() != null && moedaDestino.getCotacoes().size() > 0){			
				cotacaoMoedaDestino = cotacaoDataConversao(moedaDestino, dataConversao);
			}
			
			// Example: 100 with an origin quote of 5.0 and a destination quote of 1.0 gives 500.0.
			if(cotacaoMoedaOriginal != null && cotacaoMoedaDestino != null){
				logger.debug("{ORIGEM = " + moedaOriginal.getNome() + "}  ID: " + cotacaoMoedaOriginal.getId() + " - Data Cotação: " + cotacaoMoedaOriginal.getData() + " - Valor: " + cotacaoMoedaOriginal.getValor());
				logger.debug("{DESTINO = " + moedaDestino.getNome() + "} ID:" + cotacaoMoedaDestino.getId() + " - Data Cotação: " + cotacaoMoedaDestino.getData() + " - Valor: " + cotacaoMoedaDestino.getValor());
					
				//Formula para conversao.
				valorDestino = ((valorOrigem * cotacaoMoedaOriginal.getValor())/cotacaoMoedaDestino.getValor());		
			}
		}
		
		return valorDestino;
	}
	
	private CotacaoMoeda cotacaoDataConversao(Moeda moeda, Date dataConversao){
		return getCotacaoMoedaBO().buscaCotacaoMoedaAnterior(moeda, dataConversao);	
	}
	
	/**
	 * Throws ConfigurationException when nothing was injected. It is reached only when both
	 * currencies have quotes and the date is set.
	 */
	public CotacaoMoedaBO<CotacaoMoeda> getCotacaoMoedaBO() {
		if(cotacaoMoedaBO == null){
			throw new ConfigurationException("CotacaoMoedaBO não configurada.");
		}
		return cotacaoMoedaBO;
	}

	public void setCotacaoMoedaBO(CotacaoMoedaBO<CotacaoMoeda> cotacaoMoedaBO) {
		this.cotacaoMoedaBO = cotacaoMoedaBO;
	}
	
}
