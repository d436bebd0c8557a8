/*
 * Holds one grade variant of a product in billing by product and branch. It extends PersistentImpl
 * with no entity annotation. Its map gives a value per branch, matching the per-branch map of the
 * product rows.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Map;

/**
 * Grade de um produto da consulta de faturamento por produto e filial.
 */
public class FaturamentoProdutoFilialGradeAux extends PersistentImpl {

	private static final long serialVersionUID = 235230846014562300L;

	private String descricao;
	/**
	 * Keyed by a String per branch; null until set and returned as the same instance, so edits
	 * through the getter change this object.
	 */
	private Map<String,Double> valorEstoqueFilial;
	private Double valorUnitario;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Map<String,Double> getValorEstoqueFilial() {
		return valorEstoqueFilial;
	}

	public void setValorEstoqueFilial(Map<String,Double> valorEstoqueFilial) {
		this.valorEstoqueFilial = valorEstoqueFilial;
	}

	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
}
