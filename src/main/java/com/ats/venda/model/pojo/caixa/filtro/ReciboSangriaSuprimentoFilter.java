package com.ats.venda.model.pojo.caixa.filtro;

import java.io.Serializable;

/**
 * Carries an opening id and a sangria or suprimento id as separate Longs, both null until set.
 * Nothing here ties one to the other.
 */
public class ReciboSangriaSuprimentoFilter implements Serializable {
	private static final long serialVersionUID = -4742789600380641333L;

	private Long aberturaId;

	private Long sangriaSuprimentoId;

	public ReciboSangriaSuprimentoFilter() {

	}

	/**
	 * @return the aberturaId
	 */
	public Long getAberturaId() {
		return aberturaId;
	}

	/**
	 * @param aberturaId the aberturaId to set
	 */
	public void setAberturaId(Long aberturaId) {
		this.aberturaId = aberturaId;
	}

	/**
	 * @return the sangriaSuprimentoId
	 */
	public Long getSangriaSuprimentoId() {
		return sangriaSuprimentoId;
	}

	/**
	 * @param sangriaSuprimentoId the sangriaSuprimentoId to set
	 */
	public void setSangriaSuprimentoId(Long sangriaSuprimentoId) {
		this.sangriaSuprimentoId = sangriaSuprimentoId;
	}
}
