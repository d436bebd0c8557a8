/*
 * Turns one clamd reply, or a communication exception, into a status, the raw reply and, for a
 * detection, the signature name. The status stays ERROR unless the reply matches the OK text or
 * ends with the FOUND suffix.
 */
package com.ats.framework.service.antivirus.clamavj;

/**
 * Resultado de uma varredura do clamd: a resposta dele, o status (PASSED, FAILED com a assinatura do
 * vírus, ou ERROR com a exceção).
 */
public class ScanResult {

	public enum Status {
		PASSED, FAILED, ERROR
	}

	private static final String	SUFIXO_VIRUS	= " FOUND";

	private static final String	RESPOSTA_OK		= "stream: OK";

	private String				result			= "";

	private Status				status			= Status.ERROR;

	private String				signature		= "";

	private Exception			exception;

	public ScanResult(String result) {
		this.result = result == null ? "" : result.trim();
		if (RESPOSTA_OK.equals(this.result)) {
			status = Status.PASSED;
		} else if (this.result.endsWith(SUFIXO_VIRUS)) {
			status = Status.FAILED;
			String semSufixo = this.result.substring(0, this.result.length() - SUFIXO_VIRUS.length());
			// Takes the text after the first colon: "stream: X FOUND" gives "X". With no colon,
			// indexOf is -1, so the whole text before the suffix is kept.
			signature = semSufixo.substring(semSufixo.indexOf(':') + 1).trim();
		}
	}

	public ScanResult(Exception exception) {
		this.exception = exception;
		// Status stays ERROR and signature stays empty; result becomes the exception's message,
		// which may be null.
		this.result = exception.getMessage();
	}

	public String getResult() {
		return result;
	}

	public Status getStatus() {
		return status;
	}

	public String getSignature() {
		return signature;
	}

	public Exception getException() {
		return exception;
	}
}
