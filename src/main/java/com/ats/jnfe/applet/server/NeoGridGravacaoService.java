/*
 * Records each stage of a document's NeoGrid exchange: the first save with its environment, the
 * XML sent and the cancellation XML, the start of processing, and the returned data. Retornos are
 * handled by parsed send or cancellation result, per note, as processing progress, or as a
 * processing error. Every method uses its own new transaction, so a stage stays written even if
 * the caller fails later.
 */
package com.ats.jnfe.applet.server;

import br.com.jnfe.base.TpAmb;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.retorno.RetornoEnvio;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;

public interface NeoGridGravacaoService {

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoInicial(DocumentoFiscal documentoFiscal, TpAmb genTipoAmbiente);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoXmlEnvio(DocumentoFiscal documentoFiscal, Document docEnvio);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoXmlCancelamento(DocumentoFiscal documentoFiscal, Document docCancelamento);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoInicioProcessamento(DocumentoFiscal documentoFiscal);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoInicioRetorno(RetornoNeoGrid retorno);

	/**
	 * Overloaded by result type: send result here, cancellation result next. Both also keep the
	 * raw content string.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetorno(DocumentoFiscal documentoFiscal, String conteudo, RetornoEnvio retorno);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetorno(DocumentoFiscal documentoFiscal, String conteudo, RetornoCancelamento retorno);
	
	/**
	 * Links a structured return to the document it refers to.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoNotaRetorno(RetornoNeoGrid retornoEstruturado, DocumentoFiscal documentoFiscal);
	
	/**
	 * The two methods take the same arguments. One stores a progress message and the other an
	 * error message for the return.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoProcessamentoRetorno(RetornoNeoGrid retornoEstruturado, String mensagem);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoErroProcessamento(RetornoNeoGrid retornoEstruturado, String mensagem);
	
	/**
	 * Runs any task inside a fresh transaction that is independent of the caller.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void executaComTransacao(Runnable task);

}
