/*
 * Passes a document with a new date and value to an injected ProrrogacaoDocumentoService, after
 * writing a debug log entry that names the document. The service is set through
 * setProrrogacaoDocumentoService; until then every call fails in the getter with
 * ConfigurationException.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ProrrogacaoDocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.service.ProrrogacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;

import java.util.Date;

import org.apache.log4j.Logger;

public class ProrrogacaoDocumentoFacadeImpl<Pojo extends Documento> implements
		ProrrogacaoDocumentoFacade<Pojo> {

	private static final Logger logger = Logger
			.getLogger(ProrrogacaoDocumentoFacadeImpl.class);

	private ProrrogacaoDocumentoService<Pojo> prorrogacaoDocumentoService;

	@Override
	public void prorroga(Pojo documento, Date novaData, Double novoValor) {
		// The isDebugEnabled guard skips building the message, and calling the document's
		// toString, when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em prorroga(")
					.append(documento).append(")").toString());
		}

		// The date and value go to the service unchecked, so any validation of null or past dates
		// is left to it.
		getProrrogacaoDocumentoService().prorroga(documento, novaData,
				novoValor);
	}

	/**
	 * Throws instead of returning null, so a missing injection is reported by name at first use.
	 */
	public ProrrogacaoDocumentoService<Pojo> getProrrogacaoDocumentoService() {
		if (this.prorrogacaoDocumentoService == null) {
			throw new ConfigurationException(
					"Serviço de prorrogação de documentos não configurado.");
		}
		return this.prorrogacaoDocumentoService;
	}

	public void setProrrogacaoDocumentoService(
			ProrrogacaoDocumentoService<Pojo> prorrogacaoDocumentoService) {
		this.prorrogacaoDocumentoService = prorrogacaoDocumentoService;
	}

}
