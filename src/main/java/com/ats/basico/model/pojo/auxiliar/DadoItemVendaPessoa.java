/*
 * Carries one sold item of a person's purchase history as plain values: code, description, unit,
 * grade, amounts and serie, each stored and returned unchanged.
 */
package com.ats.basico.model.pojo.auxiliar;

/**
 * Item vendido a uma pessoa, na consulta do histórico.
 */
public class DadoItemVendaPessoa {

	private String codigo;
	private String descricao;
	private String unidade;
	private String grade;
	/**
	 * Quantity, unit price, discount and line total are boxed Doubles, so any of them may be null
	 * when not filled in, and using them in arithmetic would then throw a NullPointerException on
	 * unboxing.
	 */
	private Double quantidade;
	private Double valorUnitario;
	private Double desconto;
	/**
	 * Stored as given; no method here computes it from quantity, unit price and discount.
	 */
	private Double totalItem;
	private String serie;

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

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}
}
