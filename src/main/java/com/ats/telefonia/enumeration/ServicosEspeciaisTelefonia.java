/*
 * Pairs each of eight constants with a fixed numeric code held as a String, which
 * getCodigoOficialServico returns unchanged.
 */
package com.ats.telefonia.enumeration;

public enum ServicosEspeciaisTelefonia {

	MIGRACAO_TECNOLOGIA("14758"), MIGRACAO_PRE_POS("14768"), UPGRADE_PLANO("14745"), DOWNGRADE_PLANO("15483"),
	TROCA_SIMCARD("14778"), HABILITACAO_FIXO("14788"), INCLUSAO_DEPENDENTE("15168"), PORTABILIDADE("15208");

	/**
	 * Set only by the private constructor, so each constant keeps its code for the life of the
	 * program.
	 */
	private String codigoOficialServico;

	private ServicosEspeciaisTelefonia(String codigoOficialServico) {
		this.codigoOficialServico = codigoOficialServico;
	}

	public String getCodigoOficialServico() {
		return codigoOficialServico;
	}

}
