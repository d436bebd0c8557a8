/*
 * Three constants, with AMBOS after PRODUTO_ACABADO and MATERIA_PRIMA.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SugestaoCompraTipoItem {
	
	PRODUTO_ACABADO,
	MATERIA_PRIMA,
	AMBOS;

}
