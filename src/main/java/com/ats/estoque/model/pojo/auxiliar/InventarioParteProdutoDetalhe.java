package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of the parts-of-product inventory view, holding the counted quantity.
 */
public class InventarioParteProdutoDetalhe implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal quantidade;

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
}
