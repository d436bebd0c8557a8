/*
 * Pairs a DefeitoModeloMarca with a marked flag through plain accessors.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

public class DefeitoModeloMarcaAuxiliar {

	private DefeitoModeloMarca defeito;
	/**
	 * Boxed Boolean, so it starts as null with the no-argument constructor, and callers testing it
	 * must handle null.
	 */
	private Boolean marcado;

	public DefeitoModeloMarcaAuxiliar() {
	}

	public DefeitoModeloMarcaAuxiliar(DefeitoModeloMarca defeito, Boolean marcado) {
		this.setDefeito(defeito);
		this.setMarcado(marcado);
	}

	public DefeitoModeloMarca getDefeito() {
		return defeito;
	}

	public void setDefeito(DefeitoModeloMarca defeito) {
		this.defeito = defeito;
	}

	public Boolean getMarcado() {
		return marcado;
	}

	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}

}
