/*
 * Reads every resource of a named package from pacoteService. It returns, keyed by resource name,
 * the UTF-8 text of each resource whose name Drools maps to a ResourceType. The result has the
 * shape that compila in DroolsRuleServiceImpl takes as its fontes.
 */
package com.ats.framework.service.rule.drools.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataLoadingException;
import com.ats.framework.service.pacote.PacoteService;
import com.ats.framework.service.pacote.RecursoPacote;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.drools.builder.ResourceType;

/**
 * Carrega de um pacote as fontes de regras do Drools (os recursos cuja extensão o Drools conhece), pelo
 * nome de cada recurso.
 */
public class DroolsRulePackageLoaderImpl {

	private static final Logger	logger	= Logger.getLogger(DroolsRulePackageLoaderImpl.class);

	private PacoteService		pacoteService;

	public Map<String, String> loadPackage(String nomePacote) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em loadPackage(").append(nomePacote).append(")").toString());
		}
		// LinkedHashMap keeps the order in which the service yields the resources; a repeated name
		// overwrites the earlier text.
		Map<String, String> fontes = new LinkedHashMap<String, String>();
		for (RecursoPacote recurso : getPacoteService().carregaPacote(null, null, nomePacote)) {
			InputStream stream = recurso.getStream();
			try {
				if (ResourceType.determineResourceType(recurso.getNome()) != null) {
					fontes.put(recurso.getNome(), IOUtils.toString(stream, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				// Stops the whole load at the first unreadable resource, and the text already read
				// is discarded.
				throw new DataLoadingException(new StringBuilder("Erro ao ler o recurso ").append(recurso.getNome()).append(" do pacote ").append(nomePacote).toString(), e);
			} finally {
				// Runs for skipped and failed resources too, so every resource stream the loop
				// reaches gets closed.
				IOUtils.closeQuietly(stream);
			}
		}
		return fontes;
	}

	public PacoteService getPacoteService() {
		// Fails with ConfigurationException on first use when no service was injected.
		if (pacoteService == null) {
			throw new ConfigurationException("Serviço de pacotes não informado.");
		}
		return pacoteService;
	}

	public void setPacoteService(PacoteService pacoteService) {
		this.pacoteService = pacoteService;
	}
}
