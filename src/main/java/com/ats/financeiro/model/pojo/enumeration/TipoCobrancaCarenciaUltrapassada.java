/*
 * Once a grace period is exceeded, charge for the whole period or only the excess.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoCobrancaCarenciaUltrapassada {

	TODO_PERIODO,
	EXCESSO;

}
