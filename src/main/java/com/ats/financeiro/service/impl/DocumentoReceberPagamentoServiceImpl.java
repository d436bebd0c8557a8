/*
 * Specializes the generic document payment service for receivable documents: it creates a new
 * DocumentoReceber as the document to build and gives it the default operation held by the
 * receivables parameter, which must be injected before use.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;

public class DocumentoReceberPagamentoServiceImpl extends DocumentoPagamentoServiceImpl<DocumentoReceber> {
	
	private ParametroContasReceber parametroContasReceber;
	
	@Override
	protected DocumentoReceber criaDocumento() {
		return new DocumentoReceber();
	}
	
	/**
	 * The cast assumes every document reaching this method is a DocumentoReceber; any other
	 * subtype raises ClassCastException.
	 */
	@Override
	protected void setOperacaoPadrao(Documento documento) {
		((DocumentoReceber)documento).setOperacao(getParametroContasReceber().getOperacaoDefault());
	}
	
	/**
	 * Fails fast with ConfigurationException instead of returning null, so setOperacaoPadrao
	 * cannot silently set a null operation.
	 */
	public ParametroContasReceber getParametroContasReceber() {
		if(parametroContasReceber == null) {
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		}
		
		return parametroContasReceber;
	}
	
	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}
	
}
