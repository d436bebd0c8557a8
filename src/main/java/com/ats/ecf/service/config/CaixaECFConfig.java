/*
 * Declares the persisted parameter group "ecfSrvCxa", with a getter and setter pair for each of
 * nine settings: eight ContaCaixa values and one SubCaixa. Each getter carries @ParameterProperty
 * with local = false and type PERSISTENT. It names the BO bean that persists the value:
 * contaCaixaBO for the accounts and subCaixaBO for the sub-cash. Each getter is also Spring
 * @Transactional, so a read made through a Spring proxy runs inside a transaction. The setters
 * carry no annotations; the parameter key and persistence settings are declared only on the
 * getters.
 */
package com.ats.ecf.service.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "ecfSrvCxa")
public interface CaixaECFConfig {

	/**
	 * The suprimento and sangria settings come in pairs, an origem account and a destino account.
	 */
	@ParameterProperty(nome = "ccxSuprimentoOrigem", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaSuprimentoOrigem();
	/**
	 * The parameter name says origem suprimento, but the argument name reverses the words; it is
	 * the same setting that getContaCaixaSuprimentoOrigem reads.
	 */
	public void setContaCaixaSuprimentoOrigem(ContaCaixa ccxOrigemSuprimento);
	
	@ParameterProperty(nome = "ccxSuprimentoDestino", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaSuprimentoDestino();
	public void setContaCaixaSuprimentoDestino(ContaCaixa ccxDestinoSuprimento);
	
	@ParameterProperty(nome = "ccxSangriaOrigem", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaSangriaOrigem();
	public void setContaCaixaSangriaOrigem(ContaCaixa contaCaixa);
	
	@ParameterProperty(nome = "ccxSangriaDestino", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaSangriaDestino();
	public void setContaCaixaSangriaDestino(ContaCaixa contaCaixa);
	
	/**
	 * The four venda settings are separate accounts: recebimento, vista, cheque and troco. Each is
	 * stored under its own key.
	 */
	@ParameterProperty(nome = "ccxVendaRecebimento", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaVendaRecebimento();
	public void setContaCaixaVendaRecebimento(ContaCaixa contaCaixa);
	
	@ParameterProperty(nome = "ccxVendaVista", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaVendaVista();
	public void setContaCaixaVendaVista(ContaCaixa contaCaixa);
	
	@ParameterProperty(nome = "ccxVendaCheque", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaVendaCheque();
	public void setContaCaixaVendaCheque(ContaCaixa contaCaixa);
	
	@ParameterProperty(nome = "ccxVendaTroco", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaVendaTroco();
	public void setContaCaixaVendaTroco(ContaCaixa contaCaixa);
	
	/**
	 * This is the only setting that is not a ContaCaixa. It is persisted through subCaixaBO rather
	 * than contaCaixaBO.
	 */
	@ParameterProperty(nome = "scxVendaSubCaixa", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	@Transactional
	public SubCaixa getSubCaixaVenda();
	public void setSubCaixaVenda(SubCaixa subCaixa);
	
	
}
