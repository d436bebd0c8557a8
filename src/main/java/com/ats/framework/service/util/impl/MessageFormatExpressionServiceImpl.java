package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExpressionService;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Implementação de {@link ExpressionService} que aplica uma expressão qualquer
 * do tipo {0} a todos os elementos encontrados, processando cada um deles com
 * outra expressionService e compondo o resultado com MessageFormat. Transforma
 * {nome} em {0}
 */
public class MessageFormatExpressionServiceImpl implements ExpressionService {

	private static final long serialVersionUID = -5260682215071804451L;

	private static final Logger logger = Logger.getLogger(MessageFormatExpressionServiceImpl.class);

	/**
	 * Group 1 is the sub-expression, up to the first comma or closing brace. Group 2 keeps an
	 * optional ",type,style" suffix so MessageFormat still formats the value. For example,
	 * "{valor,number,#.##}" gives sub "valor" and suffix ",number,#.##".
	 */
	private static final Pattern FORMAT_PATTERN = Pattern.compile("\\{([^,}]+)(,[^}]+)?}");

	private ExpressionService expressionService;

	@Override
	public Object executaExpressao(String expressao, Map<String, Object> params) {
		Matcher mat = FORMAT_PATTERN.matcher(expressao);
		List<Object> lista = new ArrayList<Object>();
		while (mat.find()) {
			String sub = mat.group(1);
			if (logger.isDebugEnabled()) {
				logger.debug("Sub-expressão: " + sub);
			}
			// Evaluated in order of appearance, so the n-th match becomes argument n.
			Object valor = getExpressionService().executaExpressao(sub, params);
			lista.add(valor);
			// The matcher keeps scanning the original input while the copy is rewritten. So "Total
			// {valor,number}" ends as "Total {0,number}".
			expressao = expressao.replace(mat.group(),
					"{" + (lista.size() - 1) + NullUtil.stringNotNull(mat.group(2)) + "}");
		}
		// MessageFormat treats single quotes in the rewritten text as quoting.
		return MessageFormat.format(expressao, lista.toArray());
	}

	/**
	 * @return o expressionService
	 */
	public ExpressionService getExpressionService() {
		if (expressionService == null) {
			throw new ConfigurationException("Serviço de expressão não informado.");
		}
		return expressionService;
	}

	/**
	 * @param expressionService
	 *            o expressionService a ser configurado
	 */
	public void setExpressionService(ExpressionService expressionService) {
		this.expressionService = expressionService;
	}

}
