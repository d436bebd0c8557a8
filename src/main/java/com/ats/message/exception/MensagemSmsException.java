/*
 * Unchecked exception for SMS sending failures, tagged with a Tipo that classifies the cause. Each
 * Tipo carries a Portuguese description, which becomes the message when the constructor is not
 * given one.
 */
package com.ats.message.exception;

public class MensagemSmsException extends RuntimeException {

	private static final long serialVersionUID = 8989770549599330637L;

	public enum Tipo {
		FALHA_LOGIN("Usuário ou senha inválida, ou conta inativa/cancelada."),
		SEM_CREDITOS("Usuário não possui créditos na plataforma."),
		CELULAR_INVALIDO("Número de celular não é válido."),
		MENSAGEM_INVALIDA("Mensagem vazia ou inválida."),
		INDETERMINADO("Problema inesperado ao enviar a mensagem.")
		;

		private final String descricao;

		private Tipo(String descricao) {
			this.descricao = descricao;
		}

		public String getDescricao() {
			return descricao;
		}
	}

	private final Tipo tipo;

	public MensagemSmsException(Tipo tipo, String message, Throwable cause) {
		super(message, cause);
		this.tipo = tipo;
	}

	public MensagemSmsException(Tipo tipo, String message) {
		super(message);
		this.tipo = tipo;
	}

	/**
	 * Uses the type's description as the message; for example, Tipo.SEM_CREDITOS yields "Usuário
	 * não possui créditos na plataforma.".
	 */
	public MensagemSmsException(Tipo tipo, Throwable cause) {
		this(tipo, tipo.getDescricao(), cause);
	}

	public MensagemSmsException(Tipo tipo) {
		this(tipo, tipo.getDescricao());
	}

	public Tipo getTipo() {
		return this.tipo;
	}
}
