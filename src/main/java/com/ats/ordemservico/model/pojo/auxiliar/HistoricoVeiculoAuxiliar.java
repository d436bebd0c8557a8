/*
 * Extends OrdemServico with one extra String, so a row can carry that number alongside all the
 * inherited data.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.OrdemServico;

public class HistoricoVeiculoAuxiliar extends OrdemServico {

	private static final long serialVersionUID = 3391342101414314275L;

	private String numeroNfEcf;

	public String getNumeroNfEcf() {
		return numeroNfEcf;
	}

	public void setNumeroNfEcf(String numeroNfEcf) {
		this.numeroNfEcf = numeroNfEcf;
	}
}
