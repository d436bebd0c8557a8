/*
 * Cadastro facade for payable documents. It forwards autorizaLiquidacaoDocumento to
 * autorizaLiquidacaoPrevia and the attachment lookup to the injected document BO, casting that BO
 * to DocumentoPagarBO for both calls.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.financeiro.facade.GestaoVencimentosPagarFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.exception.ConfigurationException;

import java.util.List;

public class GestaoVencimentoPagarFacadeImpl<Pojo extends DocumentoPagar> extends GenericCadastroFacade<Pojo> implements GestaoVencimentosPagarFacade<Pojo> {

	private static final long serialVersionUID = -8949962556837361946L;
	/**
	 * Declared as DocumentoBO, but both facade methods cast it to DocumentoPagarBO, so the
	 * configured bean must be a DocumentoPagarBO or those calls throw ClassCastException.
	 */
	private DocumentoBO<Pojo> documentoBO;

	// Métodos Públicos ------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void autorizaLiquidacaoDocumento(Pojo pojo) {
		((DocumentoPagarBO<Pojo>)getDocumentoBO()).autorizaLiquidacaoPrevia(pojo);
	}

	// Getters e Setters -----------------------------------------------------------------------------------------------------------------------------------------------
	public DocumentoBO<Pojo> getDocumentoBO() {
		// Throws ConfigurationException rather than returning null, so a missing BO is reported
		// before any cast.
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não informado.");
		}
		return documentoBO;
	}
	
	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}
	
	@Override
	public List<Anexo> getListaAnexosDocumento(Pojo pojo) {
		// Returns whatever list the BO yields for the document; nothing is filtered here.
		return ((DocumentoPagarBO<Pojo>)getDocumentoBO()).getListaAnexosDocumento(pojo);
	}
}
