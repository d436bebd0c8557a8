/*
 * Declares two BigDecimal parameters kept per Filial under the parameter group "telefonia". Each
 * has a getter and a setter that take the Filial, and all four methods are transactional.
 */
package com.ats.venda.service.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.math.BigDecimal;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "telefonia")
public interface ParametroPorFilialTelefoniaService {
	
	@ParameterProperty(tipo = ParameterProperty.ParameterPropertyType.BIGDECIMAL, local = true)
	@Transactional
	java.math.BigDecimal getPercentualDesoneracao(Filial filial);
	
	@Transactional
	void setPercentualDesoneracao(BigDecimal percentualDesoneracao, Filial filial);
	
	@ParameterProperty(tipo = ParameterProperty.ParameterPropertyType.BIGDECIMAL, local = true)
	@Transactional
	java.math.BigDecimal getPrecoMaxDesoneracao(Filial filial);
	
	@Transactional
	void setPrecoMaxDesoneracao(BigDecimal precoMax, Filial filial);

}
