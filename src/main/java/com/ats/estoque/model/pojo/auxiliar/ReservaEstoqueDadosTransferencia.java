/*
 * Bean of a Long codigoTransferencia, a date, a StatusTransferencia value and origem and destino
 * filial code/name pairs, all read and written directly with no checks. Unlike its sibling holders
 * it has no separate id field, so codigoTransferencia is the only identifier it carries.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;

import java.util.Date;

public class ReservaEstoqueDadosTransferencia {

	/**
	 * Long here, while the other holders in this package use Integer for their codigo fields, so
	 * code moving values between them must convert.
	 */
	private Long codigoTransferencia;
	private Date dataTransferencia;
	/**
	 * Starts as null until set, so a switch on it must handle null first or it throws
	 * NullPointerException.
	 */
	private StatusTransferencia statusTransferencia;
	private String codigoFilialOrigem;
	private String nomeFilialOrigem;
	private String codigoFilialDestino;
	private String nomeFilialDestino;

	public Long getCodigoTransferencia() {
		return codigoTransferencia;
	}

	public void setCodigoTransferencia(Long codigoTransferencia) {
		this.codigoTransferencia = codigoTransferencia;
	}

	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	public String getCodigoFilialOrigem() {
		return codigoFilialOrigem;
	}

	public void setCodigoFilialOrigem(String codigoFilialOrigem) {
		this.codigoFilialOrigem = codigoFilialOrigem;
	}

	public String getNomeFilialOrigem() {
		return nomeFilialOrigem;
	}

	public void setNomeFilialOrigem(String nomeFilialOrigem) {
		this.nomeFilialOrigem = nomeFilialOrigem;
	}

	public String getCodigoFilialDestino() {
		return codigoFilialDestino;
	}

	public void setCodigoFilialDestino(String codigoFilialDestino) {
		this.codigoFilialDestino = codigoFilialDestino;
	}

	public String getNomeFilialDestino() {
		return nomeFilialDestino;
	}

	public void setNomeFilialDestino(String nomeFilialDestino) {
		this.nomeFilialDestino = nomeFilialDestino;
	}

}
