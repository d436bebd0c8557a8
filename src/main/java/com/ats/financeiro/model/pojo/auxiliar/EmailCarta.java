package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.Destinatario;

import java.io.Serializable;

public class EmailCarta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object assunto; /*TODO type*/
	private Destinatario destinatario;
	private Object mensagem; /*TODO type*/
	private Remetente remetente;

	public Object getAssunto() {
		return assunto;
	}

	public void setAssunto(Object assunto) {
		this.assunto = assunto;
	}

	public Destinatario getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(Destinatario destinatario) {
		this.destinatario = destinatario;
	}

	public Object getMensagem() {
		return mensagem;
	}

	public void setMensagem(Object mensagem) {
		this.mensagem = mensagem;
	}

	public Remetente getRemetente() {
		return remetente;
	}

	public void setRemetente(Remetente remetente) {
		this.remetente = remetente;
	}
}
