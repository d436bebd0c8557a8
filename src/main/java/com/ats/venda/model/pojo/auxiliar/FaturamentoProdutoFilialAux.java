/*
 * Holds one product of billing by product and branch, with a collection of
 * FaturamentoProdutoFilialGradeAux for its grade variants. The usaGrade flag and the grades
 * collection are set separately; nothing here ties one to the other.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.util.Collection;

/**
 * Produto da consulta de faturamento por produto e filial, com as suas grades.
 */
public class FaturamentoProdutoFilialAux {

	private Long idProduto;
	private String codigo;
	private String descricao;
	/**
	 * A Boolean wrapper, so isUsaGrade returns null when unset, and using it directly in an if
	 * condition then throws NullPointerException on unboxing.
	 */
	private Boolean usaGrade;
	/**
	 * Null until set; the getter returns the stored collection itself, without a copy.
	 */
	private Collection<FaturamentoProdutoFilialGradeAux> grades;

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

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

	public Boolean isUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public Collection<FaturamentoProdutoFilialGradeAux> getGrades() {
		return grades;
	}

	public void setGrades(Collection<FaturamentoProdutoFilialGradeAux> grades) {
		this.grades = grades;
	}
}
