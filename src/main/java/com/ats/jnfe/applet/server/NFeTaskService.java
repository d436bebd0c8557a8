/*
 * Runs NFe operations in the service layer: send, cancel, configure the certificate, check status,
 * correction letter, number voiding, XML download, batch retention cancelling and manifests. Only
 * the methods annotated here declare a transaction. Every other method is left to whatever is set
 * up elsewhere.
 */
package com.ats.jnfe.applet.server;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.google.common.base.Function;

import java.util.Collection;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;

public interface NFeTaskService {

	/**
	 * REQUIRED joins the caller's transaction or starts one. The send and the error handling below
	 * then commit or roll back together with the surrounding work.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void enviaNFe(Collection<DocumentoFiscal> listaDF);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void trataErroInicializacaoAppletEnvioNFe(Collection<DocumentoFiscal> listaDF);

	/**
	 * The cancelaPedido flag and the OS status and refusal reason are passed through alongside the
	 * justification text.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void cancelaNFe(Collection<DocumentoFiscal> listaDF, String xJust, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa);

	public void configuraCertificado();

	public void atualizaStatusNFeWebService(Long idNFe);

	public void registroCartaCorrecao(Collection<DocumentoFiscal> listaDF);

	public void inutilizaNumeroNFe(RelacaoNumeroInutilizado numeros, Filial filial);

	public void baixaXML(Filial filial, String chaveNFe, Function<Document, ?> funcaoOnSuccess, Function<Set<String>, ?> callbackError);
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void cancelaRetencaoEmLote(Collection<DocumentoFiscal> listaDF);

	public void enviarManifesto(Filial filial, ManifestoDestinatario manifestoDestinatario, Function<?, ?> functionOnSuccess);
}
