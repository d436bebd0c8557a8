/*
 * Carries the figures of an installment readjustment: original, discounted and net amounts, the
 * discount as both a value and a percentage, a surcharge, and the readjusted installment value. It
 * also holds a TipoAjuste kind (INTERVALO or NUMERO_PARCELAS), an int start and end pair, and a
 * free-text list of installment numbers. No code here computes, derives or cross-checks any of
 * these values, so keeping them consistent is up to callers.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.TipoAjuste;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ReajusteParcela extends PersistentImpl {

	private static final long serialVersionUID = 6261039447867159187L;

	/**
	 * Amounts are boxed Doubles, so they stay null until set. An unset amount can therefore be
	 * told apart from zero, unlike the int fields below.
	 */
	private Double valorOriginal;
	private Double valorOriginalComDesconto;
	private Double valorOriginalLiquido;
	private Double descontoValor;
	private Double descontoPercentual;
	private Double acrescimo;
	private Double valorParcelaReajustado;
	private TipoAjuste tipoAjuste;
	/**
	 * Primitive ints default to 0 when never set, so an unset range reads as 0 to 0.
	 */
	private int parcelasInicio;
	private int parcelasFinal;
	/**
	 * Kept as plain text with no parsing here; its format is whatever callers store.
	 */
	private String numerosParcelas;
	
	public Double getValorOriginal() {
		return valorOriginal;
	}
	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}
	public Double getValorOriginalComDesconto() {
		return valorOriginalComDesconto;
	}
	public void setValorOriginalComDesconto(Double valorOriginalComDesconto) {
		this.valorOriginalComDesconto = valorOriginalComDesconto;
	}
	public Double getValorOriginalLiquido() {
		return valorOriginalLiquido;
	}
	public void setValorOriginalLiquido(Double valorOriginalLiquido) {
		this.valorOriginalLiquido = valorOriginalLiquido;
	}
	public Double getDescontoValor() {
		return descontoValor;
	}
	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}
	public Double getDescontoPercentual() {
		return descontoPercentual;
	}
	public void setDescontoPercentual(Double descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}
	public Double getAcrescimo() {
		return acrescimo;
	}
	public void setAcrescimo(Double acrescimo) {
		this.acrescimo = acrescimo;
	}
	public Double getValorParcelaReajustado() {
		return valorParcelaReajustado;
	}
	public void setValorParcelaReajustado(Double valorParcelaReajustado) {
		this.valorParcelaReajustado = valorParcelaReajustado;
	}
	public TipoAjuste getTipoAjuste() {
		return tipoAjuste;
	}
	public void setTipoAjuste(TipoAjuste tipoAjuste) {
		this.tipoAjuste = tipoAjuste;
	}
	public int getParcelasInicio() {
		return parcelasInicio;
	}
	public void setParcelasInicio(int parcelasInicio) {
		this.parcelasInicio = parcelasInicio;
	}
	public int getParcelasFinal() {
		return parcelasFinal;
	}
	public void setParcelasFinal(int parcelasFinal) {
		this.parcelasFinal = parcelasFinal;
	}
	public String getNumerosParcelas() {
		return numerosParcelas;
	}
	public void setNumerosParcelas(String numerosParcelas) {
		this.numerosParcelas = numerosParcelas;
	}

	
	
}
