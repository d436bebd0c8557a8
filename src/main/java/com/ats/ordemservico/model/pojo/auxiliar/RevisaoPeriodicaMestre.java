package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.ordemservico.model.pojo.Veiculo;
import java.util.Date;

import com.ats.jnfe.pojo.auxiliar.Retorno;

import java.io.Serializable;

/**
 * Serializable master row for periodic reviews that ties a person and a vehicle to the date of
 * their last service order and a return year-month. It only stores references and does no
 * calculation.
 */
public class RevisaoPeriodicaMestre implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An AnoMes value kept apart from ultimaOS; nothing here derives one from the other.
	 */
	private AnoMes retorno;

	public AnoMes getRetorno() {
		return retorno;
	}

	public void setRetorno(AnoMes retorno) {
		this.retorno = retorno;
	}

	/**
	 * Holds the caller's mutable Date instance itself, so changes made to that Date later show up
	 * here.
	 */
	private Date ultimaOS;
	private Pessoa pessoa;
	private Veiculo veiculo;

	public Date getUltimaOS() {
		return ultimaOS;
	}

	public void setUltimaOS(Date ultimaOS) {
		this.ultimaOS = ultimaOS;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}
}
