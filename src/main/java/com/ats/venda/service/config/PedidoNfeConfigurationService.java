/*
 * Declares the contract for NF-e order settings. It lists keys under the "pedido.nfe." prefix and
 * typed accessor pairs for billing-slip options, a Banco, the NF-e switch, environment, EAN
 * reference, DANFE printing, page orientation, the sale operation, and the next number and series.
 */
package com.ats.venda.service.config;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.venda.service.config.impl.PedidoNfeConfiguration;

public interface PedidoNfeConfigurationService<Pojo extends PedidoNfeConfiguration> extends PojoConfigurationService<Pojo> {

	/**
	 * Each key is this prefix plus a suffix; for example CHAVE_SERIE_NFE is "pedido.nfe.serie".
	 */
	String PREFIXO_CHAVE = "pedido.nfe.";

	String CHAVE_EMITIR_BOLETA_NFE = PREFIXO_CHAVE + "emitirBoletaNfe";
	String CHAVE_EMITIR_BOLETA_CLIENTE = PREFIXO_CHAVE + "emitirBoletaCliente";
	String CHAVE_BANCO_MODALIDADE = PREFIXO_CHAVE + "bancoModalidade";
	String CHAVE_UTILIZA_NFE = PREFIXO_CHAVE + "utilizaNfe";
	String CHAVE_AMBIENTE_NFE = PREFIXO_CHAVE + "ambiente";
	String CHAVE_REFERENCIA_EAN_NFE = PREFIXO_CHAVE + "referenciaEANNFe";
	String CHAVE_IMPRESSAO_DANFE_NFE = PREFIXO_CHAVE + "impressaoDANFE";
	String CHAVE_ORIENTACAO_PAGINA = PREFIXO_CHAVE + "orientacaoPagina";
	String CHAVE_OPERACAO_VENDA_NFE = PREFIXO_CHAVE + "operacaoVendaNfe";
	String CHAVE_PROXIMO_NUMERO_NFE = PREFIXO_CHAVE + "proximoNumeroNfe";
	String CHAVE_SERIE_NFE = PREFIXO_CHAVE + "serie";

	String getEmitirBoletaCliente();

	void setEmitirBoletaCliente(String emitirBoletaCliente);

	String getEmitirBoletaNfe();

	void setEmitirBoletaNfe(String emitirBoletaNfe);

	void setBancoModalidade(Banco bancoModalidade);
	
	Banco getBancoModalidade();

	void setUtilizaNfe(Boolean utilizaNfe);

	Boolean getUtilizaNfe();

	/**
	 * Page orientation is a Boolean, so it carries only two values, plus null when unset.
	 */
	void setOrientacaoPagina(Boolean orientacao);

	Boolean getOrientacaoPagina();

	/**
	 * This is an Integer, so an unset next number comes back as null rather than zero.
	 */
	void setProximoNumeroNfe(Integer numero);

	Integer getProximoNumeroNfe();

	void setSerie(Integer serie);

	Integer getSerie();

	void setOperacaoVendaNfe(OperacaoSaida opVendaNfe);

	OperacaoSaida getOperacaoVendaNfe();

	void setAmbiente(String ambiente);

	String getAmbiente();

	void setReferenciaEANNFe(String referenciaEANNFe);

	String getReferenciaEANNFe();

	/**
	 * The lowercase "i" after get and set is part of the method names, so callers must use this
	 * exact spelling.
	 */
	void setimpressaoDANFE(String impressaoDANFE);

	String getimpressaoDANFE();

}
