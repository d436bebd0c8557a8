package com.ats.framework.service.template.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.template.TemplateService;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Servi&ccedil;o que processa um template como o HQL final e depois se encarrega de limpar o HQL.
 */
public class HQLCleaningTemplateServiceImpl implements TemplateService {

	/** Logger. */
	private final static Logger logger = Logger.getLogger(HQLCleaningTemplateServiceImpl.class);

	/** Express&atilde;o regular para detectar o where 1=1 and. */
	private final static Pattern PATTERN_WHERE_AND = Pattern.compile("(where\\s+)(1\\s*\\=\\s*1)(\\s+)(and)(\\s+)");
	/**
	 * Groups 1, 3 and 5 keep only the whitespace around the keyword. For example, "where 1=1 and
	 * x" becomes "where x".
	 */
	private final static int[] INDICES_WHERE_AND = new int[] { 1, 3, 5 };

	/** Express&atilde;o regular para detectar o where 1=1 order by. */
	private final static Pattern PATTERN_WHERE_ORDER = Pattern
			.compile("(where\\s+1\\s*\\=\\s*1)(\\s+)(order by|group by)");
	/**
	 * The whole "where 1=1" is dropped, keeping the whitespace and the keyword. For example,
	 * "where 1=1 order by" becomes " order by". Both patterns are case-sensitive.
	 */
	private final static int[] INDICES_WHERE_ORDER = new int[] { 2, 3 };

	/** Servi&ccedil;o de templates. */
	private TemplateService templateService;

	/**
	 * @see com.ats.framework.service.template.TemplateService#processaTemplate(java.lang.String, java.lang.Object,
	 *      java.io.Writer)
	 */
	@Override
	public void processaTemplate(String nome, Object params, Writer out) {
		String s = processaTemplate(nome, params);
		try {
			out.write(s);
		} catch (IOException e) {
			// The write failure is wrapped so the interface can stay free of checked exceptions.
			throw new RuntimeException(new StringBuilder("Erro ao realizar a limpeza do HQL: ").append(e.getMessage())
					.toString(), e);
		}
	}

	/**
	 * @see com.ats.framework.service.template.TemplateService#processaTemplate(java.lang.String, java.lang.Object)
	 */
	@Override
	public String processaTemplate(String nome, Object params) {
		String hql = getTemplateService().processaTemplate(nome, params);
		// A LinkedHashMap applies the replacements in match order. Repeated identical matches
		// collapse into a single entry.
		Map<String, String> substituicoes = new LinkedHashMap<>();

		preparaSubstituicoes(hql, substituicoes, PATTERN_WHERE_AND, INDICES_WHERE_AND);
		preparaSubstituicoes(hql, substituicoes, PATTERN_WHERE_ORDER, INDICES_WHERE_ORDER);

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Substituições: ").append(substituicoes).toString());
		}
		if (logger.isDebugEnabled() && !substituicoes.isEmpty()) {
			logger.debug(new StringBuilder("Processando:\n").append(hql).toString());
		}

		for (Map.Entry<String, String> en : substituicoes.entrySet()) {
			// String.replace swaps every literal occurrence of the matched text, not only the
			// position where it was found.
			hql = hql.replace(en.getKey(), en.getValue());
		}

		if (logger.isDebugEnabled() && !substituicoes.isEmpty()) {
			logger.debug(new StringBuilder("Resultado:\n").append(hql).toString());
		}
		
		return hql;
	}

	/**
	 * Prepara as substitui&ccedil;&otilde;es conforme a expressão regular informada.
	 * 
	 * @param hql
	 *            HQL.
	 * @param substituicoes
	 *            Substitui&ccedil;&otilde;es.
	 * @param pattern
	 *            Express&atilde;o regular.
	 * @param indices
	 *            Indices a serem usados como a nova string.
	 */
	private void preparaSubstituicoes(String hql, Map<String, String> substituicoes, Pattern pattern, int[] indices) {
		Matcher m = pattern.matcher(hql);
		while (m.find()) {
			StringBuilder sb = new StringBuilder();
			for (int idx : indices) {
				sb.append(m.group(idx));
			}
			substituicoes.put(m.group(), sb.toString());
		}
	}

	/**
	 * @return the templateService
	 */
	public TemplateService getTemplateService() {
		if (this.templateService == null) {
			throw new ConfigurationException("Serviço de templates não informado.");
		}
		return this.templateService;
	}

	/**
	 * @param templateService
	 *            the templateService to set
	 */
	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}
}
