/*
 * Mutable, serializable holder for the label type and label. The setters exist only on this class,
 * so code that sees only the EtiquetaFilter interface can read the values but not change them.
 */
package com.ats.relatorio.model.pojo.filtro;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;

import java.io.Serializable;

public class EtiquetaFilterImpl implements EtiquetaFilter, Serializable {

	private static final long serialVersionUID = -1366165702015824403L;

	private String tipoEtiqueta;
	/**
	 * Serialized with the filter, so a non-null label must itself be Serializable.
	 */
	private Etiqueta etiqueta;

	@Override
	public String getTipoEtiqueta() {
		return tipoEtiqueta;
	}

	@Override
	public Etiqueta getEtiqueta() {
		return etiqueta;
	}

	public void setTipoEtiqueta(String tipoEtiqueta) {
		this.tipoEtiqueta = tipoEtiqueta;
	}

	public void setEtiqueta(Etiqueta etiqueta) {
		this.etiqueta = etiqueta;
	}

}
