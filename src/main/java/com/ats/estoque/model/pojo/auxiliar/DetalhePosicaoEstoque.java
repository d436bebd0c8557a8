package com.ats.estoque.model.pojo.auxiliar;


import com.ats.basico.model.pojo.itemestoque.auxiliar.DetalheEstoqueMultiplasFiliais;
import java.util.Map;

import java.io.Serializable;

public class DetalhePosicaoEstoque extends MestrePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<Long, DetalheEstoqueMultiplasFiliais> estoqueFilial;
	private Double precoUnitario;
	private Double quantidade;

	public Map<Long, DetalheEstoqueMultiplasFiliais> getEstoqueFilial() {
		return estoqueFilial;
	}

	public void setEstoqueFilial(Map<Long, DetalheEstoqueMultiplasFiliais> estoqueFilial) {
		this.estoqueFilial = estoqueFilial;
	}

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	private Double precoTotal;

	public Double getPrecoTotal() {
		return precoTotal;
	}

	public void setPrecoTotal(Double precoTotal) {
		this.precoTotal = precoTotal;
	}
}
