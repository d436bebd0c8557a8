/*
 * Pairs a UnidadeItem with a quantity and a unit price expressed in that unit. It is built either
 * with the unit alone or with all three values.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import java.math.BigDecimal;

/**
 * Quantidade e preço unitário convertidos para uma unidade do item.
 */
public class QuantidadeConvertidaUnidade {

	private UnidadeItem unidade;
	private BigDecimal quantidade;
	private BigDecimal valorUnit;

	public UnidadeItem getUnidade() {
		return unidade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public BigDecimal getValorUnit() {
		return valorUnit;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public void setValorUnit(BigDecimal valorUnit) {
		this.valorUnit = valorUnit;
	}

	/**
	 * Leaves quantidade and valorUnit null until their setters are called. Declaring constructors
	 * removes the implicit no-argument one, so code that needs a no-argument constructor cannot
	 * instantiate this class.
	 */
	public QuantidadeConvertidaUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	public QuantidadeConvertidaUnidade(UnidadeItem unidade, BigDecimal quantidade, BigDecimal valorUnit) {
		this.unidade = unidade;
		this.quantidade = quantidade;
		this.valorUnit = valorUnit;
	}
}
