/*
 * Two-constant enum, ITEM and SERVICO, with no fields or behaviour; reordering them changes
 * ordinal().
 */
package com.ats.operadora.model.pojo.enumeration;

public enum TipoClasseItem {

	ITEM,
	SERVICO

}
