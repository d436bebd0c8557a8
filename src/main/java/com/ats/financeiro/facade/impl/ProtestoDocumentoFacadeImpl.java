/*
 * Forwards protest and protest-removal requests for a document to an injected
 * ProtestoDocumentoService, logging entry to protesta at debug level. The service comes from
 * setProtestoDocumentoService, and both operations go through the getter, which throws
 * ConfigurationException while it is unset.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ProtestoDocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.service.ProtestoDocumentoService;
import com.ats.framework.exception.ConfigurationException;

import org.apache.log4j.Logger;

public class ProtestoDocumentoFacadeImpl<Pojo extends Documento> implements
		ProtestoDocumentoFacade<Pojo> {

	private static final Logger logger = Logger
			.getLogger(ProtestoDocumentoFacadeImpl.class);

	private ProtestoDocumentoService<Pojo> protestoDocumentoService;

	@Override
	public void protesta(Pojo documento) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em protesta(")
					.append(documento).append(")").toString());
		}
		getProtestoDocumentoService().protesta(documento);
	}

	@Override
	public void retirarProtesto(Pojo documento) {
		// The facade's retirarProtesto maps to the service's retiraProtesto; unlike protesta, no
		// entry is logged.
		getProtestoDocumentoService().retiraProtesto(documento);
	}

	/**
	 * Rejects a null service, so neither operation reaches a NullPointerException.
	 */
	public ProtestoDocumentoService<Pojo> getProtestoDocumentoService() {
		if (this.protestoDocumentoService == null) {
			throw new ConfigurationException(
					"Serviço de protesto de documentos não configurado.");
		}
		return this.protestoDocumentoService;
	}

	public void setProtestoDocumentoService(
			ProtestoDocumentoService<Pojo> protestoDocumentoService) {
		this.protestoDocumentoService = protestoDocumentoService;
	}

}
