/*
 * Signs NFS-e documents and exchanges them with municipal SOAP web services, turning each reply
 * into a RetornoNfse. Every send or query method takes the same path: invocaWebservice reads
 * endpoint and SOAP action from MunicipioNfse properties for the given environment, montaPayload
 * places the caller's XML as text inside that municipality's envelope template, the applet service
 * sends it, and processaRetorno gathers MensagemRetorno codes and unmarshals the reply. The
 * overloads taking an attempt count wait one second, then repeat the query while the lot still
 * looks to be processing. Both injected services must be set before any call, since their getters
 * throw ConfigurationException when they are missing.
 */
package com.ats.nfse.service.comunicacao.impl;

import br.com.jnfe.base.TpAmb;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.XmlValidationException;
import com.ats.framework.util.FunctionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.exception.NFSeComunicacaoException;
import com.ats.nfse.pojo.auxiliar.MensagemNfse;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseComunicacaoService;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Resource;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NfseComunicacaoServiceImpl implements NfseComunicacaoService {

	private static final Logger logger = LoggerFactory.getLogger(NfseComunicacaoServiceImpl.class);

	/**
	 * Header placed in the CDATA of nfseCabecMsg; only the "nfseDadosMsg" template has a {2} slot,
	 * so the other templates drop it.
	 */
	private String CABECALHO = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<cabecalho xmlns=\"http://www.abrasf.org.br/nfse.xsd\"\t\tversao=\"1.00\">"
			+ "\t\t<versaoDados>1.00</versaoDados>" + "</cabecalho>";

	/**
	 * Keyed by the municipality's tagMensagem value; {0} is the action, {1} the envelope
	 * namespace, {2} the header, and each template's body element is left empty for montaPayload
	 * to fill.
	 */
	private Map<String, MessageFormat> FORMATOS_CHAMADA = new MapBuilder<String, MessageFormat>()
			.put("nfseDadosMsg",
					new MessageFormat(
							"<ws:{0} xmlns:ws=\"{1}\"><nfseCabecMsg><![CDATA[{2}]]></nfseCabecMsg><nfseDadosMsg></nfseDadosMsg></ws:{0}>"))
			.put("xmlEnvio", new MessageFormat("<ws:{0} xmlns:ws=\"{1}\"><ws:xmlEnvio></ws:xmlEnvio></ws:{0}>"))
			.put("MensagemXML", new MessageFormat(
					"<{0} xmlns=\"{1}\"><VersaoSchema>1</VersaoSchema><MensagemXML></MensagemXML></{0}>"))
			.getMap();
	protected ComandoAppletNFeService comandoAppletNFeService;
	protected NfseXmlService nfseXmlService;

	@Override
	public Document assinaLote(Document xml) {
		// Order matters: InfRps is signed first, and LoteRps is then signed on the reparsed
		// document that already carries those signatures.
		return assina(xml, "InfRps", "LoteRps");
	}

	@Override
	public Document assinaLoteSp(Document xml) {
		return assina(xml, "Cabecalho");
	}

	@Override
	public Document assinaCancelamento(Document xml) {
		return assina(xml, "InfPedidoCancelamento");
	}

	@Override
	public byte[] assinaRps(byte[] textoParaAssinar) {
		return getComandoAppletNFeService().newSignatureRps(textoParaAssinar);
	}

	@Override
	public RetornoNfse<RetornoEnvioLoteRPS> recepicionarPedidoEnvioLoteRPS(Document xml, MunicipioNfse municipio,
			TpAmb ambiente) {
		logger.debug("Entrando em recepicionarPedidoEnvioLoteRPS(xml, emitente, ambiente)");
		try {
			// Any failure here, including send or parse errors, reaches the caller wrapped in
			// NFSeComunicacaoException.
			Source ret = invocaWebservice("EnvioLoteRPSRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, RetornoEnvioLoteRPS.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<EnviarLoteRpsResposta> recepcionarLoteRps(Document xml, MunicipioNfse municipio,
			TpAmb ambiente) {
		logger.debug("Entrando em recepcionarLoteRps(xml, emitente, ambiente)");
		try {
			Source ret = invocaWebservice("RecepcionarLoteRpsRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, EnviarLoteRpsResposta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(Document xml, MunicipioNfse municipio,
			TpAmb ambiente) {
		logger.debug("Entrando em consultarLoteRps(xml, emitente, ambiente)");
		try {
			Source ret = invocaWebservice("ConsultarLoteRpsRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, ConsultarLoteRpsResposta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<RetornoConsulta> consultarLoteRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em consultarLoteRpsSp(xml, emitente, ambiente)");
		try {
			Source ret = invocaWebservice("ConsultaLoteRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, RetornoConsulta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(final Document xml, final MunicipioNfse municipio,
			final TpAmb ambiente, int numeroTentativas) {
		return aguardaProcessamentoLote(new Supplier<RetornoNfse<ConsultarLoteRpsResposta>>() {
			// The counter only numbers the debug log lines; each get() repeats the same single
			// query with the same captured arguments.
			private int numeroTentativa = 0;

			@Override
			public RetornoNfse<ConsultarLoteRpsResposta> get() {
				logger.debug("Consultando o lote; tentativa nº {}.", numeroTentativa++);
				return consultarLoteRps(xml, municipio, ambiente);
			}
		}, numeroTentativas);
	}

	@Override
	public RetornoNfse<RetornoConsulta> consultarLoteRpsSp(final Document xml, final MunicipioNfse municipio,
			final TpAmb ambiente, int numeroTentativas) {
		return aguardaProcessamentoLote(new Supplier<RetornoNfse<RetornoConsulta>>() {
			private int numeroTentativa = 0;

			@Override
			public RetornoNfse<RetornoConsulta> get() {
				logger.debug("Consultando o lote; tentativa nº {}.", numeroTentativa++);
				return consultarLoteRpsSp(xml, municipio, ambiente);
			}
		}, numeroTentativas);
	}

	@Override
	public RetornoNfse<ConsultarNfseRpsResposta> consultarNfseRps(Document xml, MunicipioNfse municipio,
			TpAmb ambiente) {
		logger.debug("Entrando em consultarNfseRps(xml, emitente, ambiente)");
		try {
			Source ret = invocaWebservice("ConsultarNfsePorRpsRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, ConsultarNfseRpsResposta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	/**
	 * @see NfseComunicacaoService#consultarNfseRpsSp(Document, MunicipioNfse,
	 *      TpAmb)
	 */
	@Override
	public RetornoNfse<RetornoConsulta> consultarNfseRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em consultarNfseRpsSp(xml, emitente, ambiente)");
		try {
			Source ret = invocaWebservice("ConsultaNFeRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, RetornoConsulta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<CancelarNfseResposta> cancelarNfseEnvio(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em cancelarNfseEnvio(xml, emitente, ambiente)");
		try {
			Source ret = invocaWebservice("CancelarNfseRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, CancelarNfseResposta.class);
		} catch (NFeAppletMessageException e) {
			throw e;
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	/**
	 * Each pass signs the current root for one tag and reparses the returned string, so later tags
	 * see earlier signatures; with no tags the input document comes back unchanged.
	 */
	private Document assina(Document xml, String... tags) {
		for (String nomeTag : tags) {
			String assinado = getComandoAppletNFeService().newSignature(xml.getDocumentElement(), nomeTag);
			xml = XMLUtil.toDocument(assinado);
		}
		return xml;
	}

	/**
	 * The reply is serialized once and kept as raw XML, then reparsed so messages and element both
	 * come from the same text.
	 */
	private <T> RetornoNfse<T> processaRetorno(Source source, MunicipioNfse municipio,
			Class<? extends T> classeElemento) {
		RetornoNfse<T> ret = new RetornoNfse<>();
		ret.setXml(XMLUtil.toString(source));
		Document doc = XMLUtil.toDocument(ret.getXml());

		ret.setMensagens(new ArrayList<MensagemNfse>());
		// Collects every MensagemRetorno anywhere in the reply, so messages are kept even when
		// unmarshalling fails below.
		for (Node mensagemRetorno : XMLUtil.iterable(doc.getElementsByTagName("MensagemRetorno"))) {
			ret.getMensagens()
					.add(new MensagemNfse(conteudoTag(mensagemRetorno, "Codigo"), conteudoTag(mensagemRetorno, "Mensagem")));
		}

		try {
			T elemento = getNfseXmlService().unmarshal(doc, municipio, classeElemento);
			ret.setElemento(elemento);
		} catch (XmlValidationException e) {
			logger.warn(new StringBuilder("Problemas ao converter o XML para ").append(classeElemento.getName()).toString(), e);
		} catch (NFeConversaoException e) {
			logger.warn(new StringBuilder("Problemas ao converter o XML para ").append(classeElemento.getName()).toString(), e);
		}
		return ret;
	}

	private String conteudoTag(Node node, String nomeTag) {
		// Expects the element to hold a child with this name; if none exists, item(0) is null and
		// the call throws NullPointerException.
		return ((Element) node).getElementsByTagName(nomeTag).item(0).getTextContent();
	}

	private Document montaPayload(String comando, MunicipioNfse municipio, TpAmb ambiente, Document xml) {
		String action = action(comando, municipio);
		String namespace = municipio.propriedade(ambiente, "namespaceEnvelope");
		// Arguments fill action, namespace and header; the trailing "" and "1" match no
		// placeholder in any template and are ignored.
		Document doc = XMLUtil
				.toDocument(formatoChamada(municipio).format(new Object[] { action, namespace, CABECALHO, "", "1" }));

		String nomeTag = tagMensagem(municipio);
		// Searches by local name in any namespace, so both the unprefixed body elements and
		// ws:xmlEnvio are found; a missing tag means the template and tagMensagem disagree.
		NodeList elements = doc.getElementsByTagNameNS("*", nomeTag);
		if (elements.getLength() == 0)
			throw new InvalidParameterException(MessageFormat.format("A tag {0} não foi encontrada no XML", nomeTag));
		// Only the first match is filled, and setTextContent stores the request as text, so it is
		// escaped inside the envelope rather than added as child elements.
		elements.item(0).setTextContent(XMLUtil.toString(xml));
		return doc;
	}

	private MessageFormat formatoChamada(MunicipioNfse municipio) {
		// With no tagMensagem property the key is "nfseDadosMsg"; any value other than the three
		// map keys throws InvalidParameterException.
		MessageFormat formato = FORMATOS_CHAMADA.get(tagMensagem(municipio));
		if (formato == null)
			throw new InvalidParameterException(new StringBuilder("Formato de envelope SOAP desconhecido para o município ").append(municipio).toString());
		return formato;
	}

	private String tagMensagem(MunicipioNfse municipio) {
		return municipio.propriedade("tagMensagem", "nfseDadosMsg");
	}

	private Source invocaWebservice(String comando, Document xml, MunicipioNfse municipio, TpAmb ambiente) throws IOException {
		String endpoint = endpoint(municipio, ambiente);
		// the setting ats.nfse.url replaces the scheme, host and port of the prefeitura's address: by default
		// this machine; set empty, the address of info.properties stays
		String base = System.getProperty("ats.nfse.url", "http://127.0.0.1:8091");
		if (endpoint != null && !base.isEmpty()) {
			endpoint = endpoint.replaceFirst("^[a-z]+://[^/]+", base);
		}
		String soapAction = soapAction(comando, municipio, ambiente);
		// The payload is built after the endpoint and action are resolved, and the applet service
		// does the actual send and receive.
		Document payload = montaPayload(comando, municipio, ambiente, xml);
		return getComandoAppletNFeService().sendAndReceive(endpoint, soapAction, new DOMSource(payload));
	}

	private String soapAction(String comando, MunicipioNfse municipio, TpAmb ambiente) {
		// São Paulo reads its action directly from the environment property named after the
		// command, trimmed, skipping the template chain below.
		if (municipio.equals(MunicipioNfse.SAO_PAULO)) {
			return StringUtil.aplicarTrim(municipio.propriedade(ambiente, comando));
		}
		String endpoint = endpoint(municipio, ambiente);
		String action = action(comando, municipio);
		// The template defaults to the endpoint, a per-command "soapAction.<comando>" overrides
		// it, then {0} becomes the action; for example template "urn:ws/{0}" with no wsAction
		// override for RecepcionarLoteRpsRequest yields "urn:ws/RecepcionarLoteRpsRequest".
		String soapAction = municipio.propriedade("soapAction", endpoint);
		soapAction = municipio.propriedade(new StringBuilder("soapAction.").append(comando).toString(), soapAction);
		soapAction = MessageFormat.format(soapAction, action);
		return soapAction;
	}

	private String action(String comando, MunicipioNfse municipio) {
		// Without a "wsAction.<comando>" property the command name itself is the action.
		return municipio.propriedade(new StringBuilder("wsAction.").append(comando).toString(), comando);
	}

	private String endpoint(MunicipioNfse municipio, TpAmb ambiente) {
		return municipio.propriedade(ambiente, "endpoint");
	}

	@SuppressWarnings("unchecked")
	private <T, R extends RetornoNfse<T>> R aguardaProcessamentoLote(Supplier<R> acao, int numeroTentativas) {
		// The one-second pause happens once before the first attempt; the predicate accepts a
		// reply as soon as the lot is no longer processing.
		FunctionUtil.aguardaSegundos(1);
		return FunctionUtil.tentaMultiplasVezes(acao, new Predicate<R>() {
			@Override
			public boolean apply(R ret) {
				if (estaProcessando(ret)) {
					logger.debug("Lote ainda está em processamento...");
					return false;
				}
				return true;
			}
		}, numeroTentativas, 10);
	}

	/**
	 * A lot counts as processing when any message has code "180", or when there are no messages
	 * and a ConsultarLoteRpsResposta has a ListaNfse with no CompNfse; for RetornoConsulta replies
	 * only the code check applies.
	 */
	private boolean estaProcessando(RetornoNfse<?> ret) {
		if (possuiErro(ret, "180"))
			return true;
		if (NullUtil.isEmpty(ret.getMensagens()) && ret.getElemento() instanceof ConsultarLoteRpsResposta) {
			ConsultarLoteRpsResposta resp = (ConsultarLoteRpsResposta) ret.getElemento();
			// A null ListaNfse is not treated as processing, so such a reply ends the retries.
			if (resp.getListaNfse() != null && NullUtil.isEmpty(resp.getListaNfse().getCompNfse())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches codes by exact string equality; a null or empty message list always yields false.
	 */
	private boolean possuiErro(RetornoNfse<?> ret, String codigoErro) {
		if (NullUtil.isEmpty(ret.getMensagens()))
			return false;
		for (MensagemNfse msg : ret.getMensagens()) {
			if (codigoErro.equals(msg.getCodigo()))
				return true;
		}
		return false;
	}

	/**
	 * Fails fast with ConfigurationException instead of letting a missing injection surface later
	 * as a NullPointerException.
	 */
	public ComandoAppletNFeService getComandoAppletNFeService() {
		if (comandoAppletNFeService == null) {
			throw new ConfigurationException("Serviço de comandos do applet de NFe não informado.");
		}
		return comandoAppletNFeService;
	}

	/**
	 * Injected by bean name, as is the XML service below.
	 */
	@Resource(name = "comandoAppletNFeService")
	public void setComandoAppletNFeService(ComandoAppletNFeService comandoAppletNFeService) {
		this.comandoAppletNFeService = comandoAppletNFeService;
	}

	public NfseXmlService getNfseXmlService() {
		if (nfseXmlService == null) {
			throw new ConfigurationException("Serviço de XML da NFSe não informado.");
		}
		return nfseXmlService;
	}

	@Resource(name = "nfseXmlService")
	public void setNfseXmlService(NfseXmlService nfseXmlService) {
		this.nfseXmlService = nfseXmlService;
	}

}
