package com.ats.jnfe.applet.client;

public interface ComandoAppletNFeExecutor {
	
	/**
	 * Inicia a execucao da aplicacao client dos comandos.
	 * @param timeoutSegundos
	 */
	public void inicia(long timeoutSegundos);

	/**
	 * Inicia a execucao da aplicacao client dos comandos.
	 * @param timeoutSegundos
	 * @param listener
	 */
	public void inicia(long timeoutSegundos, ComandoAppletNFeExecutorListener listener);
	
}
