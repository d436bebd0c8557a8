/*
 * Storage contract for pending documents: read-only paging of pending ids, loading a document by
 * id, detaching it, and recording an id as sent or as failed.
 */
package com.ats.nfe.service;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GravacaoDisponibilizacaoNotaService {

	@Transactional(readOnly=true)
	public Paginator<Long> listaPendentes();

	@Transactional(readOnly=true)
	public DocumentoFiscal documento(Long id);

	public void desanexa(DocumentoFiscal documento);

	/**
	 * REQUIRES_NEW runs each marking in its own transaction, committed regardless of any
	 * transaction the caller has open.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW)
	public void marcaComoEnviado(Long id);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW)
	public void marcaComoErroEnvio(Long id);

}
