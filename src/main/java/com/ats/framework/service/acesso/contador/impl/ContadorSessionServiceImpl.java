package com.ats.framework.service.acesso.contador.impl;

import com.ats.framework.service.acesso.contador.ContadorSessionService;

public class ContadorSessionServiceImpl implements ContadorSessionService {

	/**
	 * Plain int with no lower bound, so surplus decrementa calls make the count negative.
	 */
	private int sessionCount = 0;

	@Override
	public void incrementa() {
		sessionCount++;
	}

	@Override
	public void decrementa() {
		sessionCount--;
	}

	@Override
	public int getSessionCount() {
		return sessionCount;
	}

}
