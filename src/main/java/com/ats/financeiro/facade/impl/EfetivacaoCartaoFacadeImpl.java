/*
 * Card settlement facade: pesquisa builds an EfetivacaoCartaoAgrupamento from a filter, and
 * liquida hands that grouping back to EfetivacaoCartaoBO to settle it. The expected order is
 * pesquisa, then liquida on the returned object. Both BOs are injected by name through @Resource
 * setters and read through getters that throw ConfigurationException when unset.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.EfetivacaoCartaoFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.EfetivacaoCartaoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

public class EfetivacaoCartaoFacadeImpl implements EfetivacaoCartaoFacade {

	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private EfetivacaoCartaoBO<EfetivacaoCartao> efetivacaoCartaoBO;

	@Override
	public EfetivacaoCartaoAgrupamento pesquisa(EfetivacaoCartaoFilter filtro) {
		// All the work happens in the BO's montaDadosEfetivacao; the filter is passed on
		// unchanged.
		return getEfetivacaoCartaoBO().montaDadosEfetivacao(filtro);
	}

	@Override
	public void liquida(EfetivacaoCartaoAgrupamento agrupamento) {
		// Receives the grouping as the caller left it, including any changes made after pesquisa
		// returned it.
		getEfetivacaoCartaoBO().liquida(agrupamento);
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos a receber não informado.");
		}
		return documentoReceberBO;
	}

	@Resource(name = "documentoReceberBO")
	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public EfetivacaoCartaoBO<EfetivacaoCartao> getEfetivacaoCartaoBO() {
		if (efetivacaoCartaoBO == null) {
			throw new ConfigurationException("BO de efetivação de cartão não informado.");
		}
		return efetivacaoCartaoBO;
	}

	@Resource(name = "efetivacaoCartaoBO")
	public void setEfetivacaoCartaoBO(EfetivacaoCartaoBO<EfetivacaoCartao> efetivacaoCartaoBO) {
		this.efetivacaoCartaoBO = efetivacaoCartaoBO;
	}
}
