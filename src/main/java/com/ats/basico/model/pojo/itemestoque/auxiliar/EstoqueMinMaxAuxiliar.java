/*
 * Holds one product or grade row of the purchase suggestion: code, description, unit, grade
 * description, and current, minimum and maximum stock as Double values. It extends PersistentImpl,
 * carries no mapping annotations and is filled through setters.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Produto com estoque atual, mínimo e máximo, na sugestão de compra.
 */
public class EstoqueMinMaxAuxiliar extends PersistentImpl {

	private static final long serialVersionUID = 1546190268653962503L;

	private String codigo;
	private String descricao;
	private String unidade;
	private String descricaoGrade;
	/**
	 * Stock values are nullable Double. Comparing them, for example estoqueAtual below estoqueMin,
	 * needs a null check first, since unboxing null throws NullPointerException.
	 */
	private Double estoqueAtual;
	private Double estoqueMin;
	private Double estoqueMax;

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

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

	public Double getEstoqueMin() {
		return estoqueMin;
	}

	public void setEstoqueMin(Double estoqueMin) {
		this.estoqueMin = estoqueMin;
	}

	public Double getEstoqueMax() {
		return estoqueMax;
	}

	public void setEstoqueMax(Double estoqueMax) {
		this.estoqueMax = estoqueMax;
	}
}
