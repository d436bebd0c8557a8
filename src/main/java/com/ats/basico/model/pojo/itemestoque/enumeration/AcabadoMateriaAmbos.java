/*
 * Enum with three constants, AMBOS, MATERIA_PRIMA and ACABADO, and no other members.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum AcabadoMateriaAmbos {
	
	AMBOS,
	MATERIA_PRIMA,
	ACABADO;
	

}
