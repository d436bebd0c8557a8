/*
 * Exposes system settings from three sources. The company name is read and written as the
 * empresa.nome parameter through the inherited BO. The system name and version text come from an
 * injected VersaoSistema. Module enablement is read from a separate BO of encrypted parameters.
 * Both injected objects are checked on access and throw ConfigurationException when not set.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.VersaoSistema;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.config.SistemaConfigurationService;

import java.text.MessageFormat;

public class SistemaConfigurationServiceImpl extends AbstractConfigurationService implements SistemaConfigurationService {

	private static final long serialVersionUID = -4966568148809858639L;

	/** Formato de apresentação do número da versão: {0}=versaoMaior, {1}=versaoMenor, {2}=codigoRevisao */
	private static final String FORMATO_VERSAO = "{0}.{1,number,00}{2}";

	/** BO de parâmetros encriptados */
	private ParametroBO<Parametro> encriptadoBO;

	/** Informações de versão / build do sistema */
	private VersaoSistema versaoSistema;

	@Override
	public String getNomeEmpresa() {
		return getBo().getParametroString("empresa.nome");
	}

	@Override
	public void setNomeEmpresa(final String nomeEmpresa) {
		getBo().setParametro("empresa.nome", nomeEmpresa);
	}

	@Override
	public String getNomeSistema() {
		return getVersaoSistema().getNomeSistema();
	}

	@Override
	public String getNumeroVersao() {
		final VersaoSistema versao = getVersaoSistema();
		// With versaoMaior 3, versaoMenor 5 and codigoRevisao "b", the pattern pads the minor
		// number to two digits and gives "3.05b".
		return MessageFormat.format(FORMATO_VERSAO, versao.getVersaoMaior(), versao.getVersaoMenor(),
				   versao.getCodigoRevisao());
	}

	@Override
	public Boolean moduloHabilitado(final String modulo) {
		// Busca parâmetro de liberação do módulo
		final String chave = new StringBuilder(String.valueOf(modulo)).append(".modulo.encriptado").toString();
		// The key is the module name plus ".modulo.encriptado": "financeiro" gives
		// "financeiro.modulo.encriptado", and a null module gives "null.modulo.encriptado" via
		// String.valueOf. The value is read from encriptadoBO, not from the BO that holds
		// empresa.nome.
		final Boolean habilitado = getEncriptadoBO().getParametroLogico(chave);
		return habilitado;
	}

	public ParametroBO<Parametro> getEncriptadoBO() {
		if(encriptadoBO == null) {
			throw new ConfigurationException("BO de parâmetros encriptados não configurado.");
		}
		return encriptadoBO;
	}

	public void setEncriptadoBO(final ParametroBO<Parametro> encriptadoBO) {
		this.encriptadoBO = encriptadoBO;
	}

	public VersaoSistema getVersaoSistema() {
		if(versaoSistema == null) {
			throw new ConfigurationException("Versão do sistema não informada.");
		}
		return versaoSistema;
	}

	public void setVersaoSistema(final VersaoSistema versaoSistema) {
		this.versaoSistema = versaoSistema;
	}
}
