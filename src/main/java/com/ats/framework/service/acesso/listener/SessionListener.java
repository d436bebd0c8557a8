/*
 * Keeps a running count of HTTP sessions. The servlet container calls sessionCreated and
 * sessionDestroyed, and each looks up the "contadorSessionService" bean from the Spring context
 * that ApplicationContextProvider holds, then increments or decrements it. The bean is fetched on
 * every event, so the context must already be available when the first session starts.
 */
package com.ats.framework.service.acesso.listener;

import com.ats.framework.service.acesso.contador.ContadorSessionService;
import com.ats.framework.service.util.impl.ApplicationContextProvider;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.context.ApplicationContext;

/**
 * Listener ativado a cada sessão iniciada ou encerrada, atualizando o
 * contador de sessões.
 * 
 */
public class SessionListener implements HttpSessionListener {

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.servlet.http.HttpSessionListener#sessionCreated(javax.servlet.http
	 * .HttpSessionEvent)
	 */
	@Override
	public void sessionCreated(HttpSessionEvent event) {
		// Serializes updates made through this listener instance only; other code calling the
		// counter service directly is not covered by this lock.
		synchronized (this) {
			ApplicationContext applicationContext = getApplicationContext();
			ContadorSessionService cont = (ContadorSessionService) applicationContext
					.getBean("contadorSessionService");
			cont.incrementa();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.servlet.http.HttpSessionListener#sessionDestroyed(javax.servlet
	 * .http.HttpSessionEvent)
	 */
	public void sessionDestroyed(HttpSessionEvent event) {
		synchronized (this) {
			ApplicationContext applicationContext = getApplicationContext();
			ContadorSessionService cont = (ContadorSessionService) applicationContext
					.getBean("contadorSessionService");
			cont.decrementa();
		}
	}

	/**
	 * Reads the context statically at each call, so a context that is replaced later is picked up
	 * on the next event.
	 */
	private ApplicationContext getApplicationContext() {
		return ApplicationContextProvider.getApplicationContext();
	}

}
