/*
 * Publishes user messages of four severities into the current JSF FacesContext and writes each one
 * to log4j at the matching level. An exception is turned into a message list by the injected
 * ExceptionTranslationService, and lista spreads that list as warnings and errors. Causes carried
 * by a detailed list are collected in the request map, so getCauses can read them back later in
 * the same request. The severity getters read the context's messages back, filtered by severity.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.MessageCauses;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Implementação de {@link MessageService} utilizando o
 * {@link FacesContext#addMessage(String, javax.faces.application.FacesMessage)}
 * e que complementa usando um {@link ExceptionTranslationService} para retornar
 * as causas.
 */
public class MessageServiceImpl implements MessageService, MessageCauses {

	public static String EXCECAO_DESCONHECIDA = "Erro inesperado. Favor, contactar o suporte.";

	private static final Logger logger = Logger.getLogger(MessageServiceImpl.class);

	/**
	 * Request-map attribute that registraCausas fills and getCauses reads. The canonical-name
	 * prefix keeps it apart from attributes set by other code.
	 */
	private static final String CHAVE_CAUSAS = MessageServiceImpl.class.getCanonicalName() + "--causas";

	private ExceptionTranslationService translator;

	/**
	 * @return the translator
	 */
	public ExceptionTranslationService getTranslator() {
		// Fails with ConfigurationException instead of a later NullPointerException inside
		// exception().
		if (translator == null) {
			throw new ConfigurationException("ExceptionTranslationService não definido!");
		}
		return translator;
	}

	/**
	 * @param translator
	 *            the translator to set
	 */
	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

	@Override
	public void info(String msg) {
		this.info(msg, null);
	}

	@Override
	public void info(String msg, String detalhes) {
		// Passes no causes, so only warnings and errors reached through lista can carry causes.
		addMessage(FacesMessage.SEVERITY_INFO, msg, detalhes, null);
		logger.info(formataLog(msg, detalhes));
	}

	@Override
	public void warn(String msg) {
		this.warn(msg, null);
	}

	@Override
	public void warn(String msg, String detalhes) {
		warn(msg, detalhes, null);
	}

	@Override
	public void error(String msg) {
		this.error(msg, null);
	}

	@Override
	public void error(String msg, String detalhes) {
		error(msg, detalhes, null);
	}

	@Override
	public void fatal(String msg) {
		this.fatal(msg, null);
	}

	@Override
	public void fatal(String msg, String detalhes) {
		addMessage(FacesMessage.SEVERITY_FATAL, msg, detalhes, null);
		logger.fatal(formataLog(msg, detalhes));
	}

	@Override
	public void exception(Throwable e) {

		// If no translator is set, this throws before any message is added or logged.
		ListaMensagens mensagens = getTranslator().toListaMensagens(e);

		// classifica as mensagem no contexto
		lista(mensagens);

		// registra a desconhecida
		if (!mensagens.contemMensagens()) {
			// Fallback for an exception that the translator maps to no alert or error, so the user
			// still sees some message.
			error("Ocorreu um erro não identificado. Favor, entrar em contato com o suporte técnico.");
		}

		// Logs the full stack trace, in addition to the per-message log lines written by error and
		// warn.
		logger.error(e.getMessage(), e);
	}

	@Override
	public void lista(ListaMensagens mensagens) {
		// Only ListaMensagensDetalhada carries causes. The array is attached only to the first
		// warning or error, so each cause is registered once. For example, 2 warnings and 1 error
		// with 3 causes give 3 entries.
		Object[] causas = null;
		if (mensagens instanceof ListaMensagensDetalhada) {
			causas = ((ListaMensagensDetalhada) mensagens).getCausas();
		}
		for (String msg : mensagens.getAlertas()) {
			warn(msg, null, causas);
			causas = null;
		}
		for (String msg : mensagens.getErros()) {
			error(msg, null, causas);
			causas = null;
		}
	}

	/**
	 * @return the infos
	 */
	@Override
	public Collection<String> getInfos() {
		return getMessages(FacesMessage.SEVERITY_INFO);
	}

	/**
	 * @return the warns
	 */
	@Override
	public Collection<String> getWarns() {
		return getMessages(FacesMessage.SEVERITY_WARN);
	}

	/**
	 * @return the errors
	 */
	@Override
	public Collection<String> getErrors() {
		return getMessages(FacesMessage.SEVERITY_ERROR);
	}

	/**
	 * @return the fatals
	 */
	@Override
	public Collection<String> getFatals() {
		return getMessages(FacesMessage.SEVERITY_FATAL);
	}

	@Override
	public Collection<?> getCauses() {
		// Yields null when no cause was registered during the current request, because the request
		// map holds nothing under the key.
		return (Collection<?>) getContext().getExternalContext().getRequestMap().get(CHAVE_CAUSAS);
	}

	private void warn(String msg, String detalhes, Object[] causas) {
		addMessage(FacesMessage.SEVERITY_WARN, msg, detalhes, causas);
		logger.warn(formataLog(msg, detalhes));
	}

	private void error(String msg, String detalhes, Object[] causas) {
		addMessage(FacesMessage.SEVERITY_ERROR, msg, detalhes, causas);
		logger.error(formataLog(msg, detalhes));
	}

	private void addMessage(FacesMessage.Severity severidade, String sumario, String detalhes, Object[] causas) {
		FacesContext context = getContext();
		// A null client id makes this a global message, not one tied to any component.
		context.addMessage(null, new FacesMessage(severidade, sumario, detalhes));
		registraCausas(context, causas);
	}

	// acumula as causas no request, para consulta posterior via getCauses()
	@SuppressWarnings("unchecked")
	private void registraCausas(FacesContext context, Object[] causas) {
		if (causas == null || causas.length == 0) {
			return;
		}
		// Reuses the list built by earlier calls in this request. Registering 2 causes and then 1
		// cause yields one list of 3. Putting the list back is what stores it when it is newly
		// created.
		List<Object> lista = (List<Object>) context.getExternalContext().getRequestMap().get(CHAVE_CAUSAS);
		if (lista == null) {
			lista = new ArrayList<Object>();
		}
		for (Object c : causas) {
			lista.add(c);
		}
		context.getExternalContext().getRequestMap().put(CHAVE_CAUSAS, lista);
	}

	protected FacesContext getContext() {
		return FacesContext.getCurrentInstance();
	}

	/**
	 * For example, "Falha" with details "x" gives "Falha; x". With null details the message alone
	 * is logged.
	 */
	protected String formataLog(String msg, String detalhes) {
		if (detalhes == null) {
			return msg;
		}
		return msg + "; " + detalhes;
	}

	protected Collection<String> getMessages(FacesMessage.Severity severity) {
		Iterator<?> it = getContext().getMessages();
		Collection<String> lista = new ArrayList<String>();
		while (it.hasNext()) {
			FacesMessage msg = (FacesMessage) it.next();
			if (severity.equals(msg.getSeverity())) {
				// Collects the detail text. FacesMessage returns the summary when no detail was
				// given, so messages added with only msg still yield their text.
				lista.add(msg.getDetail());
			}
		}
		return lista;
	}

}
