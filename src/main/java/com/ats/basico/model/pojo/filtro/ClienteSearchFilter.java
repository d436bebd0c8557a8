/*
 * Adds an advanced mode to the person search filter: a usandoAvancado flag and an
 * EtiquetaClienteFilter with the advanced criteria. getAvancado creates that object on first read,
 * and again after setAvancado(null), so it never returns null.
 */
package com.ats.basico.model.pojo.filtro;

public class ClienteSearchFilter extends PessoaSearchFilter {

	private static final long serialVersionUID = -3095783796827836253L;

	private boolean usandoAvancado;
	private EtiquetaClienteFilter avancado;

	public boolean isUsandoAvancado() {
		return usandoAvancado;
	}

	public void setUsandoAvancado(boolean usandoAvancado) {
		this.usandoAvancado = usandoAvancado;
	}

	public EtiquetaClienteFilter getAvancado() {
		if (this.avancado == null) {
			this.avancado = new EtiquetaClienteFilter();
		}
		return avancado;
	}

	public void setAvancado(EtiquetaClienteFilter avancado) {
		this.avancado = avancado;
	}

}
