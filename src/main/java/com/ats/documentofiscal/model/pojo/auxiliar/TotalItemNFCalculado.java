/*
 * Pairs an ItemNota with two BigDecimal values, percentualRateio and totalComImpostos. A caller
 * computes and sets both, and nothing here derives them from the item.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;

import java.math.BigDecimal;

/**
 * Item da nota com seu percentual de rateio e seu total com impostos.
 */
public class TotalItemNFCalculado {
	/**
	 * Held by reference, so later changes to the ItemNota show here. All three fields are null
	 * until set.
	 */
	private ItemNota item;
	private BigDecimal percentualRateio;
	private BigDecimal totalComImpostos;
	
	public ItemNota getItem() {
		return item;
	}
	public void setItem(ItemNota item) {
		this.item = item;
	}
	public BigDecimal getPercentualRateio() {
		return percentualRateio;
	}
	public void setPercentualRateio(BigDecimal percentualRateio) {
		this.percentualRateio = percentualRateio;
	}
	public BigDecimal getTotalComImpostos() {
		return totalComImpostos;
	}
	public void setTotalComImpostos(BigDecimal totalComImpostos) {
		this.totalComImpostos = totalComImpostos;
	}
}
