/*
 * Embeddable value holding a favorite's number, name and description; its columns are stored in
 * the table of whichever entity embeds it, not in a table of their own.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Identifies a user's favorite within one report view: codigo numbers them per user and view.
 */
@Embeddable
public class IdentificacaoFavoritoRelatorio implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codigo;
	private String nome;
	private String descricao;

	/**
	 * Integer rather than int, so it stays null until a number is assigned.
	 */
	public Integer getCodigo() {
		return codigo;
	}
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	/**
	 * Column lengths cap the name at 100 characters and the description at 255.
	 */
	@Column(length = 100)
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(length = 255)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
