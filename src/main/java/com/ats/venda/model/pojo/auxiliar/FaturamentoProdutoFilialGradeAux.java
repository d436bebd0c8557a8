package com.ats.venda.model.pojo.auxiliar;

import java.util.Map;

public class FaturamentoProdutoFilialGradeAux {






	//@@GEN
	private Long id;
	private String descricao;
	private Map<String,Double> valorEstoqueFilial;
	private Double valorUnitario;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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
