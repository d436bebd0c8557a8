package com.ats.jnfe.applet.client;

public interface ComandoAppletNFeExecutor {
	
	/**
	 * Inicia a execucao da aplicacao client dos comandos.
	 * @param taskId
	 */
	public void inicia(long taskId);

	/**
	 * Inicia a execucao da aplicacao client dos comandos.
	 * @param taskId
	 * @param listener
	 */
	public void inicia(long taskId, ComandoAppletNFeExecutorListener listener);
	
}
