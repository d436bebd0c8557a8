/*
 * Renders a FreeMarker template, looked up by name, against a parameter object, writing to a
 * Writer or returning the text as a String. Before each render, every entry the function manager
 * reports is published as a shared variable on the injected configuration, so templates can call
 * those functions by name. Both the configuration and the function manager must be injected first,
 * or the getters throw ConfigurationException. Read failures and FreeMarker processing failures
 * are both rethrown as the framework's unchecked TemplateException.
 */
package com.ats.framework.service.template.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.TemplateException;
import com.ats.framework.service.template.TemplateFunctionManager;
import com.ats.framework.service.template.TemplateService;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Implementação do serviço de templates.
 */
public class TemplateServiceImpl implements TemplateService {

	// configuração do FreeMarker
	private Configuration freemarkerConfiguration;

	// gerenciador de funçoes para o template
	private TemplateFunctionManager<Object> templateFunctionManager;

	/**
	 * @see com.ats.framework.service.template.TemplateService#processaTemplate(java.lang.String, java.lang.Object,
	 *      java.io.Writer)
	 */
	@Override
	public void processaTemplate(String nome, Object params, Writer out) {
		try {
			// configuração
			Configuration conf = getFreemarkerConfiguration();

			Template template = conf.getTemplate(nome);

			// Set on the shared configuration at every call: no grouping separators and at most
			// six decimals, so 1234.5678901 prints as 1234.56789.
			conf.setNumberFormat("0.######");

			// torna visíveis as funções do sistema
			for (Map.Entry<String, Object> en : getTemplateFunctionManager().getFuncoes().entrySet()) {
				// Each key becomes a top-level name for every template this configuration renders;
				// refreshing on each call picks up functions registered after earlier renders.
				conf.setSharedVariable(en.getKey(), en.getValue());
			}

			// execuão do template
			template.process(params, out);

		} catch (IOException e) {
			throw new TemplateException(new StringBuilder("Erro ao ler o template: ")
					.append(e.getMessage()).toString(), e);
		} catch (freemarker.template.TemplateException e) {
			// Fully qualified because FreeMarker's checked exception has the same simple name as
			// the framework one.
			throw new TemplateException(new StringBuilder("Erro ao processar o template: ")
					.append(e.getMessage()).toString(), e);
		}
	}

	/**
	 * @see com.ats.framework.service.template.TemplateService#processaTemplate(java.lang.String, java.lang.Object)
	 */
	@Override
	public String processaTemplate(String nome, Object params) {
		StringWriter writer = new StringWriter();
		// Any exception propagates, so callers never receive partial output.
		processaTemplate(nome, params, writer);
		return writer.toString();
	}

	/**
	 * Recurpera a configuração do Free Marker.
	 * 
	 * @return Configuração do Free Marker.
	 */
	public Configuration getFreemarkerConfiguration() {
		// Fails fast on missing wiring instead of a later NullPointerException.
		if (freemarkerConfiguration == null) {
			throw new ConfigurationException("Configuração do FreeMarker não informada.");
		}
		return freemarkerConfiguration;
	}

	/**
	 * Injeta a configuração do Free Marker.
	 * 
	 * @param freeMarkerConfiguration
	 *            Configuração do Free Marker.
	 */
	public void setFreemarkerConfiguration(Configuration freeMarkerConfiguration) {
		this.freemarkerConfiguration = freeMarkerConfiguration;
	}

	public TemplateFunctionManager<Object> getTemplateFunctionManager() {
		if (this.templateFunctionManager == null) {
			throw new ConfigurationException("Gerenciador de funções de template não informado.");
		}
		return this.templateFunctionManager;
	}

	public void setTemplateFunctionManager(TemplateFunctionManager<Object> templateFunctionManager) {
		this.templateFunctionManager = templateFunctionManager;
	}

}
