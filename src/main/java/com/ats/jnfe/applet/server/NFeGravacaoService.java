/*
 * Persists each step of the NFe lifecycle: the first save of the batch, the XML sent, the
 * authorisation and receipt responses, and cancellation results. It also records e-mail sending,
 * communication failures, number voiding, manifests and billing cancellation. Nearly all methods
 * run in a new transaction, so a recorded step is not undone when the caller fails. Three methods
 * differ: cancelaFaturamentoMesmaTransacao and recarregaManifestoDestinatario join the caller's
 * transaction when there is one. executaComTransacao runs any task inside a new transaction.
 */
package com.ats.jnfe.applet.server;

import br.com.jnfe.base.NFe;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.RetCancNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;

public interface NFeGravacaoService {

	/**
	 * Takes both the submission wrapper and the NFe list, so the batch and its notes are written
	 * in one independent transaction.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoInicial(EnvNFe envNFe, Collection<NFe> listaNFe);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoXmlEnvio(Collection<NFe> listaNFe, Document xml);

	/**
	 * Overloaded by response type. This one takes the direct send response, and the next one takes
	 * the receipt query response.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetorno(Collection<NFe> listaNFeBD, RetEnviNFe retorno);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetorno(Collection<NFe> listaNFeBD, RetConsReciNFe retorno);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetorno(DocumentoFiscal nfeBD, RetCancNFe retCancNFe, String justificativa);

	/**
	 * Cancellation can be recorded from an event response or from a status query response. Both
	 * overloads also store the justification text.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoCancelamento(DocumentoFiscal nfeBD, RetEnvEvento retNFeCancel, String justificativa);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoCancelamento(DocumentoFiscal nfeBD, RetConsSitNFe retConsSitNFe, String justificativa);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void registraEnvioEmail(DocumentoFiscal nfeBD);

	/**
	 * Both take collections, so a whole batch is marked in one new transaction.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void cancelaFaturamentoEnvio(Collection<DocumentoFiscal> listaNFeBD);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void registraFalhaComunicacao(Collection<DocumentoFiscal> listaNFeBD);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravaDocumentoFiscal(DocumentoFiscal nfeBD);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravaRetornoInutilizacao(RelacaoNumeroInutilizado relacaoNumeroInutilizado);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravaDocumentoSaidaStatus(DocumentoSaida documentoSaida);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void cancelaFaturamento(DocumentoFiscal nfeBD, boolean cancelaPedido);

	/**
	 * SUPPORTS joins the caller's transaction when one exists, so these writes commit or roll back
	 * with the caller. Without one, it runs with no transaction. Its REQUIRES_NEW counterpart,
	 * cancelaFaturamento, commits on its own.
	 */
	@Transactional(propagation = Propagation.SUPPORTS)
	public void cancelaFaturamentoMesmaTransacao(DocumentoFiscal nfeBD, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa);
	
	/**
	 * Lets callers run arbitrary work in a fresh transaction without declaring a new method.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void executaComTransacao(Runnable task);
	 
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravaManifestoDestinatario(ManifestoDestinatario manifestoDestinatario);
	 
	/**
	 * SUPPORTS: it reads within the caller's transaction if one exists and opens none of its own.
	 */
	@Transactional(propagation = Propagation.SUPPORTS)
	public ManifestoDestinatario recarregaManifestoDestinatario(ManifestoDestinatario manifestoDestinatario);
}
