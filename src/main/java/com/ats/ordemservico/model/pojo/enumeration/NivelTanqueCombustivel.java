/*
 * Six tank-level constants; ordinal() and compareTo follow declaration order, starting at MEIO.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum NivelTanqueCombustivel {

	MEIO,
	UM_QUARTO,
	TRES_QUARTOS,
	CHEIO,
	RESERVA,
	VAZIO
}
