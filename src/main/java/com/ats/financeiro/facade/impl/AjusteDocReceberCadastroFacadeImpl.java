/*
 * Handles receivable document adjustments on top of the generic registration facade. Both
 * operations cast the separately injected documentoBO to DocumentoReceberBO and delegate to it, so
 * that BO must be set and be of that type before either method is called.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.AjusteDocReceberCadastroFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class AjusteDocReceberCadastroFacadeImpl<Pojo extends DocumentoReceber> extends GenericCadastroFacade<Pojo> implements
		AjusteDocReceberCadastroFacade<Pojo> {

	private static final long serialVersionUID = 3258112022932098511L;

	/**
	 * Kept apart from the generic facade's own BO. It is null until setDocumentoBO runs, and its
	 * getter does no check.
	 */
	private DocumentoBO<Pojo> documentoBO;

	@Override
	public void alterarDocumento(Pojo documento) {
		((DocumentoReceberBO<DocumentoReceber>) this.getDocumentoBO()).alterarDocGestaoReceber(documento);
	}

	@Override
	public DocumentoReceber buscarPorIdDoc(Long idDocumento) {
		return ((DocumentoReceberBO<DocumentoReceber>) this.getDocumentoBO()).buscaPeloId(idDocumento);
	}

	/**
	 * @return the documentoBO
	 */
	public DocumentoBO<Pojo> getDocumentoBO() {
		return documentoBO;
	}

	/**
	 * @param documentoBO
	 *            the documentoBO to set
	 */
	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}

}
