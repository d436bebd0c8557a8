/*
 * Accumulates amounts for one cfop code. Each amount changes only through its add method, which
 * converts both the current total and the argument with BigDecimalUtil.currency and stores their
 * sum. No setters exist for the amounts, so repeated adds are the only way to build them up.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class RelatorioLivroFiscalTotal implements Serializable {

	private static final long serialVersionUID = -641407675619349401L;
	
	private String cfop;
	/**
	 * Every amount starts null, so its getter returns null until the first add, and that first add
	 * passes null to BigDecimalUtil.currency as the current total.
	 */
	private BigDecimal valorContabil;
	private BigDecimal baseCalculo;
	private BigDecimal imposto;
	private BigDecimal isentas;
	private BigDecimal outras;
	
	public String getCfop() {
		return cfop;
	}
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	public BigDecimal getValorContabil() {
		return valorContabil;
	}
	/**
	 * Accepts any Number. For example, adding an Integer 10 and then a Double 5.5 leaves the sum
	 * of their two currency conversions, which is 15.5 if those conversions keep the values
	 * unchanged.
	 */
	public void addValorContabil(Number valorContabil) {
		this.valorContabil = BigDecimalUtil.currency(this.valorContabil).add(BigDecimalUtil.currency(valorContabil));
	}
	public BigDecimal getBaseCalculo() {
		return baseCalculo;
	}
	public void addBaseCalculo(Number baseCalculo) {
		this.baseCalculo = BigDecimalUtil.currency(this.baseCalculo).add(BigDecimalUtil.currency(baseCalculo));
	}
	public BigDecimal getImposto() {
		return imposto;
	}
	public void addImposto(Number imposto) {
		this.imposto = BigDecimalUtil.currency(this.imposto).add(BigDecimalUtil.currency(imposto));
	}
	public BigDecimal getIsentas() {
		return isentas;
	}
	public void addIsentas(Number isentas) {
		this.isentas = BigDecimalUtil.currency(this.isentas).add(BigDecimalUtil.currency(isentas));
	}
	public BigDecimal getOutras() {
		return outras;
	}
	/**
	 * Like the other add methods, this replaces the stored BigDecimal with a new sum rather than
	 * mutating it, so a value obtained earlier from getOutras keeps its old amount.
	 */
	public void addOutras(Number outras) {
		this.outras = BigDecimalUtil.currency(this.outras).add(BigDecimalUtil.currency(outras));
	}

}
