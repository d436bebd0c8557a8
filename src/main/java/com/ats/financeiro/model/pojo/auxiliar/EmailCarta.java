/*
 * Carries one e-mail letter with sender, recipient, subject and message. The fields are filled
 * either through the four-argument constructor or one at a time with setters.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Remetente;

import java.io.Serializable;

public class EmailCarta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assunto;
	private String destinatario;
	private String mensagem;
	private Remetente remetente;

	/**
	 * Leaves every field null, so setters must fill them before use.
	 */
	public EmailCarta() {
	}

	/**
	 * Argument order is sender, recipient, subject, message, which differs from the order the
	 * fields are declared in.
	 */
	public EmailCarta(Remetente remetente, String destinatario, String assunto, String mensagem) {
		this.remetente = remetente;
		this.destinatario = destinatario;
		this.assunto = assunto;
		this.mensagem = mensagem;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Remetente getRemetente() {
		return remetente;
	}

	public void setRemetente(Remetente remetente) {
		this.remetente = remetente;
	}
}
