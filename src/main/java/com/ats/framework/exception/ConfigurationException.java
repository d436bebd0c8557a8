package com.ats.framework.exception;

/**
 * Falha de configuração: uma dependência que o Spring não injetou, ou um recurso que não se carrega.
 */
public class ConfigurationException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}
}
