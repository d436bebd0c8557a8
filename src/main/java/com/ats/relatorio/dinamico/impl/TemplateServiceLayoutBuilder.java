/*
 * Renders a report layout into a Writer through the injected TemplateService. The Layout overload
 * puts the layout under the key "layout" and delegates to the map overload. That overload resolves
 * the template as jasper/ plus nomeModelo plus .ftl, so nomeModelo padrao becomes
 * jasper/padrao.ftl.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.template.TemplateService;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutBuilder;
import com.ats.relatorio.exception.ReportGenerationException;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/** Implementação padrão de montador de relatórios que utiliza o TemplateService. */
public class TemplateServiceLayoutBuilder implements LayoutBuilder {

	/** log nativo. */
	private static final Logger logger = Logger.getLogger(TemplateServiceLayoutBuilder.class);

	private TemplateService templateService;

	/** {@inheritDoc} */
	@Override
	public void montaLayout(final Map<String, Object> props, final String nomeModelo, final Writer saida) {
		logger.debug("Entrando em montaLayout(" + props + ", " + nomeModelo + ", " + saida + ")");
		// Any failure is rethrown as ReportGenerationException, including a missing template
		// service or an error while flushing. The writer is flushed but not closed; closing it is
		// left to the caller.
		try {
			getTemplateService().processaTemplate("jasper/" + nomeModelo + ".ftl", props, saida);
			saida.flush();
		} catch (final Exception e) {
			throw new ReportGenerationException("Erro ao processar o layout do relatório.", e);
		}
	}

	@Override
	public void montaLayout(final Layout relatorio, final String nomeModelo, final Writer saida) {
		final Map<String, Object> props = new HashMap<String, Object>();
		props.put("layout", relatorio);
		montaLayout(props, nomeModelo, saida);
	}

	public TemplateService getTemplateService() {
		if (templateService == null) {
			throw new ConfigurationException("Serviço de templates não configurado.");
		}
		return templateService;
	}

	public void setTemplateService(final TemplateService templateService) {
		this.templateService = templateService;
	}

}
