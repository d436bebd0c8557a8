/*
 * Serializable holder for an OrdemServico, a FichaVistoria and a boxed flag, with plain accessors
 * and no logic tying the three together.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.OrdemServico;

import java.io.Serializable;

public class ImpressaoFichaVistoria implements Serializable {

	private static final long serialVersionUID = -3032566600697503248L;

	private OrdemServico os;
	private FichaVistoria ficha;
	/**
	 * Boxed Boolean, so it stays null until set.
	 */
	private Boolean fichaVeiculo;

	public OrdemServico getOs() {
		return os;
	}

	public void setOs(OrdemServico os) {
		this.os = os;
	}

	public FichaVistoria getFicha() {
		return ficha;
	}

	public void setFicha(FichaVistoria ficha) {
		this.ficha = ficha;
	}

	public Boolean getFichaVeiculo() {
		return fichaVeiculo;
	}

	public void setFichaVeiculo(Boolean fichaVeiculo) {
		this.fichaVeiculo = fichaVeiculo;
	}

}
