/*
 * Declares the cash-opening parameters: a treasury sub-cash and the debit and credit accounts for
 * a supply entry, each as a getter/setter pair. Only the getters carry annotations, naming the
 * stored parameter and the BO bean for its entity type. The setters are bare.
 */
package com.ats.venda.service.config.caixa;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

/**
 * This groups the three properties under the parameter name aberturaCaixa, the same pattern the
 * fechamentoCaixa interface uses.
 */
@ParameterInterface(nome="aberturaCaixa")
public interface ParametroAberturaCaixa {

	/**
	 * With type PERSISTENT, boPersistent names the bean tied to this entity-valued parameter,
	 * subCaixaBO here. The two account getters below name contaCaixaBO instead.
	 */
	@Transactional
	@ParameterProperty(nome="subCxTesouraria", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="subCaixaBO")
	public SubCaixa getSubCaixaTesouraria();
	/**
	 * The setter has no annotations, so the key, the bean and the transactional marking live only
	 * on the matching getter.
	 */
	public void setSubCaixaTesouraria(SubCaixa subCaixaTesouraria);

	@Transactional
	@ParameterProperty(nome="contaDebSupr", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="contaCaixaBO")
	public ContaCaixa getContaDebitoSuprimento();
	public void setContaDebitoSuprimento(ContaCaixa contaDebitoSuprimento);
	
	@Transactional
	@ParameterProperty(nome="contaCredSupr", criarSeNaoExistir=false, local=false, tipo=ParameterPropertyType.PERSISTENT, boPersistent="contaCaixaBO")
	public ContaCaixa getContaCreditoSuprimento();
	public void setContaCreditoSuprimento(ContaCaixa contaCreditoSuprimento);
	
}
