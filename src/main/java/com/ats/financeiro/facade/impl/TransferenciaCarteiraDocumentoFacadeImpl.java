/*
 * Facade that moves a document to a destination bank and carteira by passing the call unchanged to
 * an injected transfer service, logging the arguments first when debug logging is on. The service
 * must be set through its setter before transfere is called; otherwise the getter throws a
 * ConfigurationException and no transfer happens.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.facade.TransferenciaCarteiraDocumentoFacade;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.service.TransferenciaDocumentoService;
import com.ats.framework.exception.ConfigurationException;

import org.apache.log4j.Logger;

public class TransferenciaCarteiraDocumentoFacadeImpl<Pojo extends Documento> implements TransferenciaCarteiraDocumentoFacade<Pojo>{
	private static final Logger logger = Logger.getLogger(TransferenciaCarteiraDocumentoFacadeImpl.class);
	private TransferenciaDocumentoService<Pojo> transferenciaDocumentoService;
	
	@Override
	public void transfere(final Pojo pojo, final Banco bancoDestino, final Carteira carteiraDestino) {
		// The guard keeps the string building, including each argument's toString, from running
		// unless debug is enabled.
		if(logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em transfere(").append(pojo).append(", ").append(bancoDestino).append(", ").append(carteiraDestino).append(")").toString());
		getTransferenciaDocumentoService().transfere(pojo, bancoDestino, carteiraDestino);
		
	}

	public TransferenciaDocumentoService<Pojo> getTransferenciaDocumentoService() {
		if(transferenciaDocumentoService == null) throw new ConfigurationException("Serviço de transferência não informado.");
		return transferenciaDocumentoService;
	}

	public void setTransferenciaDocumentoService(TransferenciaDocumentoService<Pojo> transferenciaDocumentoService) {
		this.transferenciaDocumentoService = transferenciaDocumentoService;
	}
}
