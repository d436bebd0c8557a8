/*
 * Four card operator constants, kept separate from AdministradoraCartao and its operator-type
 * lookup.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum OperadoraBandeiraCartao {

	REDE, CIELO, GETNET, ELAVON

}
