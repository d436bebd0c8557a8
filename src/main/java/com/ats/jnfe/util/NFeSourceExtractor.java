/*
 * Turns a webservice response Source into the text of the NF-e or NFS-e return element it
 * contains. extractData copies the Source to a string and tries the NF-e pattern first. If that
 * finds nothing, it runs a two-step NFS-e search: it finds a wrapper element, parses it, and
 * searches the wrapper's text content for the real response. If neither search matches, a SOAP
 * Fault found in the text becomes NFeSoapFaultException, and other failures become
 * NFeConversaoException. Patterns are compiled lazily and cached per instance.
 */
package com.ats.jnfe.util;

import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.jnfe.exception.NFeSoapFaultException;
import com.google.common.base.Function;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.client.core.SourceExtractor;
import org.springframework.xml.transform.StringResult;

/**
 * Classe para extração da informação de retorno da NFe do conteúdo do XML
 * retornado pelo webservice.
 */
public class NFeSourceExtractor implements SourceExtractor<String> {

	private static final Logger logger = LoggerFactory.getLogger(NFeSourceExtractor.class);

	/**
	 * Return element names searched directly in the response text.
	 */
	private static final String[] TAGS_RETORNO_NFE = {
		"retEnviNFe",
		"retConsReciNFe",
		"retCancNFe",
		"retInutNFe",
		"retConsSitNFe",
		"retConsStatServ",
		"retConsCad",
		"retEnvEvento",
		"nfeDownloadNFResult"
	};

	private static final String[] TAGS_RETORNO_NFSE = {
		"EnviarLoteRpsResposta",
		"ConsultarLoteRpsResposta",
		"ConsultarNfseResposta",
		"ConsultarNfseRpsResposta",
		"ConsultarSituacaoLoteRpsResposta",
		"CancelarNfseResposta",
		"RetornoEnvioLoteRPS",
		"RetornoConsulta"
	};

	/**
	 * Wrapper elements whose text content itself holds the NFS-e response markup searched with
	 * TAGS_RETORNO_NFSE.
	 */
	private static final String[] TAGS_RETORNO_INICIAL_NFSE = {
		"outputXML",
		"CancelarNfseResult",
		"ConsultarLoteRpsResult",
		"ConsultarNfseResult",
		"ConsultarNfsePorRpsResult",
		"ConsultarSituacaoLoteRpsResult",
		"RecepcionarLoteRpsResult",
		"EnvioLoteRPSResponse",
		"ConsultaLoteResponse"
	};

	/**
	 * Fault paths are tried in order, first inside Envelope and Body, then Fault as the root; each
	 * path is split into element names for montaRegexCaminho.
	 */
	private static final String[][] FAULT_PATHS = {
		"Envelope.Body.Fault".split("\\."),
		"Fault".split("\\.")
	};

	/**
	 * Each pattern is compiled on first use by its getter and kept for the life of the instance.
	 */
	private Pattern regexNFe;
	private Pattern regexInicialNFSe;
	private Pattern regexNFSe;

	/**
	 * @see SourceExtractor#extractData(Source)
	 */
	public String extractData(Source source) throws IOException, TransformerException {
		
		TransformerFactory tFactory = TransformerFactory.newInstance();

		try {
			
			StringResult result = new StringResult();
			
			// With no stylesheet, the transformer copies the Source unchanged into the string
			// result.
			Transformer transformer = tFactory.newTransformer();
			
			transformer.transform(source, result);

			String resultString = result.toString();
			
			logger.debug("XML de retorno: {}", resultString);

			String returnValue = buscaRetornoNFe(resultString);
			// NFS-e is tried only when no NF-e element was found.
			if (returnValue == null) {
				returnValue = buscaRetornoNFSe(resultString);
			}
			if (returnValue == null) {
				
				String inicioMensagem = "A resposta retornada pelo servidor não está em um formato conhecido:";
				
				logger.warn(inicioMensagem + " {}", resultString);
				
				NFeConversaoException erro = new NFeConversaoException(inicioMensagem + " " + resultString);
				
				for (String[] path : FAULT_PATHS) {
					
					// Group 1 is the Fault content: tags become spaces and whitespace runs
					// collapse, so <faultcode>x</faultcode>\n<faultstring>y</faultstring> turns
					// into " x y ".
					Matcher faultMatcher = montaRegexCaminho(path).matcher(resultString);
					if (faultMatcher.find()) {
						
						String mensagem = "O webservice retornou um erro inesperado"
							+ ": " + faultMatcher.group(1).replaceAll("<.*?>", " ").replaceAll("\\s+", " ");
						
						logger.error(mensagem);
						logger.error(resultString);
						
						throw new NFeSoapFaultException(mensagem, resultString, erro);
					}
				}
			}
			
			// Returns null when no return element and no fault matched.
			return returnValue;
			
		} catch (NFeSoapFaultException e) {
			
			// Rethrown as is, so the generic catch below does not wrap the fault as a conversion
			// failure.
			throw e;
			
		} catch (Exception e) {
			
			logger.warn("Impossível extrair o resultado da mensagem de retorno.", e);
			throw new NFeConversaoException("Impossível extrair o resultado da mensagem de retorno.", e);
		}
	}

	private String buscaRetornoNFe(String resultString) {
		
		// o retorno pode vir com os sinais de menor e maior escapados como
		// entidades; são desfeitos antes da busca
		return buscaRetorno(getRegexNFe(), resultString.replace("&lt;", "<").replace("&gt;", ">"));
	}

	private String buscaRetornoNFSe(String resultString) {
		
		String retornoProcessado = buscaRetorno(getRegexInicialNFSe(), resultString.trim()); // obtém resultado inicial
		
		if (retornoProcessado == null) {
			return null;
		}
		
		// The root's text content holds the response markup as text; reading it yields real tags
		// for the second pattern.
		retornoProcessado = XMLUtil.toDocument(retornoProcessado).getDocumentElement().getTextContent();
		
		return buscaRetorno(getRegexNFSe(), retornoProcessado); // obtém resultado propriamente dito
	}

	private String buscaRetorno(Pattern pattern, String s) {
		
		Matcher matcher = pattern.matcher(s);
		
		// find returns the leftmost match in the string.
		if (matcher.find()) {
			
			return matcher.group();
		}
		
		return null;
	}

	public Pattern getRegexNFe() {
		
		if (regexNFe == null) {
			regexNFe = montaRegex(TAGS_RETORNO_NFE);
		}
		
		return regexNFe;
	}

	public Pattern getRegexInicialNFSe() {
		
		if (regexInicialNFSe == null) {
			regexInicialNFSe = montaRegex(TAGS_RETORNO_INICIAL_NFSE);
		}
		
		return regexInicialNFSe;
	}

	public Pattern getRegexNFSe() {
		
		if (regexNFSe == null) {
			regexNFSe = montaRegex(TAGS_RETORNO_NFSE);
		}
		
		return regexNFSe;
	}

	private synchronized Pattern montaRegex(String... tags) {
		
		final MessageFormat format = new MessageFormat("(<{0}[ >].*/{0}>)");

		// The alternatives are joined with '|', one group per tag.
		String regex = StringUtil.join(tags, "|", new Function<String, String>() {

			@Override
			public String apply(String tag) {
				return format.format(new Object[] { tag });
			}
		});

		if (logger.isDebugEnabled()) {
			logger.debug("Expressão usada para extrair o resultado: " + regex);
		}

		return Pattern.compile(regex, Pattern.DOTALL);
	}

	private synchronized Pattern montaRegexCaminho(String... caminho) {
		
		StringBuilder regex = new StringBuilder();

		for (String tag : caminho) {
			// Each element allows an optional namespace prefix and attributes, with whitespace
			// between elements; Envelope.Body.Fault thus needs <soap:Envelope
			// ...><soap:Body><soap:Fault> in sequence.
			regex.append(MessageFormat.format("<(?:\\w+:)?{0}(?:\\s+[^>]*)?>\\s*", tag));
		}
		
		// The lazy group stops at the first closing tag of the last path element.
		regex.append(MessageFormat.format("(.*?)\\s*</(?:\\w+:)?{0}>", caminho[caminho.length - 1]));
		
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}
}
