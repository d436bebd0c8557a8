/*
 * Five fuel constants with no fields; reordering them changes each ordinal() value.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum Combustivel {

	ALCOOL,
	DIESEL,
	FLEX,
	GNV,
	GASOLINA
}
