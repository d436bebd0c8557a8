/*
 * Sends NF-e requests to the SEFAZ web services and turns each reply into a result object. Each
 * public operation finds the ServicoWeb for the issuer, environment and service type through the
 * inherited getServico, wraps the XML with the request adapter, calls sendAndReceive, and hands
 * the reply to the matching adapter's converte. The adapters are injected by name through the
 * setters, and each getter throws ConfigurationException if its adapter was never set. Failures
 * are mostly wrapped in NFeComunicacaoException or NFeAssinaturaException, with
 * ValidationException passed through unchanged in several methods. Lot sending and status checks
 * instead return a fallback result or null.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.jnfe.base.CStat;
import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TpServico;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeAssinaturaException;
import com.ats.jnfe.exception.NFeComunicacaoException;
import com.ats.jnfe.exception.NFeSemRetornoComunicacaoException;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.adapter.ConSitNFeAdapter;
import com.ats.jnfe.service.adapter.ConsReciNFeAdaptador;
import com.ats.jnfe.service.adapter.ConsStatServAdaptador;
import com.ats.jnfe.service.adapter.DownloadNFeAdaptador;
import com.ats.jnfe.service.adapter.EnvEventoAdaptador;
import com.ats.jnfe.service.adapter.InutNFeAdaptador;
import com.ats.jnfe.service.adapter.Ret;
import com.ats.jnfe.service.comunicacao.NfeComunicacaoService;

import javax.annotation.Resource;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Classe de comunicação com a SEFAZ.
 * 
 */
public class NfeComunicacaoServiceImpl extends AbstractNFeComunicacaoService implements NfeComunicacaoService {
	private static final Logger logger = LoggerFactory.getLogger(NfeComunicacaoServiceImpl.class);
	private ConsStatServAdaptador<String> consStatServAdaptador;
	private Ret<RetEnviNFe> retEnviNFeAdaptador;
	private ConsReciNFeAdaptador<String> consReciNFeAdaptador;
	private InutNFeAdaptador<Document> inutNFeAdaptador;
	private ConSitNFeAdapter<String> conSitNFeAdapter;
	private EnvEventoAdaptador envEventoAdaptador;
	private DownloadNFeAdaptador<String> downloadNFeAdaptador;

	/**
	 * Consulta status do serviço de NF-e.
	 * 
	 * @param emitente
	 *            do XML
	 * @param tpAmb
	 *            - Ambiente
	 * @return resposta contendo informações sobre como anda o serviço de NF-e
	 */
	@Override
	public RetConsStatServ nfeStatusServicoNF(Emitente emitente, TpAmb tpAmb) {
		// The service lookup runs outside the try, so a failure in getServico escapes instead of
		// turning into the null result below.
		ServicoWeb servicoWeb = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.CONSULTA_SERV);
		try {
			String content = getConsStatServAdaptador().newConsStatServ(emitente, servicoWeb.getTpAmb());
			Source requestPayload = getRequestAdapter().newRequest(servicoWeb.getServicoRemoto(),
					servicoWeb.getQualificadorAbreviado(), content, TipoEventoNFE.OUTROS);
			// The reply is kept as Object because the status adapter's converte accepts it without
			// a cast.
			Object ret = sendAndReceive(servicoWeb, requestPayload);
			return getConsStatServAdaptador().converte(emitente, ret);
		} catch (Exception e) {
			// Any failure, including a missing adapter, is logged as a warning and reported as
			// null, so callers must check for null rather than catch.
			logger.warn("Não pode registrar consulta ao status do serviço, ", e);
			return null;
		}
	}

	@Override
	public RetEnviNFe nfeEnvioLote(Document xml, Emitente emitente, TpAmb tpAmb) {
		// Serialisation and request building happen before the try, so their exceptions reach the
		// caller unwrapped.
		String toSend = XMLUtil.toString(xml);
		ServicoWeb recepcao = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.AUTORIZACAO);
		// Unlike the other operations, the request uses getRecurso() rather than
		// getQualificadorAbreviado() as the second argument.
		Source requestPayload = requestAdapter.newRequest(recepcao.getServicoRemoto(), recepcao.getRecurso(),
				toSend, TipoEventoNFE.OUTROS);
		try {
			Source tRetEnvi = sendAndReceive(recepcao, requestPayload);
			RetEnviNFe retEnviNFe = getRetEnviNFeAdaptador().converte(emitente, tRetEnvi);
			logger.debug("Número do recibo: {} de {}.", retEnviNFe.getNRec(), retEnviNFe.getDhRecbto());
			return retEnviNFe;
		} catch (NFeAppletMessageException e) {
			// Only an unexpected reply becomes a result; every other applet error type is rethrown
			// wrapped.
			if (e.getTipoErro() == TipoErro.RETORNO_INESPERADO) {
				logger.error("Retorno inesperado retornado pela SEFAZ", e);
				RetEnviNFe retEnviNFe = new RetEnviNFe();
				// The status "999" with the raw reply XML (empty string when null) lets the caller
				// record the lot as an uncatalogued error instead of handling an exception.
				retEnviNFe.setCStat("999");
				retEnviNFe.setXMotivo("Erro não catalogado.");
				retEnviNFe.setXmlRecebido(NullUtil.stringNotNull(e.getXml()));
				return retEnviNFe;
			} else {
				throw new NFeComunicacaoException(e);
			}
		} catch (NFeSemRetornoComunicacaoException e) {
			// When the applet link drops mid-send, the outcome at SEFAZ is unknown; it is reported
			// the same way as an unexpected reply, with "999", the exception message and no reply
			// XML.
			logger.error(
					"Comunicação com o applet falhou no meio do envio; situação ficou no limbo. Será tratado como um erro não catalogado.",
					e);
			RetEnviNFe retEnviNFe = new RetEnviNFe();
			retEnviNFe.setCStat("999");
			retEnviNFe.setXMotivo(e.getLocalizedMessage());
			retEnviNFe.setXmlRecebido("");
			return retEnviNFe;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	@Override
	public Document nfeAssinaturaLote(Document xml) {
		String toSend;
		try {
			// The infNFe element is what gets signed; the signed XML comes back as a string and is
			// parsed again into a new Document.
			toSend = newSignature(xml.getDocumentElement(), "infNFe");
		} catch (ValidationException e) {
			// Rethrown as is so validation errors stay distinct from signing failures.
			throw e;
		} catch (Exception e) {
			throw new NFeAssinaturaException(e);
		}
		return XMLUtil.toDocument(toSend);
	}

	@Override
	public Document nfeAssinaturaEvento(Document xml) {
		String toSend;
		try {
			// Same flow as lot signing, but the signed element is infEvento.
			toSend = newSignature(xml.getDocumentElement(), "infEvento");
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeAssinaturaException(e);
		}
		return XMLUtil.toDocument(toSend);
	}

	@Override
	public RetConsReciNFe nfeRetRecepcao(Document xml, Emitente emitente, TpAmb tpAmb) {
		ServicoWeb retRecepcao = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.RET_AUTORIZACAO);
		try {
			// The receipt query XML is sent as given, unsigned; every failure here, validation
			// included, becomes NFeComunicacaoException.
			String content = XMLUtil.toString(xml);
			Source requestPayload = getRequestAdapter().newRequest(retRecepcao.getServicoRemoto(),
					retRecepcao.getQualificadorAbreviado(), content, TipoEventoNFE.OUTROS);
			Source tRetRecepcao = sendAndReceive(retRecepcao, requestPayload);
			RetConsReciNFe retConsReciNFe = getConsReciNFeAdaptador().converte(emitente, tRetRecepcao);
			logger.debug("Resultado {}.", retConsReciNFe.getCStat());
			return retConsReciNFe;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	@Override
	public RetConsReciNFe nfeRetRecepcao(Document xml, Emitente emitente, TpAmb tpAmb, int numTentativas) {
		RetConsReciNFe retConsReciNFe = null;
		// Waits 3 seconds before the first query, then re-queries every 10 seconds while the
		// status equals CStat._105. With numTentativas = 3 and status _105 each time, this gives
		// three queries and 3 + 10 × 3 = 33 seconds of waiting, because it also pauses after the
		// last try.
		aguarda(3);
		for (int i = 0; i < numTentativas; i++) {
			logger.debug("Tentativa nº {}", i + 1);
			retConsReciNFe = nfeRetRecepcao(xml, emitente, tpAmb);
			// Any other status, success or rejection, ends the loop at once.
			if (!CStat._105.toString().equals(retConsReciNFe.getCStat())) {
				return retConsReciNFe;
			}
			aguarda(10);
		}
		// Returns the last _105 result after the attempts run out, or null when numTentativas is
		// zero or less.
		return retConsReciNFe;
	}

	@Override
	public RetInutNFe nfeInutilizacaoNF(Document xml, Emitente emitente, TpAmb tpAmb) {
		ServicoWeb inutilizacaoNF = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.INUTILIZACAO);
		String toSend;
		try {
			// The inutilização request is signed here on infInut; any exception, validation
			// included, becomes NFeAssinaturaException before anything is sent.
			toSend = newSignature(xml.getDocumentElement(), "infInut");
			logger.debug("Enviando ------ :\n{}\n", toSend);
		} catch (Exception e) {
			throw new NFeAssinaturaException(e);
		}
		Source requestPayload = getRequestAdapter().newRequest(inutilizacaoNF.getServicoRemoto(),
				inutilizacaoNF.getQualificadorAbreviado(), toSend, TipoEventoNFE.OUTROS);
		try {
			Source tRetEnvi = sendAndReceive(inutilizacaoNF, requestPayload);
			RetInutNFe retInutNFe = getInutNFeAdaptador().converte(emitente, tRetEnvi);
			logger.debug("Número do protocolo de inutilização é: {} de {}.", retInutNFe.getNProt(),
					retInutNFe.getDhRecbto());
			logger.debug("Numeração excluída entre {} e {}.", retInutNFe.getNNFIni(), retInutNFe.getNNFFin());
			return retInutNFe;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	@Override
	public RetConsSitNFe nfeConsultaNF(Document xml, Emitente emitente, TpAmb tpAmb) {
		ServicoWeb consultaNF = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.CONSULTA_SIT);
		String toSend = XMLUtil.toString(xml);
		Source requestPayload = getRequestAdapter().newRequest(consultaNF.getServicoRemoto(),
				consultaNF.getQualificadorAbreviado(), toSend, TipoEventoNFE.OUTROS);
		try {
			Source tRet = sendAndReceive(consultaNF, requestPayload);
			RetConsSitNFe retConSitNFe = getConSitNFeAdapter().converte(emitente, tRet);
			logger.debug("Número do protocolo de NFe é: {} de {}.", retConSitNFe.getNProt(),
					retConSitNFe.getDhRecbto());
			return retConSitNFe;
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	@Override
	public RetEnvEvento nfeRecepcaoEvento(Document xml, Emitente emitente, TpAmb tpAmb, TipoEventoNFE tipoEvento) {
		// Signs the event first and then sends it through the same path as an already-signed
		// event.
		Document doc = nfeAssinaturaEvento(xml);
		return nfeRecepcaoEventoAssinado(doc, emitente, tpAmb, tipoEvento);
	}

	@Override
	public RetEnvEvento nfeRecepcaoEventoAssinado(Document xml, Emitente emitente, TpAmb tpAmb,
			TipoEventoNFE tipoEvento) {
		// A null event type counts as OUTROS. Only MANIFESTO_DESTINATARIO goes to its own service;
		// every other type uses the general event service.
		tipoEvento = NullUtil.coalesce(tipoEvento, TipoEventoNFE.OUTROS);
		TpServico tpServico = tipoEvento.equals(TipoEventoNFE.MANIFESTO_DESTINATARIO)
				? TpServico.MANIFESTO_DESTINATARIO : TpServico.EVENTO;
		ServicoWeb eventoNF = getServico(emitente.getServicos(), tpAmb.getValue(), tpServico);
		Source requestPayload = getRequestAdapter().newRequest(eventoNF.getServicoRemoto(),
				eventoNF.getQualificadorAbreviado(), XMLUtil.toString(xml), tipoEvento);
		try {
			Source tRetEnvi = sendAndReceive(eventoNF, requestPayload);
			return getEnvEventoAdaptador().converte(emitente, tRetEnvi);
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	@Override
	public RetDownloadNFe downloadNFe(String chaveNFe, Emitente emitente, TpAmb tpAmb) {
		// The download service is not looked up among the issuer's services; it is built here with
		// a fixed national endpoint, namespace and version "1.00".
		ServicoWeb servicoWeb = new ServicoWeb(emitente, TpServico.DOWNLOAD, tpAmb, "1.00",
				"https://www.nfe.fazenda.gov.br/NfeDownloadNF/NfeDownloadNF.asmx",
				"http://www.portalfiscal.inf.br/nfe/wsdl/NfeDownloadNF", "nfeDadosMsg", "NfeDownloadNF");
		try {
			String content = getDownloadNFeAdaptador().newDownloadNFe(emitente, servicoWeb.getTpAmb(), chaveNFe);
			Source requestPayload = getRequestAdapter().newRequest(servicoWeb.getServicoRemoto(),
					servicoWeb.getQualificadorAbreviado(), content, TipoEventoNFE.OUTROS);
			Object ret = sendAndReceive(servicoWeb, requestPayload);
			return getDownloadNFeAdaptador().converte(emitente, ret);
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	/**
	 * Aguarda por determinado tempo no loop de requesições.
	 *
	 * @param segundos
	 *            número de segundos
	 */
	protected void aguarda(int segundos) {
		try {
			logger.debug("Aguardando...");
			// Blocks the calling thread; an interrupt only ends the pause early and is logged, and
			// the caller carries on with its next step.
			Thread.sleep(segundos * 1000);
		} catch (InterruptedException e) {
			logger.warn("Pausa interrompida.", e);
		}
	}

	/**
	 * Retorna a implementação de ConsStatServAdaptador.
	 * 
	 * @return implementação de ConsStatServAdaptador
	 */
	public ConsStatServAdaptador<String> getConsStatServAdaptador() {
		// Fails at first use rather than at startup when the named resource was not injected.
		if (consStatServAdaptador == null) {
			throw new ConfigurationException("ConsStatServAdaptador não informado.");
		}
		return consStatServAdaptador;
	}

	/**
	 * Configura a implementação de ConsStatServAdaptador.
	 * 
	 * @param consStatServAdaptador
	 *            implementação de ConsStatServAdaptador
	 */
	@Resource(name = "consStatServAdaptador")
	public void setConsStatServAdaptador(ConsStatServAdaptador<String> consStatServAdaptador) {
		this.consStatServAdaptador = consStatServAdaptador;
	}

	/**
	 * Retorna a implementação de Ret.
	 * 
	 * @return implementação de Ret
	 */
	public Ret<RetEnviNFe> getRetEnviNFeAdaptador() {
		if (retEnviNFeAdaptador == null) {
			throw new ConfigurationException("Adaptador de retorno de envio não informado.");
		}
		return retEnviNFeAdaptador;
	}

	/**
	 * Configura a implementação de Ret.
	 * 
	 * @param retEnviNFeAdaptador
	 *            implementação de Ret
	 */
	@Resource(name = "retEnviNFeAdaptador")
	public void setRetEnviNFeAdaptador(Ret<RetEnviNFe> retEnviNFeAdaptador) {
		this.retEnviNFeAdaptador = retEnviNFeAdaptador;
	}

	/**
	 * Retorna a implementação de ConsReciNFeAdaptador.
	 * 
	 * @return implementação de ConsReciNFeAdaptador
	 */
	public ConsReciNFeAdaptador<String> getConsReciNFeAdaptador() {
		if (consReciNFeAdaptador == null) {
			throw new ConfigurationException("ConsReciNFeAdaptador não informado.");
		}
		return consReciNFeAdaptador;
	}

	/**
	 * Configura a implementação de ConsReciNFeAdaptador.
	 * 
	 * @param consReciNFeAdaptador
	 *            implementação de ConsReciNFeAdaptador
	 */
	@Resource(name = "consReciNFeAdaptador")
	public void setConsReciNFeAdaptador(ConsReciNFeAdaptador<String> consReciNFeAdaptador) {
		this.consReciNFeAdaptador = consReciNFeAdaptador;
	}

	/**
	 * Retorna a implementação de InutNFeAdaptador.
	 * 
	 * @return implementação de InutNFeAdaptador
	 */
	public InutNFeAdaptador<Document> getInutNFeAdaptador() {
		if (inutNFeAdaptador == null) {
			// Unlike the other getters, this one throws without a message.
			throw new ConfigurationException();
		}
		return inutNFeAdaptador;
	}

	/**
	 * Configura a implementação de InutNFeAdaptador.
	 * 
	 * @param inutNFeAdaptador
	 *            implementação de InutNFeAdaptador
	 */
	@Resource(name = "inutNFeAdaptador")
	public void setInutNFeAdaptador(InutNFeAdaptador<Document> inutNFeAdaptador) {
		this.inutNFeAdaptador = inutNFeAdaptador;
	}

	/**
	 * Retorna a implementação de ConSitNFeAdapter.
	 * 
	 * @return implementação de ConSitNFeAdapter
	 */
	public ConSitNFeAdapter<String> getConSitNFeAdapter() {
		if (conSitNFeAdapter == null) {
			throw new ConfigurationException("ConSitNFeAdapter não informado.");
		}
		return conSitNFeAdapter;
	}

	/**
	 * Configura a implementação de ConSitNFeAdapter.
	 * 
	 * @param conSitNFeAdapter
	 *            implementação de ConSitNFeAdapter
	 */
	@Resource(name = "conSitNFeAdapter")
	public void setConSitNFeAdapter(ConSitNFeAdapter<String> conSitNFeAdapter) {
		this.conSitNFeAdapter = conSitNFeAdapter;
	}

	/**
	 * Retorna a implementação de EnvEventoAdaptador.
	 * 
	 * @return implementação de EnvEventoAdaptador
	 */
	public EnvEventoAdaptador getEnvEventoAdaptador() {
		if (envEventoAdaptador == null) {
			throw new ConfigurationException("EnvEventoAdaptador não informado.");
		}
		return envEventoAdaptador;
	}

	/**
	 * Configura a implementação de EnvEventoAdaptador.
	 * 
	 * @param envEventoAdaptador
	 *            implementação de EnvEventoAdaptador
	 */
	@Resource(name = "envEventoAdaptador")
	public void setEnvEventoAdaptador(EnvEventoAdaptador envEventoAdaptador) {
		this.envEventoAdaptador = envEventoAdaptador;
	}

	/**
	 * Same fail-fast rule as the other adapter getters.
	 */
	public DownloadNFeAdaptador<String> getDownloadNFeAdaptador() {
		if (downloadNFeAdaptador == null) {
			throw new ConfigurationException("DownloadNFeAdaptador não informado.");
		}
		return downloadNFeAdaptador;
	}

	/**
	 * Injected by the resource name downloadNFeAdaptador, like the other adapters.
	 */
	@Resource(name = "downloadNFeAdaptador")
	public void setDownloadNFeAdaptador(DownloadNFeAdaptador<String> downloadNFeAdaptador) {
		this.downloadNFeAdaptador = downloadNFeAdaptador;
	}
}
