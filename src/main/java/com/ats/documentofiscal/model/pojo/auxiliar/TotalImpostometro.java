/*
 * Carries tax totals: an overall value and percentage, a municipal value and percentage, a state
 * value and percentage, a fonteIbpt flag and a String chave. The fields are public and also have
 * getters and setters, so code may change them either way. The no-arg constructor sets every
 * amount to BigDecimalUtil.ZERO, fonteIbpt to true and chave to an empty string.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Pojo auxiliar usada para a integração no cálculo da lei transparência.
 */
public class TotalImpostometro implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible. Change it only when old
	 * serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 7420980577428727093L;
	
	/**
	 * Because the fields are public, direct writes skip the setters. The getters still read the
	 * same fields, so both routes see one state.
	 */
	public BigDecimal valor;
	public BigDecimal percentual;
	
	public BigDecimal vlrImpMunicipal;
	public BigDecimal percentImpMunicipal;
	
	public BigDecimal vlrImpEstadual;
	public BigDecimal percentImpEstadual;
	
	public boolean fonteIbpt;
	
	public String chave;
	
	
	/**
	 * Delegates to the full constructor so the defaults live in one place. BigDecimal is
	 * immutable, so it does no harm for six fields to share the one ZERO reference.
	 */
	public TotalImpostometro(){
		this(BigDecimalUtil.ZERO, BigDecimalUtil.ZERO, 
			BigDecimalUtil.ZERO, BigDecimalUtil.ZERO, 
			BigDecimalUtil.ZERO, BigDecimalUtil.ZERO, 
			true, "");
	}
	
	/**
	 * Arguments come as value then percentage, first for the total, then municipal, then state.
	 * All six are BigDecimal, so swapping the municipal and state pairs still compiles and
	 * silently misplaces the figures.
	 */
	public TotalImpostometro(BigDecimal valor, BigDecimal percentual,
			BigDecimal valorImpostoMunicipal, BigDecimal percentualImpostoMunicipal, 
			BigDecimal valorImpostoEstadual, BigDecimal pecentualImpostoEstadual, boolean ibpt, String chave) {
		this.valor = valor;
		this.percentual = percentual;
		this.vlrImpMunicipal = valorImpostoMunicipal;
		this.percentImpMunicipal = percentualImpostoMunicipal;
		this.vlrImpEstadual = valorImpostoEstadual;
		this.percentImpEstadual = pecentualImpostoEstadual;
		this.fonteIbpt = ibpt;
		this.chave = chave; 
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public boolean isFonteIbpt() {
		return fonteIbpt;
	}

	public void setFonteIbpt(boolean fonteIbpt) {
		this.fonteIbpt = fonteIbpt;
	}

	public BigDecimal getVlrImpEstadual() {
		return vlrImpEstadual;
	}

	public void setVlrImpEstadual(BigDecimal valorImpostoEstadual) {
		this.vlrImpEstadual = valorImpostoEstadual;
	}

	public BigDecimal getPercentImpEstadual() {
		return percentImpEstadual;
	}

	public void setPercentImpEstadual(BigDecimal percentualImpostoEstadual) {
		this.percentImpEstadual = percentualImpostoEstadual;
	}

	public BigDecimal getVlrImpMunicipal() {
		return vlrImpMunicipal;
	}

	public void setVlrImpMunicipal(BigDecimal valorImpostoMunicipal) {
		this.vlrImpMunicipal = valorImpostoMunicipal;
	}

	public BigDecimal getPercentImpMunicipal() {
		return percentImpMunicipal;
	}

	public void setPercentImpMunicipal(BigDecimal percentualImpostoMunicipal) {
		this.percentImpMunicipal = percentualImpostoMunicipal;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
}
