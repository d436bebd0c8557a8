/*
 * Dialog bean that reads a character range within a cell's content from the request. Each bound
 * defaults to cover the whole content.
 */
package com.ats.basico.view.bean.importa.impl;

import com.ats.basico.view.bean.importa.VigenciaImportaPrecoDialogoBean;

public class VigenciaConfigImportaPrecoDialogoBeanImpl extends
		AbstractConfigImportaPrecoDialogoBeanImpl implements
		VigenciaImportaPrecoDialogoBean {

	private Integer inicioFaixa;
	private Integer finalFaixa;

	/**
	 * @return the inicioFaixa
	 */
	public Integer getInicioFaixa() {
		if (this.inicioFaixa == null) {
			// A missing or invalid inicioFaixa defaults to 0, the first character.
			this.inicioFaixa = this.getParametroNumerico("inicioFaixa", 0);
		}
		return inicioFaixa;
	}

	/**
	 * @param inicioFaixa
	 *            the inicioFaixa to set
	 */
	public void setInicioFaixa(Integer inicioFaixa) {
		this.inicioFaixa = inicioFaixa;
	}

	/**
	 * @return the finalFaixa
	 */
	public Integer getFinalFaixa() {
		if (this.finalFaixa == null) {
			// The default is the last index of the content: "ABCDE" gives 4. A null content gives
			// -1.
			this.finalFaixa = getParametroNumerico("finalFaixa",
					getTamanhoConteudoCelula() - 1);
		}
		return finalFaixa;
	}

	/**
	 * @param finalFaixa
	 *            the finalFaixa to set
	 */
	public void setFinalFaixa(Integer finalFaixa) {
		this.finalFaixa = finalFaixa;
	}

}
