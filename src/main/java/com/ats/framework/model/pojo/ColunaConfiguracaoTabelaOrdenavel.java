/*
 * Persisted entity for one column in a sortable table's configuration. It holds the column's name,
 * the label shown for it and whether it is displayed, with id and version inherited from
 * PersistentImpl.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

/**
 * Uma coluna da configuração de uma tabela ordenável: nome, descrição e se está visível.
 */
@Entity
public class ColunaConfiguracaoTabelaOrdenavel extends PersistentImpl {

	private static final long	serialVersionUID	= 1L;

	private String	nome;
	private String	descricao;
	/**
	 * Primitive flag, so a new instance starts hidden (false) and the column can never be null.
	 */
	private boolean	visivel;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isVisivel() {
		return visivel;
	}

	public void setVisivel(boolean visivel) {
		this.visivel = visivel;
	}
}
