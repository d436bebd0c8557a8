/*
 * Declares billing-slip operations: generating a remittance from documents and a layout, and
 * generating slips from documents and a billing parameter set.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EmissaoBoletoFacade {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa);
	
	/**
	 * Same transaction rules as gerarRemessa, but it needs no layout argument; the result is
	 * returned as a String.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	String gerarBoletos(List<DocumentoReceber> documentos, ParametroCobranca modalidade);
}
