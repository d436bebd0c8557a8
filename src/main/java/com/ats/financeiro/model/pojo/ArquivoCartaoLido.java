package com.ats.financeiro.model.pojo;


import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class ArquivoCartaoLido extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String conteudo;
	private String nomeArquivo;

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}
}
