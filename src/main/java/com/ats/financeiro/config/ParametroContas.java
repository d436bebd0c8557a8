/*
 * Declares, under the group name contasRecPag, typed getter and setter pairs for a default Banco
 * and Carteira, a CentroCusto mask, and two per-Filial settings: a ModeloReciboLiquidacao and a
 * liquidaDataAtual flag. Each getter carries the @ParameterProperty metadata (key, scope, type,
 * default), and its setter, matched by name, carries none.
 */
package com.ats.financeiro.config;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.ModeloReciboLiquidacao;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.hibernate.validator.Pattern;
import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contasRecPag")
public interface ParametroContas {
	
	@ParameterProperty(nome = "bancoDefault", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "bancoBO")
	@Transactional
	Banco getBancoDefault();
	
	
	void setBancoDefault(Banco banco);
	
	
	@ParameterProperty(nome = "carteiraDefault", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "carteiraBO")
	@Transactional
	Carteira getCarteiraDefault();
	
	
	void setCarteiraDefault(Carteira carteira);
	
	
	@ParameterProperty(nome = "mascaraCentroCusto", local = false, tipo = ParameterPropertyType.STRING, valorDefault = "#.####")
	@Pattern(regex = "[\\d#]+(\\.[\\d#]+)*")
	@Transactional
	String getMascaraCentroCusto();
	
	
	void setMascaraCentroCusto(String mascara);


	@Transactional
	void setModeloReciboLiquid(ModeloReciboLiquidacao modelo, Filial filial);
	/**
	 * Only this getter and getLiquidaDataAtual are marked local = true, and only they take a
	 * Filial.
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "A4")
	@Transactional
	ModeloReciboLiquidacao getModeloReciboLiquid(Filial filial);
	
	@Transactional
	@ParameterProperty(nome = "liquidaDataAtual", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", local = true)
	Boolean getLiquidaDataAtual(Filial filial);
	

	@Transactional
	void setLiquidaDataAtual(Boolean liquidaDataAtual, Filial filial);

		
}
