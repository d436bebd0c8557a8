/*
 * Plain holder for the date window and day counts also found in ParametroCaixa, without a branch
 * or the reversal account.
 */
package com.ats.caixa.dinamico;

import java.util.Date;

public class ParametroCaixaAux {

	private Date dataPermitidaInicio;
	
	private Date dataPermitidaFim;
	
	/**
	 * The counts are Integer, so an unset value stays null rather than zero.
	 */
	private Integer qtdDiasLancAnt;
	
	private Integer qtdDiasLancPos;

	public Date getDataPermitidaInicio() {
		return dataPermitidaInicio;
	}

	public void setDataPermitidaInicio(Date dataPermitidaInicio) {
		this.dataPermitidaInicio = dataPermitidaInicio;
	}

	public Date getDataPermitidaFim() {
		return dataPermitidaFim;
	}

	public void setDataPermitidaFim(Date dataPermitidaFim) {
		this.dataPermitidaFim = dataPermitidaFim;
	}

	public Integer getQtdDiasLancAnt() {
		return qtdDiasLancAnt;
	}

	public void setQtdDiasLancAnt(Integer qtdDiasLancAnt) {
		this.qtdDiasLancAnt = qtdDiasLancAnt;
	}

	public Integer getQtdDiasLancPos() {
		return qtdDiasLancPos;
	}

	public void setQtdDiasLancPos(Integer qtdDiasLancPos) {
		this.qtdDiasLancPos = qtdDiasLancPos;
	}

	
}
