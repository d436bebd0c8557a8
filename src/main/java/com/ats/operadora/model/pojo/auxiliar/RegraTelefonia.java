package com.ats.operadora.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Uma regra de negócio da cobrança da telefonia: o nome e o código-fonte a compilar.
 */
public class RegraTelefonia implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nome;
	private String conteudo;

	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getConteudo() {
		return conteudo;
	}
	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

}
