/*
 * Declares the transactional entry point that builds a remittance from receivable documents, a
 * billing parameter set and a layout name, returning the result as a String.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ArquivoRemessaFacade {

	/**
	 * REQUIRED joins the caller's transaction or opens a writable one, so any writes made while
	 * generating commit or roll back together.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa);
	
}
