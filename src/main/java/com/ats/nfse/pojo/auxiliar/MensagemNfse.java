package com.ats.nfse.pojo.auxiliar;

import java.io.Serializable;

/**
 * Mensagem de retorno do web service da NFS-e: código e texto.
 */
public class MensagemNfse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String mensagem;

	public MensagemNfse() {
	}

	public MensagemNfse(String codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getMensagem() {
		return mensagem;
	}
}
