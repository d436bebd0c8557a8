/*
 * Progress snapshot for a synchronization identified by a long code: an in-progress flag plus
 * total and completed counts, all set by callers.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;

public class StatusSincronizacaoECF implements Serializable {

	private static final long serialVersionUID = 6385689071318387911L;

	private long codigoSincronizacao;

	private boolean emProgresso;

	private int total;

	/**
	 * Nothing keeps this within 0..total. A ratio such as 3 of 12 giving 25% needs a guard for a
	 * total of 0.
	 */
	private int completado;

	public long getCodigoSincronizacao() {
		return codigoSincronizacao;
	}

	public void setCodigoSincronizacao(long codigoSincronizacao) {
		this.codigoSincronizacao = codigoSincronizacao;
	}

	public boolean isEmProgresso() {
		return emProgresso;
	}


	public void setEmProgresso(boolean emProgresso) {
		this.emProgresso = emProgresso;
	}


	public int getTotal() {
		return total;
	}


	public void setTotal(int total) {
		this.total = total;
	}


	public int getCompletado() {
		return completado;
	}


	public void setCompletado(int completado) {
		this.completado = completado;
	}

}
