/*
 * Serializable pair of a count and a total amount for a group of accounts, with no derived values.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Quantidade e valor total de um grupo de contas.
 */
public class DadoConta implements Serializable {

	private static final long serialVersionUID = 2092631705679074316L;

	/**
	 * The fields are boxed types, so null means not filled rather than zero, and callers must
	 * check before unboxing.
	 */
	private Integer quantidade;
	private BigDecimal valorTotal;

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}
}
