/*
 * Declares the "geral" parameter group as eleven annotated getter/setter pairs: nine Boolean
 * flags, one Formula reference and one impressaoDANFE value. Every flag sets criarSeNaoExistir =
 * true, type BOOLEAN and a "true" or "false" string default. The Formula property is PERSISTENT
 * with boPersistent "formulaBO". Only the enum property is local = true, and it is the only pair
 * taking a Filial argument. Every method is @Transactional, and no annotation sets nome.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "geral")
public interface ParametroGeralFatura {

	/**
	 * Defaults are written as strings. Three flags default to "true": cpfCnpjObrigatorio,
	 * usarCreditosTodasFiliais and bloqClienteAutomaticamente. The other six default to "false".
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getAtualizaCustoGeral();
	@Transactional
	void setAtualizaCustoGeral(Boolean atualizaCustoGeral);

	/**
	 * This property sets criarSeNaoExistir = false and has no valorDefault, unlike every Boolean
	 * flag in the group.
	 */
	@ParameterProperty(criarSeNaoExistir = false, local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "formulaBO")
	@Transactional
	Formula getFormulaPrecoCusto();
	@Transactional
	void setFormulaPrecoCusto(Formula formula);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	Boolean getCpfCnpjObrigatorio();
	@Transactional
	void setCpfCnpjObrigatorio(Boolean cpfCnpjObrigatorio);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	Boolean getUsarCreditosTodasFiliais();
	@Transactional
	void setUsarCreditosTodasFiliais(Boolean usarCreditosTodasFiliais);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getEnderecoObrigatorio();
	@Transactional
	void setEnderecoObrigatorio(Boolean enderecoObrigatorio);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getUsarNomeFantasia();
	@Transactional
	void setUsarNomeFantasia(Boolean usarNomeFantasia);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	Boolean getBloqClienteAutomaticamente();
	@Transactional
	void setBloqClienteAutomaticamente(Boolean bloqClienteAutomaticamente);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getPermitirDevEstoquePed();
	@Transactional
	void setPermitirDevEstoquePed(Boolean permitirDevEstoquePed);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getCtrlTabelaPrecoUsuario();
	@Transactional
	void setCtrlTabelaPrecoUsuario(Boolean ctrlTabelaPrecoUsuario);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getEstoqueMinMaxPorFilial();
	@Transactional
	void setEstoqueMinMaxPorFilial(Boolean estoqueMinMaxPorFilial);
	
	/**
	 * The ENUM default is the plain text "CODIGO_PRODUTO", so the compiler does not check it
	 * against the impressaoDANFE constants. The setter takes the value first and the Filial
	 * second.
	 */
	@ParameterProperty(local = true, tipo = ParameterProperty.ParameterPropertyType.ENUM, valorDefault = "CODIGO_PRODUTO")
	@Transactional
	impressaoDANFE getimpressaoDANFE(Filial filial);
	@Transactional
	void setimpressaoDANFE(impressaoDANFE impressaoDANFE, Filial filial);


}
