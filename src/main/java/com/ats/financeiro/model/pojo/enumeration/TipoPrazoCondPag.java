/*
 * Payment term kind: cash, deferred, or leasing.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoPrazoCondPag {

	A_VISTA, A_PRAZO, LEASING

}
