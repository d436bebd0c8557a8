/*
 * Kind of cheque occurrence; DEPOSITO is its only constant.
 */
package com.ats.banco.model.pojo.enumeration;

public enum TipoOcorrenciaCheque {

	DEPOSITO;
}
