/*
 * Three sale kinds; ordinal() and values() follow this declaration order.
 */
package com.ats.telefoniapojo.model.pojo.enumeration;

public enum TipoVendaTelefonia {

	COMUM, CLAROTESTE, CLAROSIM

}
