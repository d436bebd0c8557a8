/*
 * Receives return notifications as URL query parameters, builds an XML document from them, and
 * passes it to the injected NeoGridRetornoService; it can also list a URL template for each
 * supported type. The path segment `tipo` selects one entry in each of two static tables:
 * CAMPOS_TIPO gives the root element and the expected parameters, and PARAM_PARA_XML maps each
 * parameter name to its element name. The templates built by listaURLs hold `{name}` placeholders,
 * and retorna skips any placeholder left unfilled. The service must be injected through the setter
 * before retorna runs, otherwise the getter throws ConfigurationException.
 */
package com.ats.neogrid.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.neogrid.service.comunicacao.NeoGridRetornoService;
import com.ats.neogrid.webservice.RetornoNeoGridWebServiceFacade;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RetornoNeoGridWebServiceFacadeImpl implements RetornoNeoGridWebServiceFacade {
	private static final Logger logger = LoggerFactory.getLogger(RetornoNeoGridWebServiceFacadeImpl.class);

	private static final String TIPO_RETORNA = "retorna";
	private static final String TIPO_CANCELA =  "cancela";
	
	/**
	 * Expected query parameters for "retorna". montaCaminho follows this order when it builds the
	 * template, and the missing-parameter check compares names against it exactly.
	 */
	private static final String[] PARAMS_RETORNO = new String[] 
		{ "numeroRPs"
		, "serieRPs"
		, "chaveRPs"
		, "numeroNFSe"
		, "chaveNFSe"
		, "cnpj"
		, "inscricaoMunicipal"
		, "codigoMunicipioIBGE"
		, "codigoStatusPrefeitura"
		, "codigoStatus"
		, "descricaoStatus"
		, "motivo"
		, "tipoAmbiente"
		, "ambiente"
		, "dataHoraEnvio"
		, "protocoloEnvio"
		, "dataHoraRecebimento"
		, "protocoloRecebimento"
		, "urlImpressao"
		};

	private static final String[] PARAMS_CANCELAMENTO = new String[] 
		{ "numeroRPs"
		, "serieRPs"
		, "chaveRPs"
		, "numeroNFSe"
		, "chaveNFSe"
		, "cnpj"
		, "inscricaoMunicipal"
		, "codigoMunicipioIBGE"
		, "codigoStatusPrefeitura"
		, "codigoStatus"
		, "descricaoStatus"
		, "motivo"
		, "tipoAmbiente"
		, "ambiente"
		, "dataHoraCancelamento"
		, "protocoloCancelamento"
		};

	/**
	 * Maps each `tipo` to a pair of root element name and expected parameter list, for example
	 * "cancela" to ("RetornoCancelamento", PARAMS_CANCELAMENTO).
	 */
	private static final Map<String, ChaveValor<String,List<String>>> CAMPOS_TIPO =
			new MapBuilder()
				.put(TIPO_RETORNA, new ChaveValorImpl<String,List<String>>("RetornoEnvio", Arrays.asList(PARAMS_RETORNO)))
				.put(TIPO_CANCELA, new ChaveValorImpl<String,List<String>>("RetornoCancelamento", Arrays.asList(PARAMS_CANCELAMENTO)))
				.getMap();
	
	/**
	 * Built once during class initialisation. Each element-name array must match its parameter
	 * array when case is ignored, or mapeiaCamposParaXml throws and the class fails to initialise.
	 */
	private static final Map<String, Map<String, String>> PARAM_PARA_XML =
			new MapBuilder()
				.put(TIPO_RETORNA, mapeiaCamposParaXml(PARAMS_RETORNO, new String[] 
					{ "numeroRps"
					, "serieRps"
					, "chaveRps"
					, "numeroNFSe"
					, "chaveNFSe"
					, "cnpj"
					, "inscricaoMunicipal"
					, "codigoMunicipioIBGE"
					, "codigoStatusPrefeitura"
					, "codigoStatus"
					, "descricaoStatus"
					, "motivo"
					, "tipoAmbiente"
					, "ambiente"
					, "dataHoraEnvio"
					, "protocoloEnvio"
					, "dataHoraRecebimento"
					, "protocoloRecebimento"
					, "urlImpressao"
				}))
				.put(TIPO_CANCELA, mapeiaCamposParaXml(PARAMS_CANCELAMENTO, new String[] 
					{ "numeroRps"
					, "serieRps"
					, "chaveRps"
					, "numeroNFSe"
					, "chaveNFSe"
					, "cnpj"
					, "inscricaoMunicipal"
					, "codigoMunicipioIBGE"
					, "codigoStatusPrefeitura"
					, "codigoStatus"
					, "descricaoStatus"
					, "motivo"
					, "tipoAmbiente"
					, "ambiente"
					, "dataHoraCancelamento"
					, "protocoloCancelamento"
				}))
			.getMap();
	
	/**
	 * Stays null until setNeoGridRetornoService is called, so access always goes through the
	 * checking getter.
	 */
	private NeoGridRetornoService neoGridRetornoService;
	
	/**
	 * @see com.ats.neogrid.webservice.RetornoNeoGridWebServiceFacade#retorna(java.lang.String, javax.ws.rs.core.UriInfo)
	 */
	@Override
	public String retorna(final String tipo, final UriInfo ui) {
		logger.info("Tipo: {} Parâmetros: {}", tipo, ui.getQueryParameters());

		// Any `tipo` other than the two keys, for example "/retorno/xyz/", finds no entry and is
		// rejected before any XML is built.
		final ChaveValor<String,List<String>> raizCampos = CAMPOS_TIPO.get(tipo);
		if(raizCampos == null) {
			throw new ValidationException("Tipo informado inválido: " + tipo);
		}

		final String raiz = raizCampos.getChave();
		final List<String> campos = raizCampos.getValor();
		//-----------------------------------------------------------
		final Map<String, String> params = new LinkedHashMap<String, String> ();
		// Only the first value of a repeated parameter is kept. The LinkedHashMap keeps the
		// request order, and the XML children are appended in that same order.
		for (Map.Entry<String,List<String>> param : ui.getQueryParameters().entrySet()) {
			String valor = CollectionUtil.primeiro(param.getValue());
			// A value such as "{motivo}" is a placeholder from the listaURLs template that the
			// caller never replaced. It is dropped, so that parameter is then reported as missing.
			if(valor.startsWith("{") && valor.endsWith("}")) {
				continue; //Ignora parâmetros não preenchidos
			}
			params.put(param.getKey(), valor);
		}
		//-----------------------------------------------------------
		logger.info("Parâmetros processados: {}", params);
		// Missing parameters only produce a warning and the request still goes through. The
		// TreeSet sorts their names for the log.
		Set<String> faltantes = new TreeSet<String> (campos);
		faltantes.removeAll(params.keySet());
		if(!faltantes.isEmpty()) {
			logger.warn("Não foram informados os seguintes parâmetros: {}", faltantes);
		}
		//-----------------------------------------------------------
		Map<String, String> paramParaXml = PARAM_PARA_XML.get(tipo);
		// For "retorna" this parses "<RetornoEnvio />", which gives an empty root element for the
		// children.
		Document doc = XMLUtil.toDocument(MessageFormat.format("<{0} />", raiz));
		Element noRaiz = doc.getDocumentElement();
		//O nome do elemento XML é obtido pelo parâmetro da URL, pois as maiúsculas/minúsculas dos dois não coincidem.
		for (Map.Entry<String,String> en : params.entrySet()) {
			// The lookup is by the exact parameter name. "numeroRPs" becomes element "numeroRps",
			// but a URL parameter spelled "numeroRps" is not a key, so it is ignored with a
			// warning.
			String nomeElemento = paramParaXml.get(en.getKey());
			if(nomeElemento == null) {
				logger.warn("Parâmetro desconhecido ignorado: {}", en.getKey());
				continue;
			}
			Element el = doc.createElement(nomeElemento);
			el.setTextContent(en.getValue());
			noRaiz.appendChild(el);
		}
		//-----------------------------------------------------------
		LogUtil.debugDumpXML(logger, "XML gerado", doc);
		//-----------------------------------------------------------
		getNeoGridRetornoService().recebe(doc);
		// If chaveNFSe was not sent or was skipped as a placeholder, MessageFormat prints "null"
		// for the key.
		return MessageFormat.format("Retorno do tipo {0}, chave {1}, recebido por {2}.", tipo, params.get("chaveNFSe"), TenantUtil.getTenantRequerido());
	}
	
	/**
	 * @see com.ats.neogrid.webservice.RetornoNeoGridWebServiceFacade#listaURLs(javax.ws.rs.core.UriInfo)
	 */
	@Override
	public Response listaURLs(final UriInfo ui) {
		logger.info("Retorno {}", ui);
		Map<String,String> retorno = new MapBuilder()
					.put(TIPO_RETORNA,  montaCaminho(TIPO_RETORNA,  ui, PARAMS_RETORNO))
					.put(TIPO_CANCELA,  montaCaminho(TIPO_CANCELA,  ui, PARAMS_CANCELAMENTO))
					.getMap();
		//Converte para JSON ...
		String json;
		try {
			// The map is written as pretty-printed JSON. An IOException is wrapped in the
			// unchecked RuntimeIOException.
			json = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(retorno);
		} catch (IOException e) {
			throw new RuntimeIOException("Problemas ao converter o Map para JSON", e);
		}
		return Response.ok(json, MediaType.APPLICATION_JSON).build();
	}

	/**
	 * Every "/cxf/" in the absolute path is rewritten to "/app/<tenant>/cxf/". Then "/<tipo>/" and
	 * a query string with one placeholder per parameter are appended.
	 */
	private String montaCaminho(final String tipo, final UriInfo ui, final String[] params) {
		String base = ui.getAbsolutePath().toString();
		String comInquilino = base.replace("/cxf/", MessageFormat.format("/app/{0}/cxf/", TenantUtil.getTenantRequerido()));
		String comTipo = MessageFormat.format("{0}/{1}/", comInquilino, tipo);
		
		List<String> parametros = new ArrayList<String>(params.length);
		for (String p : params) {
			// In MessageFormat, '{' and '}' are quoted literal braces, so "cnpj" yields
			// "cnpj={cnpj}".
			parametros.add(MessageFormat.format("{0}='{'{0}'}'", p));
		}
		return MessageFormat.format("{0}?{1}", comTipo, StringUtil.join(parametros,"&"));
	}

	/**
	 * Pairs names by their upper-case form. "numeroRPs" is indexed as "NUMERORPS", and XML name
	 * "numeroRps" upper-cases to the same key, which stores "numeroRPs" → "numeroRps". A parameter
	 * with no matching XML name is left out of the result.
	 */
	private static Map<String, String> mapeiaCamposParaXml(final String[] camposParametro, final String[] camposXML) {
		final Map<String, String> auxiliar = new HashMap<String, String>();
		for (String param : camposParametro) {
			auxiliar.put(param.toUpperCase(), param);
		}
		final Map<String, String> retorno = new HashMap<String, String>();
		for(String campoXML : camposXML) {
			String chave = auxiliar.get(campoXML.toUpperCase());
			if(chave == null) {
				throw new InvalidParameterException("Não foi encontrado parâmetro correspondennte a " + campoXML);
			}
			retorno.put(chave, campoXML);
		}
		return retorno;
	}

	/**
	 * @return neoGridRetornoService
	 */
	public NeoGridRetornoService getNeoGridRetornoService() {
		// Fails fast with a configuration error instead of a NullPointerException inside retorna.
		if(neoGridRetornoService == null) {
			throw new ConfigurationException("Serviço de recebimento dos retornos da NeoGrid não foi informado.");
		}
		return neoGridRetornoService;
	}

	/**
	 * @param neoGridRetornoService o neoGridRetornoService a ser definido
	 */
	@Resource(name="neoGridRetornoService")
	public void setNeoGridRetornoService(NeoGridRetornoService neoGridRetornoService) {
		this.neoGridRetornoService = neoGridRetornoService;
	}
}
