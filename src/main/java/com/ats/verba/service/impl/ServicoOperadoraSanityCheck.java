/*
 * Checks that the operator module is absent from the classpath: confere throws
 * ConfigurationException when RegraNegocioTelefoniaBO loads.
 */
package com.ats.verba.service.impl;

import com.ats.framework.exception.ConfigurationException;

import org.apache.log4j.Logger;

public class ServicoOperadoraSanityCheck {
	private static final Logger logger = Logger.getLogger(ServicoOperadoraSanityCheck.class);

	public void confere() {
		logger.info("Entrando em confere()");
		try {
			Class.forName("com.ats.operadora.model.bo.RegraNegocioTelefoniaBO");
			// Runs only after Class.forName succeeds; it sits outside the ClassNotFoundException
			// handler.
			throw new ConfigurationException(
					"Erro: Foi detectado que o módulo de operadora foi indevidamente acrescentado ao módulo de vendas. O módulo de operadora deve ser executado como uma aplicação à parte, as duas partes do sistema comunicando-se somente pelas classes especificadas em Operadora_Interface.");
		} catch (ClassNotFoundException e) {
			logger.info("Conferência OK. Nenhum módulo indesejado encontrado.");
		}
	}
}
