/*
 * Collects SAX validation errors so a whole document can be checked before reporting. Errors are
 * stored unless their message matches a pattern added through ignorando. Fatal errors are filtered
 * the same way but then abort at once with the list gathered so far, and warnings are only logged.
 * valida throws a SAXException listing the stored errors, if there are any.
 */
package com.ats.jnfe.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class NFeValidationErrorHandler implements ErrorHandler {

	private static final Logger logger = LoggerFactory.getLogger(NFeValidationErrorHandler.class);

	/**
	 * Kept in arrival order; montaMensagemErro writes one tab-indented line per entry.
	 */
	private List<Exception> erros = new ArrayList<>();
	private List<Pattern> ignorados = new ArrayList<>();

	@Override
	public void error(SAXParseException e) throws SAXException {
		this.registraErro(e);
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		this.registraErro(e);
		// Throws even when the fatal error matched an ignore pattern and was not stored.
		throw new SAXException(montaMensagemErro(), e);
	}

	@Override
	public void warning(SAXParseException e) throws SAXException {
		logger.warn(e.getMessage());
	}

	/**
	 * Returns this so calls can be chained; patterns are matched with find, so they may hit any
	 * part of the message.
	 */
	public NFeValidationErrorHandler ignorando(String regex) {
		ignorados.add(Pattern.compile(regex));
		return this;
	}

	/**
	 * Throws only when at least one error was stored; otherwise it has no effect.
	 */
	public void valida() throws SAXException {

		if (!erros.isEmpty()) {
			throw new SAXException(montaMensagemErro());
		}
	}

	private String montaMensagemErro() {
		
		StringBuilder sb = new StringBuilder().append("Erro(s) ao validar o XML a ser transmitido:\n");
		
		for (Exception erro : erros) {
			sb.append("\t-- ").append(erro.getMessage()).append('\n');
		}
		
		return sb.toString();
	}

	/**
	 * @param e erro de validação
	 * @return se adicionou o objeto à coleção de erros
	 */
	protected boolean registraErro(SAXParseException e) {
		
		if (!ignorados.isEmpty()) {
			
			String msg = e.getMessage();
			
			for (Pattern pat : ignorados) {
				// The first matching pattern drops the error without storing it.
				if (pat.matcher(msg).find()) {
					return false;
				}
			}
		}
		
		return erros.add(e);
	}
}
