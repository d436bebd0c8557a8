/*
 * Selects the settlement receipt layout: A4 sheet, roll, or dot-matrix roll.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum ModeloReciboLiquidacao {

	A4, BOBINA, BOBINA_MATRICIAL

}
