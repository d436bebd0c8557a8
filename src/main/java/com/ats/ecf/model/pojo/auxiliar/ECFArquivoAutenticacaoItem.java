package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * One file of the authentication list: its name, upper-cased without accents, and its MD5 in hex.
 */
public class ECFArquivoAutenticacaoItem implements Serializable {

	private static final long serialVersionUID = -1408896227301962113L;

	private String nome;

	private String md5;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
