/*
 * Declares a session counter that can be raised, lowered and read.
 */
package com.ats.framework.service.acesso.contador;

public interface ContadorSessionService {

	public void incrementa();

	public void decrementa();

	public int getSessionCount();

}
