/*
 * Implements remittance generation by passing every argument unchanged to an injected
 * CobrancaEletronicaService and returning its String. The service must be set through the setter
 * before the first call.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.cobrancaeletronica.facade.ArquivoRemessaFacade;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CobrancaEletronicaService;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;

import java.util.List;

public class ArquivoRemessaFacadeImpl implements ArquivoRemessaFacade {

	/**
	 * Injected by setter; no default exists, so the field stays null until configured.
	 */
	private CobrancaEletronicaService cobrancaEletronicaService;
	
	@Override
	public String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa) {
		// Going through the getter instead of the field makes a missing service fail with a clear
		// ConfigurationException rather than a NullPointerException.
		return getCobrancaEletronicaService().gerarRemessa(documentos, modalidade, layoutRemessa);
	}

	public void setCobrancaEletronicaService(CobrancaEletronicaService cobrancaEletronicaService) {
		this.cobrancaEletronicaService = cobrancaEletronicaService;
	}

	public CobrancaEletronicaService getCobrancaEletronicaService() {
		// Checked on each access, so the facade can be built first and wired later, as long as
		// wiring happens before use.
		if (cobrancaEletronicaService == null) {
			throw new ConfigurationException("Serviço de Cobrança Eletrônica não informado.");
		}
		return cobrancaEletronicaService;
	}
}
