/*
 * Counts refused, released and pending entries for one Modelo; the add methods only accumulate
 * into the counters, and the total is computed from the three on each call.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.Modelo;

import java.io.Serializable;

public class AtendimentoModeloAuxiliar implements Serializable {

	private static final long serialVersionUID = -1309331110674874694L;

	private Modelo modelo;
	private int totalRecusadas;
	private int totalLiberadas;
	private int totalPendentes;

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public int getTotalRecusadas() {
		return totalRecusadas;
	}

	/**
	 * Adds to the running count; negative quantities lower it, and int overflow wraps.
	 */
	public void addTotalRecusadas(int quantidade) {
		this.totalRecusadas += quantidade;
	}

	public int getTotalLiberadas() {
		return totalLiberadas;
	}

	public void addTotalLiberadas(int quantidade) {
		this.totalLiberadas += quantidade;
	}

	public int getTotalPendentes() {
		return totalPendentes;
	}

	public void addTotalPendentes(int quantidade) {
		this.totalPendentes += quantidade;
	}

	/**
	 * Computed on each call; for example, 4 released, 0 pending and 1 refused give 5.
	 */
	public int getTotal() {
		return (totalLiberadas + totalPendentes + totalRecusadas);
	}
}
