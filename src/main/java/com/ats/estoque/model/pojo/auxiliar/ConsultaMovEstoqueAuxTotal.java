/*
 * Summary reached from ConsultaMovEstoqueAux through its total field, holding two stock figures
 * and a TotalMovimentacaoEstoque, all null until set. Nothing here computes estoqueAtual from the
 * other two values, so keeping them consistent is up to the caller.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

public class ConsultaMovEstoqueAuxTotal implements Serializable {

	// Estoque anterior às movimentações
	private Double estoqueAnterior;
	//Objeto que tem os totais das movimentações do produto
	private TotalMovimentacaoEstoque totalMovimentacaoEstoque;

	//Estoque atual
	private Double estoqueAtual;

	public Double getEstoqueAnterior() {
		return estoqueAnterior;
	}

	public void setEstoqueAnterior(Double estoqueAnterior) {
		this.estoqueAnterior = estoqueAnterior;
	}

	public TotalMovimentacaoEstoque getTotalMovimentacaoEstoque() {
		return totalMovimentacaoEstoque;
	}

	public void setTotalMovimentacaoEstoque(TotalMovimentacaoEstoque totalMovimentacaoEstoque) {
		this.totalMovimentacaoEstoque = totalMovimentacaoEstoque;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

}
