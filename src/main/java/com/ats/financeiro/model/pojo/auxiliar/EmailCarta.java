package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.Destinatario;

import java.io.Serializable;

public class EmailCarta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assunto;
	private Destinatario destinatario;
	private String mensagem;
	private Remetente remetente;

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public Destinatario getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(Destinatario destinatario) {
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
