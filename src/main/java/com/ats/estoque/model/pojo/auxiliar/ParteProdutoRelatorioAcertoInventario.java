/*
 * Holds one product part for an inventory adjustment report: its code, description, a Double
 * quantity and a set of Item objects named itensCompostos.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import java.util.Set;

import java.io.Serializable;

public class ParteProdutoRelatorioAcertoInventario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;
	/**
	 * Because this is a Set, an Item added twice is kept once, as judged by Item's equals and
	 * hashCode. The setter stores the caller's set object itself.
	 */
	private Set<Item> itensCompostos;
	private Double quantidade;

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

	public Set<Item> getItensCompostos() {
		return itensCompostos;
	}

	public void setItensCompostos(Set<Item> itensCompostos) {
		this.itensCompostos = itensCompostos;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
