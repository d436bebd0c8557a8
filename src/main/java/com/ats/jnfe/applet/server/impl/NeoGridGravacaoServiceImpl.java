/*
 * Records each stage of a NeoGrid prefeitura-type electronic note on its fiscal document and on
 * RetornoNeoGrid records. Every note method reloads the document with busca, creates any missing
 * XML holder or NeoGrid complement, sets fields, and then saves and flushes through salvaNFe.
 * gravacaoInicial is the only method that creates the NotaFiscalEletronica, and the other note
 * methods use it without a null check, so it must run first. The return-record methods reload a
 * RetornoNeoGrid and stamp its note, or its status, time and message. Both BOs must be injected,
 * or their getters throw ConfigurationException.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.ComplementoNeoGrid;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.enumeration.StatusRetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.xml.XmlNeoGrid;
import com.ats.documentofiscal.model.pojo.xml.XmlNeoGridCancelamento;
import com.ats.documentofiscal.model.pojo.xml.XmlNeoGridRetornoCancelamento;
import com.ats.documentofiscal.model.pojo.xml.XmlNeoGridRetornoEnvio;
import com.ats.documentofiscal.model.pojo.xml.XmlNeoGridRpsEnvio;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.NeoGridGravacaoService;
import com.ats.neogrid.binding.retorno.DocumentoStatus;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.retorno.RetornoEnvio;
import com.ats.neogrid.exception.NeoGridNFSeException;

import java.text.MessageFormat;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class NeoGridGravacaoServiceImpl implements NeoGridGravacaoService{

	private static final Logger logger = LoggerFactory.getLogger(NeoGridGravacaoServiceImpl.class);
	/**
	 * Loads and saves the fiscal documents; salvaNFe also casts it to FlushingBO, so the injected
	 * instance must implement that interface too.
	 */
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private BO<RetornoNeoGrid> retornoNeoGridBO;
	
	/**
	 * Creates the electronic note with PREFEITURA type, CRIADA status and all flags false when it
	 * is missing. A note that already exists keeps its flags, but its access key is cleared and
	 * its environment and mechanism are reset.
	 */
	@Override
	public void gravacaoInicial(DocumentoFiscal nota, TpAmb ambiente) {
		logger.debug("Entrando em gravacaoInicial({}, {})", nota, ambiente);
		// The reloaded instance replaces the parameter, so it is the one that gets changed and
		// saved, not the caller's object.
		nota = getDocumentoFiscalBO().busca(nota);

		if(nota.getNotaFiscalEletronica() == null) {
			NotaFiscalEletronica notaFiscalEletronica = new NotaFiscalEletronica();
			notaFiscalEletronica.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
			notaFiscalEletronica.setStatusInterno(StatusInternoNFe.CRIADA);
			notaFiscalEletronica.setEnviouCartaCorrecao(false);
			notaFiscalEletronica.setEnviouEmail(false);
			notaFiscalEletronica.setImprimiuDanfe(false);
			nota.setNotaFiscalEletronica(notaFiscalEletronica);
		}
		
		NotaFiscalEletronica dadoNFe = nota.getNotaFiscalEletronica();
		dadoNFe.setChaveAcesso(null);
		// Converts TpAmb to AmbienteNFe by constant name, so the two enums need matching names or
		// valueOf throws IllegalArgumentException.
		dadoNFe.setAmbiente(AmbienteNFe.valueOf(ambiente.name()));
		dadoNFe.setFalhaComunicacao(false);
		dadoNFe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.NEOGRID);
		
		salvaNFe(nota);
	}

	/**
	 * Stores the XML as text in the RPS send holder, creating the holder on first use; a later
	 * call overwrites the earlier text.
	 */
	@Override
	public void gravacaoXmlEnvio(DocumentoFiscal nota, Document xml) {
		logger.debug("Entrando em gravacaoXmlEnvio({}, {})", nota, xml);
		nota = getDocumentoFiscalBO().busca(nota);
		XmlNeoGrid xmlNeoGrid = xmlNeoGrid(nota.getNotaFiscalEletronica());
		if(xmlNeoGrid.getXmlNeoGridRpsEnvio() == null) {
			xmlNeoGrid.setXmlNeoGridRpsEnvio(new XmlNeoGridRpsEnvio());
		}
		xmlNeoGrid.getXmlNeoGridRpsEnvio().setDocXml(XMLUtil.toStringGenerico(xml));

		salvaNFe(nota);
	}
	
	@Override
	public void gravacaoXmlCancelamento(DocumentoFiscal nota, Document xml) {
		logger.debug("Entrando em gravacaoXmlCancelamento({}, {})", nota, xml);
		nota = getDocumentoFiscalBO().busca(nota);
		XmlNeoGrid xmlNeoGrid = xmlNeoGrid(nota.getNotaFiscalEletronica());
		if(xmlNeoGrid.getXmlNeoGridCancelamento() == null) {
			xmlNeoGrid.setXmlNeoGridCancelamento(new XmlNeoGridCancelamento());
		}
		xmlNeoGrid.getXmlNeoGridCancelamento().setDocXml(XMLUtil.toStringGenerico(xml));

		salvaNFe(nota);
	}

	@Override
	public void gravacaoInicioProcessamento(DocumentoFiscal nota) {
		logger.debug("Entrando em registraInicioProcessamento({})", nota);
		nota = getDocumentoFiscalBO().busca(nota);
		nota.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
		salvaNFe(nota);
	}

	/**
	 * Inserts the record; the methods below reload it with busca, so it must be included first.
	 */
	@Override
	public void gravacaoInicioRetorno(RetornoNeoGrid retorno) {
		getRetornoNeoGridBO().inclui(retorno);
	}

	/**
	 * Runs the task at once on the calling thread, and any exception it throws reaches the caller.
	 */
	@Override
	public void executaComTransacao(Runnable runnable) {
		runnable.run();
		
	}

	/**
	 * The note is linked as given, without reloading it first.
	 */
	@Override
	public void gravacaoNotaRetorno(RetornoNeoGrid retorno, DocumentoFiscal nota) {
		retorno = getRetornoNeoGridBO().busca(retorno);
		retorno.setNota(nota);
		getRetornoNeoGridBO().altera(retorno);
	}

	@Override
	public void gravacaoErroProcessamento(RetornoNeoGrid retorno, String mensagem) {
		gravacaoStatusRetorno(retorno, StatusRetornoNeoGrid.ERRO_PROCESSAMENTO, mensagem);
	}

	@Override
	public void gravacaoProcessamentoRetorno(RetornoNeoGrid retorno, String mensagem) {
		gravacaoStatusRetorno(retorno, StatusRetornoNeoGrid.PROCESSADO, mensagem);
	}

	/**
	 * The status is resolved before any field changes, so an unknown or non-numeric code throws
	 * while the note is still untouched. Otherwise the reply text, number, status code, reason,
	 * receipt, NeoGrid key and print URL replace the earlier values.
	 */
	@Override
	public void gravacaoRetorno(DocumentoFiscal nota, String conteudo, RetornoEnvio ret) {
		nota = getDocumentoFiscalBO().busca(nota);
		StatusInternoNFe statusEsperado = determinaStatusEsperado(ret);
		NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
		XmlNeoGrid xmlNeoGrid = xmlNeoGrid(nfe);

		if(xmlNeoGrid.getXmlNeoGridRetornoEnvio() == null) {
			xmlNeoGrid.setXmlNeoGridRetornoEnvio(new XmlNeoGridRetornoEnvio());
		}
		xmlNeoGrid.getXmlNeoGridRetornoEnvio().setDocXml(conteudo);
		nfe.setChaveAcesso(ret.getNumeroNFSe());
		nfe.setCodigoStatus(ret.getCodigoStatusPrefeitura());
		nfe.setStatus(ret.getMotivo());
		nfe.setRecibo(ret.getProtocoloRecebimento());
		nfe.setDataHoraRecibo(ret.getDataHoraRecebimento());
		if(nfe.getNeoGrid() == null) {
			nfe.setNeoGrid(new ComplementoNeoGrid());
		}
		nfe.getNeoGrid().setChaveNeoGrid(ret.getChaveNFSe());
		nfe.getNeoGrid().setUrlImpressao(ret.getUrlImpressao());
		nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.NEOGRID);
		nfe.setStatusInterno(statusEsperado);

		salvaNFe(nota);
	}

	/**
	 * Cancellation counterpart with the same order; the receipt data and the print URL keep their
	 * earlier values.
	 */
	@Override
	public void gravacaoRetorno(DocumentoFiscal nota, String conteudo, RetornoCancelamento retorno) {
		nota = getDocumentoFiscalBO().busca(nota);
		StatusInternoNFe statusEsperado = determinaStatusEsperado(retorno);
		NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
		XmlNeoGrid xmlNeoGrid = xmlNeoGrid(nfe);

		if(xmlNeoGrid.getXmlNeoGridRetornoCancelamento() == null) {
			xmlNeoGrid.setXmlNeoGridRetornoCancelamento(new XmlNeoGridRetornoCancelamento());
		}
		xmlNeoGrid.getXmlNeoGridRetornoCancelamento().setDocXml(conteudo);
		nfe.setChaveAcesso(retorno.getNumeroNFSe());
		nfe.setCodigoStatus(retorno.getCodigoStatusPrefeitura());
		nfe.setStatus(retorno.getMotivo());
		if(nfe.getNeoGrid() == null) {
			nfe.setNeoGrid(new ComplementoNeoGrid());
		}
		nfe.getNeoGrid().setChaveNeoGrid(retorno.getChaveNFSe());
		nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.NEOGRID);
		nfe.setStatusInterno(statusEsperado);

		salvaNFe(nota);
	}

	/**
	 * Parses codigoStatus as an int, which throws NumberFormatException if it is blank or
	 * non-numeric. An unknown code, or a known one that has no internal status, raises
	 * NeoGridNFSeException naming the constant or "em branco".
	 */
	private StatusInternoNFe determinaStatusEsperado(RetornoEnvio ret) {
		DocumentoStatus docSt = DocumentoStatus.getStatus(Integer.parseInt(ret.getCodigoStatus()));
		StatusInternoNFe status = (docSt == null) ? null : docSt.getStatusInterno();
		if(status == null) {
			throw new NeoGridNFSeException(MessageFormat.format("Não se sabe o que fazer com o status {0}.", (docSt == null) ? "em branco" : docSt.name()));
		}
		
		return status;
	}

	/**
	 * Only CANCELADO maps directly to CANCELADA. Any other result still counts as CANCELADA when
	 * the trimmed reason starts with the "already cancelled" text, so a repeated cancellation does
	 * not fail; otherwise NeoGridNFSeException is thrown. A null motivo throws
	 * NullPointerException here.
	 */
	private StatusInternoNFe determinaStatusEsperado(RetornoCancelamento ret) {
		DocumentoStatus cancSt = DocumentoStatus.getStatus(Integer.parseInt(ret.getCodigoStatus()));
		StatusInternoNFe status = (cancSt == null) ? null : (cancSt == DocumentoStatus.CANCELADO) ? StatusInternoNFe.CANCELADA : null;
		if(status == null) {
			if(ret.getMotivo().trim().startsWith("Documento já existe e cancelado, nao pode ser reimportado")) {
				return StatusInternoNFe.CANCELADA;
			} else {
				throw new NeoGridNFSeException(MessageFormat.format("Não se sabe o que fazer com o status {0}.", (cancSt == null) ? "em branco" : cancSt.name()));
			}
		}
		
		return status;
	}
	
	/**
	 * Shared by the error path and the processed path: it reloads the record, stamps the status,
	 * the current time and the message, then updates it.
	 */
	private void gravacaoStatusRetorno(RetornoNeoGrid retorno, StatusRetornoNeoGrid status, String mensagem) {
		retorno = getRetornoNeoGridBO().busca(retorno);
		retorno.setStatus(status);
		retorno.setDataProcessamento(new Date());
		retorno.setMensagem(mensagem);
		getRetornoNeoGridBO().altera(retorno);
	}
	
	/**
	 * Attaches an empty holder when none exists, so callers can set child holders without checking
	 * for null.
	 */
	private XmlNeoGrid xmlNeoGrid(NotaFiscalEletronica notaEletronica) {
		XmlNeoGrid xmlNeoGrid = notaEletronica.getXmlNeoGrid();
		if(xmlNeoGrid == null) {
			xmlNeoGrid = new XmlNeoGrid();
			notaEletronica.setXmlNeoGrid(xmlNeoGrid);
		}
		return xmlNeoGrid;
	}

	/**
	 * Every note change ends here: save, then flush the same BO, which throws ClassCastException
	 * if it is not a FlushingBO.
	 */
	private void salvaNFe(DocumentoFiscal doc) {
		getDocumentoFiscalBO().salvaNFe(doc);
		flush();
	}
	
	private void flush() {
		((FlushingBO) getDocumentoFiscalBO()).flush();
	}

	/**
	 * Fails fast with a clear ConfigurationException instead of a later NullPointerException.
	 */
	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if(documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}
	
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
	
	public BO<RetornoNeoGrid> getRetornoNeoGridBO() {
		if(retornoNeoGridBO == null) {
			throw new ConfigurationException("BO de retorno da NeoGrid não informado.");
		}
		return retornoNeoGridBO;
	}
	

	/**
	 * Wired by the resource name retornoNeoGridBO; the document BO setter has no such annotation.
	 */
	@Resource(name="retornoNeoGridBO")
	public void setRetornoNeoGridBO(BO<RetornoNeoGrid> retornoNeoGridBO) {
		this.retornoNeoGridBO = retornoNeoGridBO;
	}

}
