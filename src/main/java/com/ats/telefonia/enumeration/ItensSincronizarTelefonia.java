/*
 * Declares ten plain constants, PRODUTO through UNIDADE, with no attached data.
 */
package com.ats.telefonia.enumeration;

public enum ItensSincronizarTelefonia {
	PRODUTO(), SERVICO(), PLANO(), PROMOCAO(), OPERACAOTELEFONIA(), TIPOPRECO(), TIPOTABELA(), FABRICANTE(), GRUPO(), UNIDADE();
}
