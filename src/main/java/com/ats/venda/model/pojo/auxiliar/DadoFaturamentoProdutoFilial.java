/*
 * Holds one product line of billing by product and branch, with stock spread over branches in a
 * map. It has no mapping and no checks.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.util.Map;

/**
 * Linha da consulta de faturamento por produto e filial.
 */
public class DadoFaturamentoProdutoFilial {

	private String codigo;
	private String descricao;
	private Double precoUnitario;
	/**
	 * Keyed by a String per branch. The field stays null until set, and the getter returns the
	 * same map instance, so changes made through it affect this object.
	 */
	private Map<String,Double> estoqueFiliais;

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

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public Map<String,Double> getEstoqueFiliais() {
		return estoqueFiliais;
	}

	public void setEstoqueFiliais(Map<String,Double> estoqueFiliais) {
		this.estoqueFiliais = estoqueFiliais;
	}
}
