/*
 * Declares OrdemCompra settings as getter/setter pairs that, unlike the other parameter interfaces
 * here, take no Filial, are marked local = false and give no nome in any @ParameterProperty. They
 * cover a LocalDataEntregaOC choice, the gerarContaPagar flag, a TipoDocumento and a ContaCaixa,
 * and the imprimir and enviarEmail flags, each method @Transactional.
 */
package com.ats.documentofiscal.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "ordemCompra")
public interface ParametroOrdemCompra
{

	/**
	 * The enum default "CABECALHO" is not compiler-checked, so it must stay a constant name of
	 * LocalDataEntregaOC.
	 */
	@Transactional
	@ParameterProperty(local = false, tipo = ParameterPropertyType.ENUM, valorDefault = "CABECALHO")
	LocalDataEntregaOC getLocalDataEntregaOC();

	@Transactional
	void setLocalDataEntregaOC(LocalDataEntregaOC localPrevisaoEntregaOC);

	/**
	 * Primitive boolean returns, unlike the Boolean wrappers elsewhere, cannot express an absent
	 * value. All three BOOLEAN properties here default to "true".
	 */
	@Transactional
	@ParameterProperty(local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
	boolean getGerarContaPagar();

	@Transactional
	void setGerarContaPagar(boolean bGerarContaPagar);

	/**
	 * valorDefault "100" is a string for a PERSISTENT TipoDocumento; the ContaCaixa below declares
	 * none.
	 */
	@Transactional
	@ParameterProperty(local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", valorDefault = "100")
	TipoDocumento getTipoDocumento();

	@Transactional
	void setTipoDocumento(TipoDocumento sTipoDocumento);

	@Transactional
	@ParameterProperty(local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	ContaCaixa getContaCaixa();

	@Transactional
	void setContaCaixa(ContaCaixa sContaCaixa);

	@Transactional
	@ParameterProperty(local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
	boolean getImprimir();

	@Transactional
	void setImprimir(boolean bImprimir);

	@Transactional
	@ParameterProperty(local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
	boolean getEnviarEmail();

	@Transactional
	void setEnviarEmail(boolean bEnviarEmail);

}
