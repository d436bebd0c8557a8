/*
 * Maps an NF-e XML string to the classpath URL of the XSD used to validate it. The root tag name
 * and its versao attribute are read with one regex. Versions below 3 are searched in the pl006
 * folder and versions 3 and above in pl008. A CC-e event is redirected to the "env" patterns.
 * Manifesto events and downloadNFe get no schema (null).
 */
package com.ats.jnfe.service.comunicacao.impl;

import com.ats.framework.util.BigDecimalUtil;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.NfeXmlSchemaService;

import java.math.BigDecimal;
import java.net.URL;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe para obtenção da estrutura de XML para o tipo de elemento informado.
 * 
 */
public class NfeXmlSchemaServiceImpl implements NfeXmlSchemaService {
	private static final String RAIZ_CAMINHO_XSD = "/br/com/jnfe/base/pl006/xsd/";
	private static final String RAIZ_CAMINHO_XSD_3_10 = "/br/com/jnfe/base/pl008/xsd/";
	private static final MessageFormat[] FORMATOS_CAMINHO_XSD = {
			new MessageFormat(RAIZ_CAMINHO_XSD + "{0}_v2.00.xsd"),
			new MessageFormat(RAIZ_CAMINHO_XSD + "{0}_v2.01.xsd"),
			new MessageFormat(RAIZ_CAMINHO_XSD + "{0}CancNFe_v1.00.xsd"),
			new MessageFormat(RAIZ_CAMINHO_XSD + "{0}CCe_v1.00.xsd") };
	private static final MessageFormat[] FORMATOS_CAMINHO_XSD_3_10 = {
			new MessageFormat(RAIZ_CAMINHO_XSD_3_10 + "{0}_v3.10.xsd") };
	/**
	 * Finds the first tag whose line text reaches versao="…". Group 1 is the tag name and group 3
	 * the digits and dots; for example, <consStatServ versao="3.10"> gives "consStatServ" and
	 * "3.10". Because ".+" is greedy and does not cross lines, the last versao on that line is the
	 * one captured.
	 */
	private static final Pattern PATTERN_TAG_RAIZ = Pattern.compile("<(\\w+)(.+)?versao=\\\"([0-9\\.]+)\\\"");

	@Override
	public String[] obtemCaminhosSchemas(String conteudoXML, TipoEventoNFE tipoEventoNFE) {
		// Reading the type first makes a missing versao tag fail here, even for the manifesto and
		// download cases that return null.
		String tipo = determinaTipo(conteudoXML);
		BigDecimal versao = determinaVersao(conteudoXML);
		// carta de correção é validada pelo XSD envCCe
		if (tipo.equals("envEvento") && TipoEventoNFE.CARTA_CORRECAO.equals(tipoEventoNFE)) {
			tipo = "env";
		}
		else if (TipoEventoNFE.MANIFESTO_DESTINATARIO.equals(tipoEventoNFE)) {
			return null; // XSD não informado para esse tipo de evento
		}
		if ("downloadNFe".equals(tipo)) {
			return null; // XSD não informado para o download
		}
		return new String[] { xsdParaTipo(tipo, versao).toExternalForm() };
	}

	protected URL xsdParaTipo(String tipo, BigDecimal versao) {
		// For 2.00 and tipo "env", it tries env_v2.00, env_v2.01, envCancNFe_v1.00 and
		// envCCe_v1.00 in that order, and the first existing resource wins.
		if (BigDecimalUtil.compare(versao, 3) < 0) {
			for (MessageFormat formato : FORMATOS_CAMINHO_XSD) {
				URL resource = getClass().getResource(formato.format(new Object[] { tipo }));
				if (resource != null) {
					return resource;
				}
			}
		}
		if (BigDecimalUtil.compare(versao, 3) >= 0) {
			for (MessageFormat formato : FORMATOS_CAMINHO_XSD_3_10) {
				// For 3.10 the only candidate is pl008/<tipo>_v3.10.xsd, whatever the exact
				// version above 3.
				URL resource = getClass().getResource(formato.format(new Object[] { tipo }));
				if (resource != null) {
					return resource;
				}
			}
		}
		throw new InvalidParameterException(new StringBuilder("Não foi encontrado o XSD para o tipo ").append(tipo)
				.toString());
	}

	protected String determinaTipo(String conteudoXML) {
		Matcher mat = PATTERN_TAG_RAIZ.matcher(conteudoXML);
		// Without a tag carrying versao, an InvalidParameterException is thrown.
		if (!mat.find()) {
			throw new InvalidParameterException("Não foi encontrada a tag raiz com o atributo versao no XML");
		}
		return mat.group(1);
	}

	protected BigDecimal determinaVersao(String conteudoXML) {
		Matcher mat = PATTERN_TAG_RAIZ.matcher(conteudoXML);
		// The find result is ignored, so this relies on determinaTipo having already shown that a
		// match exists; otherwise group(3) throws IllegalStateException. A value such as "1.2.3"
		// passes the regex but makes the BigDecimal constructor throw NumberFormatException.
		mat.find();
		return new BigDecimal(mat.group(3));
	}
}
