/*
 * Declares the "contabilidade" parameter group as annotated getter/setter pairs: one text property
 * for an account mask and six ContaContabil references. Every property sets local = false, and no
 * method takes a Filial or other scoping argument. The six account getters are typed PERSISTENT
 * and all name the same boPersistent, "contaContabilBO". The mask getter has no tipo and declares
 * a string default instead. The interface extends Serializable, and ParametroContabilidadePojo has
 * fields with the same seven property names.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contabilidade")
public interface ParametroContabilidade extends Serializable {

	/**
	 * The declared default is the text "#.##.####". Unlike the account properties, this annotation
	 * sets neither tipo nor boPersistent.
	 */
	@ParameterProperty(nome = "mascaraConta", local = false, valorDefault = "#.##.####")
	@Transactional
	String getMascaraConta();
	void setMascaraConta(String mascara);
	
	@ParameterProperty(nome = "contaCaixaAtivo", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO")
	@Transactional
	ContaContabil getContaCaixaAtivo();
	@Transactional
	void setContaCaixaAtivo(ContaContabil contaCaixaAtivo);
	
	@ParameterProperty(nome = "ctCtbJurosMultaPag", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO")
	@Transactional
	ContaContabil getCtCtbJurosMultaPag();
	@Transactional
	void setCtCtbJurosMultaPag(ContaContabil ctCtbJurosMultaPag);
	
	@ParameterProperty(nome = "ctCtbJurosMultaRec", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO")
	@Transactional
	ContaContabil getCtCtbJurosMultaRec();
	@Transactional
	void setCtCtbJurosMultaRec(ContaContabil ctCtbJurosMultaRec);

	@ParameterProperty(nome = "ctCtbCredLiqCart", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO")
	@Transactional
	ContaContabil getCtCtbCredLiqCart();
	@Transactional
	void setCtCtbCredLiqCart(ContaContabil ctCtbCredLiqCart);
	
	@ParameterProperty(nome = "ctCtbCredLiqReceb", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO")
	@Transactional
	ContaContabil getCtCtbCredLiqReceb();
	@Transactional
	void setCtCtbCredLiqReceb(ContaContabil ctCtbCredLiqReceb);
	
	@ParameterProperty(nome = "ctCtbDevDspTxCart", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO")
	@Transactional
	ContaContabil getCtCtbDevDspTxCart();
	@Transactional
	void setCtCtbDevDspTxCart(ContaContabil ctCtbDevDspTxCart);
}
