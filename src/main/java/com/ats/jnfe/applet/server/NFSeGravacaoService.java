/*
 * Records each stage of an NFS-e submission: the first save with its environment, the XML sent,
 * the responses to sending, consulting, querying and cancelling, and duplicates. Every method asks
 * for its own new transaction, so a stage stays committed even if the caller's work later rolls
 * back. Batch steps take a collection of documents, while per-note steps take a single document.
 * Responses come either from the abrasf2_02 bindings or from the sp_01 bindings, each wrapped in
 * RetornoNfse.
 */
package com.ats.jnfe.applet.server;

import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;

public interface NFSeGravacaoService {

	/**
	 * REQUIRES_NEW suspends any transaction already running and commits this save on its own. When
	 * the call goes through a Spring proxy, the write survives a later failure in the caller.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoInicial(Collection<DocumentoFiscal> documentoFiscal, TpAmb tpAmb);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoXmlEnvio(Collection<DocumentoFiscal> documentoFiscal, Document xml);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoEnvioRps(Collection<DocumentoFiscal> documentoFiscal, RetornoNfse<EnviarLoteRpsResposta> retorno);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoConsultaRps(Collection<DocumentoFiscal> documentoFiscal, RetornoNfse<ConsultarLoteRpsResposta> retorno);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoNfseRps(DocumentoFiscal documentoFiscal, RetornoNfse<ConsultarNfseRpsResposta> retorno);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoCancelamentoNfse(DocumentoFiscal documentoFiscal, RetornoNfse<CancelarNfseResposta> retorno, String motivoCancelamento);

	/**
	 * Takes the environment reported by the tax authority as an AmbienteNFe, while the initial
	 * save takes the TpAmb type.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoNFSeDuplicada(DocumentoFiscal documentoFiscal, AmbienteNFe ambienteNFeSEFAZ);

	/**
	 * Same role as the abrasf2_02 send and consult methods above, but for the response types in
	 * the sp_01 binding package.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoEnvioRpsSP(Collection<DocumentoFiscal> documentos, RetornoNfse<RetornoEnvioLoteRPS> retConsultaXml);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void gravacaoRetornoConsultaRpsSp(Collection<DocumentoFiscal> documentos, RetornoNfse<RetornoConsulta> retConsultaXml);


}
