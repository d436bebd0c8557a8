package com.ats.ecf.exception;

/**
 * Lançada quando um determinado arquivo de configuração necessário para o funcionamento de uma determinada classe não for encontrado.
 * 
 */
public class ArquivoConfiguracaoNaoEncontradoException extends RuntimeException{
	private static final long serialVersionUID = 3494890942882669446L;

	/**
	 * Gives a default message, so getMessage is not null for this constructor. Being unchecked,
	 * callers are not forced to catch it.
	 */
	public ArquivoConfiguracaoNaoEncontradoException() {
		super("Arquivo de configuração não encontrado.");
	}

	public ArquivoConfiguracaoNaoEncontradoException(String message, Throwable cause) {
		super(message, cause);
	}

	public ArquivoConfiguracaoNaoEncontradoException(String message) {
		super(message);
	}

	public ArquivoConfiguracaoNaoEncontradoException(Throwable cause) {
		super(cause);
	}
}
