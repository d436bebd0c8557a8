/*
 * Each regime carries a codigoAbrasf from 1 to 6, equal to its ordinal plus one.
 */
package com.ats.basico.model.pojo.enumeration;

public enum RegimeEspecialTributario {
	MICROEMPRESA_MUNICIPAL(1),
	ESTIMATIVA(2),
	SOCIEDADE_PROFISSIONAL(3),
	COOPERATIVA(4),
	MEI_SIMPLES_NACIONAL(5),
	ME_EPP_SIMPLES_N(6);
	
	final int codigoAbrasf;
	
	private RegimeEspecialTributario(int codigoAbrasf) {
		this.codigoAbrasf = codigoAbrasf;
	}
	
	public int getCodigoAbrasf() { return this.codigoAbrasf; }
}
