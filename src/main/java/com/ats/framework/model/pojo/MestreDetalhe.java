/*
 * Pairs a master object with its detail list and a toggle that says whether the details are shown.
 * Views read getDetalhesExpandidos, which hides the details while collapsed.
 */
package com.ats.framework.model.pojo;

import java.util.Collections;
import java.util.List;

public class MestreDetalhe<Mestre, Detalhe> {

	private Mestre mestre;

	private List<Detalhe> detalhes;

	private boolean expandido;

	public Mestre getMestre() {
		return mestre;
	}

	public void setMestre(Mestre mestre) {
		this.mestre = mestre;
	}

	public List<Detalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<Detalhe> detalhes) {
		this.detalhes = detalhes;
	}

	public List<Detalhe> getDetalhesExpandidos() {
		// Returns the shared immutable empty list when collapsed, so callers must not add to the
		// result. When expanded it returns the stored list itself, which may be null.
		return expandido ? getDetalhes() : Collections.EMPTY_LIST;
	}

	public Boolean getExpandido() {
		return expandido;
	}

	/**
	 * Auto-unboxing throws NullPointerException if null is passed.
	 */
	public void setExpandido(Boolean expandido) {
		this.expandido = expandido;
	}

	public void comutaDetalhes() {
		expandido = !expandido;
	}

}
