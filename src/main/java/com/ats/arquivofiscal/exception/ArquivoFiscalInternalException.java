package com.ats.arquivofiscal.exception;

/**
 * Exceção caso de erro interno na geração do arquivo fiscal.
 * Este erro não está relacionado ao preenchimento dos dados do filtro, não tem mensagem ao usuário.
 */
public class ArquivoFiscalInternalException extends RuntimeException {

	/**
	 * Unchecked, so generation code can throw it without declaring it. Keep this serialVersionUID
	 * unchanged, or instances serialized earlier will fail to deserialize.
	 */
	private static final long serialVersionUID = -8787355632061071794L;

	/**
	 * {@inheritDoc}
	 */
	public ArquivoFiscalInternalException() {
	}

	/**
	 * Constrói o objeto
	 * @param message mensagem do erro
	 * @param cause erro de origem
	 */
	public ArquivoFiscalInternalException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * {@inheritDoc}
	 */
	public ArquivoFiscalInternalException(String message) {
		super(message);
	}

	/**
	 * {@inheritDoc}
	 */
	public ArquivoFiscalInternalException(Throwable cause) {
		super(cause);
	}

}
