/*
 * Carries a branch id, a date and a daily Double total as a plain holder with no logic.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import java.util.Date;

public class ApuracaoValorDevolucaoCompraAux {

	private Long idFilial;
	private Date dataDevolucao;
	/**
	 * Boxed Double, so it stays null until set.
	 */
	private Double totalDiario;

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	public Date getDataDevolucao() {
		return dataDevolucao;
	}

	public void setDataDevolucao(Date dataDevolucao) {
		this.dataDevolucao = dataDevolucao;
	}

	public Double getTotalDiario() {
		return totalDiario;
	}

	public void setTotalDiario(Double totalDiario) {
		this.totalDiario = totalDiario;
	}

}
