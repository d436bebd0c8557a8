/*
 * Holds the wiring for a receivable settlement-reversal service: a document BO and an
 * access-control service, each injected through a setter and returned by a getter that throws
 * ConfigurationException while it is unset.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.service.EstornoLiquidacaoDocumentoReceberService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import org.apache.log4j.Logger;

public class EstornoLiquidacaoDocumentoReceberServiceImpl<Pojo extends Documento> implements EstornoLiquidacaoDocumentoReceberService<Pojo> {
	
	private static final Logger logger = Logger.getLogger(EstornoLiquidacaoDocumentoReceberServiceImpl.class);
	
	private AcessoService<Permissao> acessoService;
	private DocumentoBO<Pojo> documentoBO;
	
	@Override
	public void valida(Pojo documento) {
	}

	@Override
	public void liquida(Pojo documento) {
	}
	
	/**
	 * Throws instead of returning null, so a misconfigured service is reported at the first access
	 * rather than surfacing later as a NullPointerException.
	 */
	public DocumentoBO<Pojo> getDocumentoBO() {
		if(documentoBO == null) {
			throw new ConfigurationException("BO de documentos não informado.");
		}
		return documentoBO;
	}
	
	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}
	
	/**
	 * Same fail-fast rule as getDocumentoBO, with its own configuration message.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("O serviço de controle de acesso não foi configurado corretamente");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
