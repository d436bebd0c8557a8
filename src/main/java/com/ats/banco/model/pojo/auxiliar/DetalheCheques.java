/*
 * Serializable row holding one movement of a cheque: its date, the movement type as text, a
 * returned flag, history, return reason and status.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;

import java.util.Date;

import java.io.Serializable;

public class DetalheCheques implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date data;
	/**
	 * Free text rather than an enum, so any label fits and none is checked.
	 */
	private String tipoMovimento;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(String tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * Boolean wrapper: null, true and false are three distinct states.
	 */
	private Boolean devolvido;
	private String historico;
	/**
	 * Same enum types that Cheque persists, so values can be copied across directly.
	 */
	private MotivoDevolucao motivoDevolucao;
	private SituacaoCheque situacaoCheque;

	public Boolean getDevolvido() {
		return devolvido;
	}

	public void setDevolvido(Boolean devolvido) {
		this.devolvido = devolvido;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public MotivoDevolucao getMotivoDevolucao() {
		return motivoDevolucao;
	}

	public void setMotivoDevolucao(MotivoDevolucao motivoDevolucao) {
		this.motivoDevolucao = motivoDevolucao;
	}

	public SituacaoCheque getSituacaoCheque() {
		return situacaoCheque;
	}

	public void setSituacaoCheque(SituacaoCheque situacaoCheque) {
		this.situacaoCheque = situacaoCheque;
	}
}
