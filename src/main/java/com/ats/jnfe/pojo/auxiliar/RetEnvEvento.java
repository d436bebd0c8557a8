/*
 * Event submission reply holding the AbstractRet status and the set of per-event results, each a
 * RetEvento carrying a version and its details.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.util.Set;

/**
 * Retorno do Envio do Evento
 */
public class RetEnvEvento extends AbstractRet {

	private static final long serialVersionUID = -6830330484557239317L;

	private Set<RetEvento> retEventos;

	public Set<RetEvento> getRetEventos() {
		return retEventos;
	}

	public void setRetEventos(Set<RetEvento> retEventos) {
		this.retEventos = retEventos;
	}

}
