package com.ats.relatorio.exception;

/**
 * Exceção para ser usada quando houver problemas na geração ou exportação de relatórios.
 */
public class ReportGenerationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ReportGenerationException(String message) {
		super(message);
	}

	public ReportGenerationException(String message, Throwable cause) {
		super(message, cause);
	}
}
