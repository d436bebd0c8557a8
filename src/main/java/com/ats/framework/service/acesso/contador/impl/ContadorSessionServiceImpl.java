/*
 * Keeps the session count in one int field that starts at zero. Every operation is synchronized on
 * the instance, so increments, decrements and reads never interleave.
 */
package com.ats.framework.service.acesso.contador.impl;

import com.ats.framework.service.acesso.contador.ContadorSessionService;

public class ContadorSessionServiceImpl implements ContadorSessionService {

	private int sessionCount = 0;

	@Override
	public synchronized void incrementa() {
		sessionCount++;
	}

	@Override
	public synchronized void decrementa() {
		sessionCount--;
	}

	@Override
	public synchronized int getSessionCount() {
		return sessionCount;
	}

}
