/*
 * Dialog bean that reads, from request parameters, which item reference field a code column maps
 * to and which separator it uses. Each value is cached after its first read.
 */
package com.ats.basico.view.bean.importa.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;

public class ColunaCodigoConfigImportaPrecoDialogoBeanImpl extends
		AbstractConfigImportaPrecoDialogoBeanImpl {

	private TipoReferenciaItemEstoque campoCorrespondente;
	private String separador;

	/**
	 * @return the campoCorrespondente
	 */
	public TipoReferenciaItemEstoque getCampoCorrespondente() {
		// Enum.valueOf needs the exact constant name, so a missing, blank or unmatched value falls
		// back to CODIGO.
		if (this.campoCorrespondente == null) {
			this.campoCorrespondente = getParametroEnum(
					"campoCorrespondente",
					TipoReferenciaItemEstoque.class,
					TipoReferenciaItemEstoque.CODIGO);
		}
		return campoCorrespondente;
	}

	/**
	 * @param campoCorrespondente
	 *            the campoCorrespondente to set
	 */
	public void setCampoCorrespondente(
			TipoReferenciaItemEstoque campoCorrespondente) {
		this.campoCorrespondente = campoCorrespondente;
	}

	/**
	 * @return the separador
	 */
	public String getSeparador() {
		if (this.separador == null) {
			// Stays null when the request has no separador parameter, and is then read again on
			// the next call.
			this.separador = getParametro("separador");
		}
		return separador;
	}

	/**
	 * @param separador
	 *            the separador to set
	 */
	public void setSeparador(String separador) {
		this.separador = separador;
	}

}
