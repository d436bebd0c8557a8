/*
 * Serializable mutable holder for one item's PIS/COFINS figures on a consumer note. Tax codes and
 * descriptive values are kept as strings and amounts as BigDecimal. Every setter stores its
 * argument as given, with no rounding, scaling or null check.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConsolidacaoNotaConsumidorPisCofins implements Serializable {
	private static final long serialVersionUID = -8998756076437055263L;

	/**
	 * Tax situation code kept as text, not parsed or validated here.
	 */
	private String cst;
	private String codigoItem;
	private BigDecimal valorTotalItem;
	private BigDecimal valorBaseCalculo;
	private BigDecimal aliquota;
	/**
	 * Tax amount; nothing in this class checks it against base times rate, so callers must keep
	 * the three values consistent.
	 */
	private BigDecimal valor;
	private String classificacaoFiscal;
	private String naturezaReceita;

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(BigDecimal valorTotalItem) {
		this.valorTotalItem = valorTotalItem;
	}

	public BigDecimal getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(BigDecimal valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
	}

	public BigDecimal getAliquota() {
		return aliquota;
	}

	/**
	 * Stored with whatever scale the caller passes; this class does not normalize rates.
	 */
	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}

}
