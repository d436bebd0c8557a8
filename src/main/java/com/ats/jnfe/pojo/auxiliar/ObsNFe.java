package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;

/**
 * Observação da NF-e (obsCont ou obsFisco): campo e texto.
 * tpObsNFe é o valor de {@link br.com.jnfe.base.TpObsNFe}.
 */
public class ObsNFe implements Serializable {

	private static final long serialVersionUID = 1L;

	private char tpObsNFe;
	private String xCampo;
	private String xTexto;

	public ObsNFe() {
	}

	public ObsNFe(final char tpObsNFe, final String xCampo, final String xTexto) {
		this.tpObsNFe = tpObsNFe;
		this.xCampo = xCampo;
		this.xTexto = xTexto;
	}

	public char getTpObsNFe() {
		return tpObsNFe;
	}

	public String getXCampo() {
		return xCampo;
	}

	public String getXTexto() {
		return xTexto;
	}
}
