/*
 * Declares the cash-closing parameters, five ContaCaixa accounts for withdrawals, the closing
 * entry and positive and negative cash differences. Each is a getter/setter pair where only the
 * getter is annotated with its parameter name and the contaCaixaBO bean. All five use the same
 * flags.
 */
package com.ats.venda.service.config.caixa;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

/**
 * This groups the five accounts under the parameter name fechamentoCaixa, separate from the
 * aberturaCaixa group.
 */
@ParameterInterface(nome="fechamentoCaixa")
public interface ParametroFechamentoCaixa {

	@Transactional
	@ParameterProperty(nome="contaDebSangria", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="contaCaixaBO")
	public ContaCaixa getContaDebitoSangria();
	public void setContaDebitoSangria(ContaCaixa contaDebitoSangria);
	
	@Transactional
	@ParameterProperty(nome="contaCredSangria", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="contaCaixaBO")
	public ContaCaixa getContaCreditoSangria();
	public void setContaCreditoSangria(ContaCaixa contaCreditoSangria);
	
	@Transactional
	@ParameterProperty(nome="contaFechamento", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="contaCaixaBO")
	public ContaCaixa getContaFechamento();
	public void setContaFechamento(ContaCaixa contaFechamento);
	
	/**
	 * The positive and negative difference accounts are separate properties, contaQuebraPos and
	 * contaQuebraNeg, so each sign can be set to a different ContaCaixa.
	 */
	@Transactional
	@ParameterProperty(nome="contaQuebraPos", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="contaCaixaBO")
	public ContaCaixa getContaQuebraPositiva();
	public void setContaQuebraPositiva(ContaCaixa contaQuebraPositiva);

	@Transactional
	@ParameterProperty(nome="contaQuebraNeg", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="contaCaixaBO")
	public ContaCaixa getContaQuebraNegativa();
	/**
	 * The setter takes the entity itself, and its stored key is the nome on the getter above.
	 */
	public void setContaQuebraNegativa(ContaCaixa contaQuebraNegativa);

}
