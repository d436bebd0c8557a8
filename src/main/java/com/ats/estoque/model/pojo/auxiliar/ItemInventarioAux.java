/*
 * Carries an item's id, code, description and its active and stock-control flags as plain values,
 * apart from any entity.
 */
package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class ItemInventarioAux implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;
	/**
	 * These Boolean flags may be null. A test such as if (getAtivo()) unboxes the value and throws
	 * NullPointerException when it is null, so compare with Boolean.TRUE instead.
	 */
	private Boolean ativo;
	private Boolean controlaEstoque;
	private Long id;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getControlaEstoque() {
		return controlaEstoque;
	}

	public void setControlaEstoque(Boolean controlaEstoque) {
		this.controlaEstoque = controlaEstoque;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
