/*
 * Renders management reports by passing a template path and subclass-built parameters to an
 * injected TemplateService, and returns the processed text. Both the TemplateService and the
 * template name must be injected before geraRelatorio runs, or a ConfigurationException is thrown.
 */
package com.ats.ecf.service.impl;

import com.ats.ecf.service.RelatorioGerencialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.template.TemplateService;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public abstract class AbstractRelatorioGerencialService<Filtro> implements RelatorioGerencialService<Filtro> {

	private static final Logger logger = Logger.getLogger(AbstractRelatorioGerencialService.class);

	private TemplateService templateService;
	private String nomeTemplate;

	@Override
	public String geraRelatorio(Filtro filtro) {
		if (logger.isDebugEnabled()) {
			// The StringBuilder is only built when debug is on, so the concatenation costs nothing
			// otherwise.
			logger.debug(new StringBuilder("Entrando em geraRelatorio(").append(filtro).append(")").toString());
		}
		return getTemplateService().processaTemplate(montaNomeTemplate(), montaParametros(filtro));
	}

	protected abstract Object montaParametros(Filtro filtro);

	protected String montaNomeTemplate() {
		// Puts the configured name under relatoriogerencial with an .ftl extension; for example,
		// nomeTemplate "vendas" gives "relatoriogerencial/vendas.ftl".
		return MessageFormat.format("relatoriogerencial/{0}.ftl", getNomeTemplate());
	}

	public TemplateService getTemplateService() {
		if (templateService == null) {
			throw new ConfigurationException("Serviço de templates não informado.");
		}
		return templateService;
	}

	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	public String getNomeTemplate() {
		if (nomeTemplate == null) {
			throw new ConfigurationException("Nome do template não informado.");
		}
		return nomeTemplate;
	}

	public void setNomeTemplate(String nomeTemplate) {
		this.nomeTemplate = nomeTemplate;
	}
}
