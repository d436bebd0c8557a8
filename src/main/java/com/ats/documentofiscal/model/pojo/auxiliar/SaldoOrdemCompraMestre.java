/*
 * Extends ItemOrdemCompra with two double fields, quantidadeEntregue and saldoQuantidade, that
 * callers fill in. It also adds getSubTotal, built from the inherited quantity and price.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

public class SaldoOrdemCompraMestre extends ItemOrdemCompra {

	private static final long serialVersionUID = -102416928563727809L;
	
	private double quantidadeEntregue;
	private double saldoQuantidade;
	
	public double getQuantidadeEntregue() {
		return quantidadeEntregue;
	}

	public void setQuantidadeEntregue(double quantidadeEntregue) {
		this.quantidadeEntregue = quantidadeEntregue;
	}
	
	public double getSaldoQuantidade() {
		return saldoQuantidade;
	}
	
	public void setSaldoQuantidade(double saldoQuantidade) {
		this.saldoQuantidade = saldoQuantidade;
	}
	
	/**
	 * Both factors go through BigDecimalUtil.currency before multiplying, but the product does
	 * not. Its scale is therefore the sum of the two scales currency returns.
	 */
	public BigDecimal getSubTotal() {
		return BigDecimalUtil.currency(getQuantidade()).multiply(BigDecimalUtil.currency(getPreco()));
	}
		
}
