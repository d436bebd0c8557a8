package com.ats.framework.service.util.impl;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Dá acesso ao contexto do Spring a quem não é criado por ele (listeners do container, do
 * Envers). Deve ser declarado como bean para receber o contexto.
 */
public class ApplicationContextProvider implements ApplicationContextAware {

	private static ApplicationContext	applicationContext;

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@Override
	public void setApplicationContext(ApplicationContext contexto) {
		setContexto(contexto);
	}

	private static synchronized void setContexto(ApplicationContext contexto) {
		applicationContext = contexto;
	}
}
