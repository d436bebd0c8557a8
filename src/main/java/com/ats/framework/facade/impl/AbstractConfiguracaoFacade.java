/*
 * Base for configuration facades. carrega and salva log their entry at debug level and then
 * delegate to the subclass hooks executaCarregamento and executaSalvamento. Any Throwable a hook
 * raises, Errors included, is rethrown as a FacadeException that carries the translator's message
 * list and the original cause. The translator must be injected through setTranslator before a hook
 * fails.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.io.Serializable;

import org.apache.log4j.Logger;

public abstract class AbstractConfiguracaoFacade<Pojo extends Serializable>
	implements ConfiguracaoFacade<Pojo> {

	// Atributo de logger
	private       static final Logger                       logger     = Logger.getLogger(AbstractConfiguracaoFacade.class);
	/**
	 * Injected through setTranslator and given no default, so getTranslator throws while it is
	 * null.
	 */
	private                    ExceptionTranslationService  translator;

	@Override
	public Pojo carrega()
	{
		logger.debug("Entrando em carrega()");
		try {
			return executaCarregamento();
		} catch (Throwable e) {
			// If no translator is set, getTranslator throws ConfigurationException here, and that
			// exception propagates in place of the FacadeException.
			throw new FacadeException(getTranslator().toListaMensagens(e), e);
		}
	}

	@Override
	public void salva(Pojo configuracoes)
	{
		logger.debug(new StringBuilder("Entrando em salva(").append(configuracoes).append(")").toString());
		try {
			executaSalvamento(configuracoes);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toListaMensagens(e), e);
		}
	}

	protected abstract Pojo executaCarregamento();

	protected abstract void executaSalvamento(Pojo configuracoes);

	/**
	 * Obtém o tradutor de exceções.
	 * 
	 * @return Os ExceptionTranslationService obtido
	 */
	public ExceptionTranslationService getTranslator() {
		if (translator == null)
		{
			throw new ConfigurationException("ExceptionTranslationService não definido!");
		}
		return translator;
	}

	/**
	 * Configura o tradutor de exceções.
	 * 
	 * @param translator Os ExceptionTranslationService a configurar.
	 */
	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

}
