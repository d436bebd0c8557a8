/*
 * Serializable summary row keyed by an arbitrary object. It carries a description, a stock value
 * and quantity, and a map from Integer to String of searched branches.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class MestrePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = -6371782038750655291L;
	/**
	 * Typed as Object, so serialization succeeds only if the value placed here is itself
	 * serializable.
	 */
	private Object chave;
	private String descricao;
	private BigDecimal valorEstoque;
	/**
	 * The same rule applies to the map: the runtime map and its contents must be serializable.
	 */
	private Map<Integer, String> filiaisPesquisa;
	private BigDecimal quantidadeEstoque;

	public Object getChave() {
		return chave;
	}

	public void setChave(Object chave) {
		this.chave = chave;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getValorEstoque() {
		return valorEstoque;
	}

	public void setValorEstoque(BigDecimal valorEstoque) {
		this.valorEstoque = valorEstoque;
	}

	public Map<Integer, String> getFiliaisPesquisa() {
		return filiaisPesquisa;
	}

	public void setFiliaisPesquisa(Map<Integer, String> filiaisPesquisa) {
		this.filiaisPesquisa = filiaisPesquisa;
	}

	public BigDecimal getQuantidadeEstoque() {
		return quantidadeEstoque;
	}

	public void setQuantidadeEstoque(BigDecimal quantidadeEstoque) {
		this.quantidadeEstoque = quantidadeEstoque;
	}

}
