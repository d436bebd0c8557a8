/*
 * Holds the revenue of one item or coupon with its PIS and COFINS codes and rates, as a plain
 * Serializable bean with no logic. Each tax has its own CST and rate, so PIS and COFINS can differ
 * for the same revenue.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Revenue of one item or coupon with its PIS and COFINS data, read by the EFD-Contribuições
 * summary of revenues without contribution (M400/M800).
 */
public class ReceitasIsentasEFDContribuicaoAux implements Serializable {

	private static final long serialVersionUID = 527318044467675716L;

	private BigDecimal valorTotal;
	/**
	 * CSTs, the revenue nature code and the fiscal classification are strings, so a code such as
	 * 06 keeps its leading zero.
	 */
	private String cstPis;
	/**
	 * Rates are BigDecimal like valorTotal, so comparing and summing them stays exact in decimal.
	 */
	private BigDecimal aliquotaPis;
	private String cstCofins;
	private BigDecimal aliquotaCofins;
	private String codigoNaturezaReceita;
	private String classificacaoFiscal;

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public String getCodigoNaturezaReceita() {
		return codigoNaturezaReceita;
	}

	public void setCodigoNaturezaReceita(String codigoNaturezaReceita) {
		this.codigoNaturezaReceita = codigoNaturezaReceita;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
}
