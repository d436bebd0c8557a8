/*
 * Holds the receivable-document estorno service for a facade that is generic over the document
 * type. The service is set through the setter. It is reached through a getter that throws
 * ConfigurationException when it was not configured, so missing wiring shows up as a clear error
 * at first use.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.EstornoLiquidacaoDocumentoReceberFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.service.EstornoLiquidacaoDocumentoReceberService;
import com.ats.framework.exception.ConfigurationException;

import org.apache.log4j.Logger;

/**
 * The facade's Pojo is also the service's type parameter, so the facade and the service handle the
 * same document subtype.
 */
public class EstornoLiquidacaoDocumentoReceberFacadeImpl<Pojo extends Documento> implements EstornoLiquidacaoDocumentoReceberFacade<Pojo> {
	// Constantes
	// ---------------------------------------------------------------------------------------------
	private static final Logger logger = Logger.getLogger(EstornoLiquidacaoDocumentoReceberFacadeImpl.class);

	// Variáveis Globais
	// ---------------------------------------------------------------------------------------------
	private EstornoLiquidacaoDocumentoReceberService<Pojo> estornoLiquidacaoDocumentoReceberService;
	
	@Override
	public void estorna(Pojo documento) {
	}

	// Getters e Setters
	// ---------------------------------------------------------------------------------------------
	public void setEstornoLiquidacaoDocumentoReceberService(EstornoLiquidacaoDocumentoReceberService<Pojo> estornoLiquidacaoDocumentoReceberService) {
		this.estornoLiquidacaoDocumentoReceberService = estornoLiquidacaoDocumentoReceberService;
	}

	public EstornoLiquidacaoDocumentoReceberService<Pojo> getEstornoLiquidacaoDocumentoReceberService() {
		if (estornoLiquidacaoDocumentoReceberService == null) {
			throw new ConfigurationException("Serviço de protesto de documentos não configurado.");
		}
		return estornoLiquidacaoDocumentoReceberService;
	}
}
