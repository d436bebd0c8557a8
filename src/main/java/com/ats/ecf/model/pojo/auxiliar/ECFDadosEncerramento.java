/*
 * Carries what is needed to close a sale receipt: the closing record plus a discount and a
 * surcharge amount. Its setters return the object itself so the values can be set in one chain.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.ecf.model.pojo.EncerramentoCupomFiscal;

import java.io.Serializable;

public class ECFDadosEncerramento implements Serializable {
	
	private static final long serialVersionUID = 1312500161291314372L;
	
	private EncerramentoCupomFiscal encerramentoCupomFiscal;
	private double desconto;
	private double acrescimo;

	public EncerramentoCupomFiscal getEncerramentoCupomFiscal() {
		return encerramentoCupomFiscal;
	}

	/**
	 * Returning this lets calls chain, as in new
	 * ECFDadosEncerramento().setDesconto(5.0).setAcrescimo(0.0). Because these setters are not
	 * void, java.beans.Introspector does not treat them as bean write methods.
	 */
	public ECFDadosEncerramento setEncerramentoCupomFiscal(EncerramentoCupomFiscal encerramentoCupomFiscal) {
		this.encerramentoCupomFiscal = encerramentoCupomFiscal;
		return this;
	}

	public double getDesconto() {
		return desconto;
	}

	public ECFDadosEncerramento setDesconto(double descontoEncerramento) {
		this.desconto = descontoEncerramento;
		return this;
	}

	public double getAcrescimo() {
		return acrescimo;
	}

	public ECFDadosEncerramento setAcrescimo(double acrescimoEncerramento) {
		this.acrescimo = acrescimoEncerramento;
		return this;
	}
	
}
