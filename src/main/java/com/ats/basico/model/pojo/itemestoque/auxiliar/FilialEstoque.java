/*
 * Pairs a Filial with a BigDecimal stock amount. GradeListagem holds lists of it, and
 * FilialEstoqueAuxiliar extends it with more stock figures.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;
import java.math.BigDecimal;

public class FilialEstoque implements Serializable {

	private static final long	serialVersionUID	= -2018673431024712924L;

	/**
	 * Both fields start null and change only through the setters.
	 */
	private Filial				filial;
	private BigDecimal			estoque;					// Quantidade de determinado item no estoque de
	// determinada filial

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(final Filial filial) {
		this.filial = filial;
	}

	public BigDecimal getEstoque() {
		return estoque;
	}

	public void setEstoque(final BigDecimal estoque) {
		this.estoque = estoque;
	}
}
