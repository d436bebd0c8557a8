/*
 * Declares the stock-adjustment settings under the group name acertoEstoque as getter/setter
 * pairs, with the annotation only on each getter. Two settings are marked local = true, and their
 * getters and setters both take the Filial the value belongs to. demonstrarEstoque takes no Filial
 * and is marked local = false and criarSeNaoExistir = true, with a default of "false".
 */
package com.ats.estoque.model.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "acertoEstoque")
public interface ParametroAcertoEstoque extends Serializable {

	/**
	 * No valorDefault is declared here, so nothing in this declaration supplies a value for a
	 * Filial that has none.
	 */
	@ParameterProperty(nome = "mexerDataEntSaida", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, local = true)
	@Transactional
	public Boolean getMexerDataEntradaSaida(Filial filial);
	public void setMexerDataEntradaSaida(Boolean mexerDataEntradaSaida, Filial filial);
	
	@ParameterProperty(nome = "infCustoEntrada", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, local = true)
	@Transactional
	public Boolean getInfPrecoCustoEntrada(Filial filial);
	public void setInfPrecoCustoEntrada(Boolean infPrecoCustoEntrada, Filial filial);

	@ParameterProperty(nome = "demonstrarEstoque", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, local = false, criarSeNaoExistir = true, valorDefault = "false")
	@Transactional
	public Boolean getDemonstrarEstoque();
	public void setDemonstrarEstoque(Boolean demonstrarEstoque);
}
