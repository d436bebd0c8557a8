/*
 * Flat report row listing, per product and grade, a stock figure, a counted quantity and a stored
 * difference figure, all supplied by callers.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.math.BigDecimal;

public class ItensDivergentesDigitacaoAcertoEstoqueAux {
	/**
	 * Fields carry no access modifier, so code in the same package can read and write them
	 * directly, bypassing the accessors.
	 */
	String codProduto;
	String descricaoProduto;
	String descricaoGrade;
	BigDecimal estoque;
	BigDecimal quantidadeInventariada;
	/**
	 * Set independently. Nothing here recomputes it when estoque or quantidadeInventariada change.
	 */
	BigDecimal diferencaEstoque;

	public String getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public BigDecimal getDiferencaEstoque() {
		return diferencaEstoque;
	}

	public void setDiferencaEstoque(BigDecimal diferencaEstoque) {
		this.diferencaEstoque = diferencaEstoque;
	}

	public BigDecimal getEstoque() {
		return estoque;
	}

	public void setEstoque(BigDecimal estoque) {
		this.estoque = estoque;
	}

	public BigDecimal getQuantidadeInventariada() {
		return quantidadeInventariada;
	}

	public void setQuantidadeInventariada(BigDecimal quantidadeInventariada) {
		this.quantidadeInventariada = quantidadeInventariada;
	}

}
