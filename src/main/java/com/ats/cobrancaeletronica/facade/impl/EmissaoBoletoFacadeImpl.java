/*
 * Implements billing-slip operations by forwarding both calls, with their arguments unchanged, to
 * one injected CobrancaEletronicaService. The same service handles remittance generation for
 * ArquivoRemessaFacadeImpl's contract, so either facade can drive remittances when wired to it.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.cobrancaeletronica.facade.EmissaoBoletoFacade;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CobrancaEletronicaService;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;

import java.util.List;

public class EmissaoBoletoFacadeImpl implements EmissaoBoletoFacade {

	/**
	 * Stays null until setCobrancaEletronicaService is called; both operations depend on it.
	 */
	private CobrancaEletronicaService cobrancaEletronicaService;
	
	@Override
	public String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa) {
		return getCobrancaEletronicaService().gerarRemessa(documentos, modalidade, layoutRemessa);
	}

	@Override
	public String gerarBoletos(List<DocumentoReceber> documentos, ParametroCobranca modalidade) {
		return getCobrancaEletronicaService().gerarBoletos(documentos, modalidade);
	}
	public void setCobrancaEletronicaService(CobrancaEletronicaService cobrancaEletronicaService) {
		this.cobrancaEletronicaService = cobrancaEletronicaService;
	}

	/**
	 * Throws ConfigurationException if the service was never set, so a wiring gap shows on the
	 * first call.
	 */
	public CobrancaEletronicaService getCobrancaEletronicaService() {
		if (cobrancaEletronicaService == null) {
			throw new ConfigurationException("Serviço de Cobrança Eletrônica não informado.");
		}
		return cobrancaEletronicaService;
	}
}
