/*
 * Serializable row that holds a group and a subgroup as string key–value pairs, plus one quantity
 * and two amounts, each set and read without any computation.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;

public class RelatorioFaturamentoGrupo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 5299327376265855588L;
	
	private ChaveValor<String, String> grupo;
	private ChaveValor<String, String> subGrupo;
	/**
	 * The numeric fields are boxed and start null, so code that sums several rows must handle one
	 * whose values were never set.
	 */
	private Double quantidade;
	private Double totalItem;
	private Double totalComFrete;
	
	public ChaveValor<String, String> getGrupo() {
		return grupo;
	}
	public void setGrupo(ChaveValor<String, String> grupo) {
		this.grupo = grupo;
	}
	public ChaveValor<String, String> getSubGrupo() {
		return subGrupo;
	}
	public void setSubGrupo(ChaveValor<String, String> subGrupo) {
		this.subGrupo = subGrupo;
	}
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	public Double getTotalItem() {
		return totalItem;
	}
	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}
	public Double getTotalComFrete() {
		return totalComFrete;
	}
	public void setTotalComFrete(Double totalComFrete) {
		this.totalComFrete = totalComFrete;
	}
	
}
