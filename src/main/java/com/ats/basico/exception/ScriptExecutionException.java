package com.ats.basico.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Exceções para erros na execução de scripts.
 */
public class ScriptExecutionException extends ValidationException {

	/**
	 * Extends ValidationException, so any handler written for validation errors also catches
	 * script execution failures.
	 */
	private static final long serialVersionUID = 2639037165971154853L;

	/**
	 * Método construtor
	 */
	public ScriptExecutionException() {
		super();
	}

	/**
	 * Método construtor
	 * @param messages Mensagens de validação.
	 */
	public ScriptExecutionException(Collection<?> messages) {
		// The raw cast lets a collection of any element type reach the superclass constructor.
		// Element types are not checked here.
		super((Collection) messages);
	}

	/**
	 * Método construtor
	 * @param msgs Mensagens de validação.
	 * @param e Exceção causadora
	 */
	public ScriptExecutionException(ListaMensagens msgs, Throwable e) {
		super(msgs, e);
	}

	/**
	 * Método construtor
	 * @param msgs Mensagens de validação.
	 */
	public ScriptExecutionException(ListaMensagens msgs) {
		super(msgs);
	}

	/**
	 * Método construtor
	 * @param prefixo Prefixo para as mensagens.
	 * @param msgs Mensagens de validação.
	 * @param e Exceção causadora
	 */
	public ScriptExecutionException(String prefixo, ListaMensagens msgs, Throwable e) {
		// The prefix is passed through unchanged alongside the messages and the cause.
		super(prefixo, msgs, e);
	}

	/**
	 * Método construtor
	 * @param prefixo Prefixo para as mensagens.
	 * @param msgs Mensagens de validação.
	 */
	public ScriptExecutionException(String prefixo, ListaMensagens msgs) {
		super(prefixo, msgs);
	}

	/**
	 * Método construtor
	 * @param message Mensagem de erro.
	 * @param e Exceção causadora
	 */
	public ScriptExecutionException(String message, Throwable e) {
		super(message, e);
	}

	/**
	 * Método construtor
	 * @param message Mensagem de erro.
	 */
	public ScriptExecutionException(String message) {
		super(message);
	}

	/**
	 * Método construtor
	 * @param messages Mensagens de validação.
	 * @param e Exceção causadora
	 */
	public ScriptExecutionException(String[] messages, Throwable e) {
		super(messages, e);
	}

	/**
	 * Método construtor
	 * @param messages Mensagens de validação.
	 */
	public ScriptExecutionException(String[] messages) {
		super(messages);
	}

	/**
	 * Método construtor
	 * @param e Exceção causadora
	 */
	public ScriptExecutionException(ValidationException e) {
		// Accepts any ValidationException, so an existing validation failure can be rethrown as a
		// script execution error.
		super(e);
	}
	
}
