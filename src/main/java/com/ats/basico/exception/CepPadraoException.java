package com.ats.basico.exception;

/**
 * Exceção que será lançada quando: <br/>
 * <br/>
 * Erro de cep não possui tamanho de 8 digitos: <br/>
 * Tamanho máximo de caracteres da consulta de cep excedido.
 */
public class CepPadraoException extends RuntimeException {

	/**
	 * Extends RuntimeException, so methods that throw it need no throws clause and callers are not
	 * forced to catch CEP length errors.
	 */
	private static final long serialVersionUID = -5082666397859841779L;

	/**
	 * Método Construtor
	 */
	public CepPadraoException() {
		super();
	}

	/**
	 * Método Construtor
	 * 
	 * @param msg
	 *            Mensagem de exceção
	 * @param e
	 *            Exceção a ser capturada
	 */
	public CepPadraoException(String msg, Throwable e) {
		super(msg, e);
	}

	/**
	 * Método Construtor
	 * 
	 * @param msg
	 */
	public CepPadraoException(String msg) {
		super(msg);
	}

	/**
	 * Método Construtor
	 * 
	 * @param e
	 *            Exceção a ser capturada
	 */
	public CepPadraoException(Throwable e) {
		super(e);
	}
}
