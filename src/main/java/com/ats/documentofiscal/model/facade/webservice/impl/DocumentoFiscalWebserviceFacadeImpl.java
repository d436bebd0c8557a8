/*
 * Serves the fiscal-document web service contract by handing each of its three read-only queries
 * unchanged to an injected DocumentoFiscalBO and returning that BO's result as is. The BO must be
 * set through the field or the setter before any call, otherwise the getter raises
 * ConfigurationException.
 */
package com.ats.documentofiscal.model.facade.webservice.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.webservice.DocumentoFiscalWebserviceFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;

public class DocumentoFiscalWebserviceFacadeImpl implements DocumentoFiscalWebserviceFacade {

	/**
	 * Public as well as settable, so it can be injected either directly or through
	 * setDocumentoFiscalBO.
	 */
	public DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	@Override
	public Collection<DocumentoFiscal> buscaDocumentosSintegra(final SintegraFilter filtro) {
		return getDocumentoFiscalBO().buscaDocumentosSintegra(filtro);
	}

	@Override
	public Collection<Documento> listaContasGeradas(final DocumentoFiscal pojo) {
		return getDocumentoFiscalBO().listaContasGeradas(pojo);
	}

	@Override
	public Collection<DocumentoFiscal> listaDocumentosSped(final ArquivoEFDFilter filtro,
			final ModeloNotaFiscal... modelosCadastrados) {
		// The SPED filter arrives here already prepared by the caller, since no filial lookup is
		// done on this side.
		return getDocumentoFiscalBO().listaDocumentosSped(filtro, modelosCadastrados);
	}

	/**
	 * @return the documentoFiscalBO
	 */
	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		// Fails fast with a configuration message when the BO was never injected, rather than with
		// a NullPointerException inside a service call.
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	/**
	 * @param documentoFiscalBO
	 * the documentoFiscalBO to set
	 */
	public void setDocumentoFiscalBO(final DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
