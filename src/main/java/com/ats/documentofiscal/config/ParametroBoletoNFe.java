/*
 * Declares four boleto settings scoped to a Filial, each as an annotated getter plus a setter
 * taking the value and the same Filial. The interface has no code, so the @ParameterProperty
 * metadata on each getter is all that defines its key, type and default.
 */
package com.ats.documentofiscal.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "boletoNfe")
public interface ParametroBoletoNFe
{

	/**
	 * PERSISTENT, with a boPersistent name and no valorDefault, unlike the three properties below,
	 * which all declare one.
	 */
	@ParameterProperty(nome = "bancoModalidade", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "parametroCobrancaBO")
	@Transactional
	ParametroCobranca getBancoModalidade(Filial escopo);

	@Transactional
	void setBancoModalidade(ParametroCobranca bancoModalidade, Filial escopo);

	/**
	 * The nome here is selecionarBanco, not the method name; nome strings are independent of
	 * method names, so renaming a method leaves the key as it is.
	 */
	@ParameterProperty(nome = "selecionarBanco", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getPermiteSelecionarBanco(Filial escopo);

	@Transactional
	void setPermiteSelecionarBanco(Boolean selecionarBanco, Filial escopo);

	/**
	 * The default "NAO" is a plain string that the compiler does not check against
	 * SimNaoPerguntar, so it must stay the name of one of that enum's constants.
	 */
	@ParameterProperty(nome = "emiteAoFaturar", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "NAO")
	@Transactional
	SimNaoPerguntar getEmiteAoFaturar(Filial escopo);

	@Transactional
	void setEmiteAoFaturar(SimNaoPerguntar emiteAoFaturar, Filial escopo);

	@ParameterProperty(nome = "enviaEmail", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "NAO")
	@Transactional
	SimNaoPerguntar getEnviaEmail(Filial escopo);

	@Transactional
	void setEnviaEmail(SimNaoPerguntar enviaEmail, Filial escopo);

}
