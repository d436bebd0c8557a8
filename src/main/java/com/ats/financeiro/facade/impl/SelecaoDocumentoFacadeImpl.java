/*
 * Paged document-selection facade that passes a SelecaoDocumentoFilter straight to the injected
 * DocumentoBO's paginadorSelecaoDocumento and returns its Paginator unchanged.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.exception.ConfigurationException;

/**
 * <p>
 * Implementação do facade de seleção de documentos.
 *
 * @param <Pojo>
 */
public class SelecaoDocumentoFacadeImpl<Pojo extends Documento> implements
		PesquisaPaginavelFacade<Pojo, SelecaoDocumentoFilter> {

	private DocumentoBO<Pojo> documentoBO;

	@Override
	public Paginator<Pojo> listaDados(SelecaoDocumentoFilter filtro) {
		return getDocumentoBO().paginadorSelecaoDocumento(filtro);
	}

	/**
	 * Throws ConfigurationException when setDocumentoBO was not called, so listaDados fails with a
	 * named configuration error.
	 */
	public DocumentoBO<Pojo> getDocumentoBO() {
		if (this.documentoBO == null) {
			throw new ConfigurationException("BO de documentos não informado.");
		}
		return this.documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}

}
