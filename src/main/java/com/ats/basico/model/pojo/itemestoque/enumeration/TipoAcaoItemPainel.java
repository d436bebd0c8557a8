/*
 * Two constants, CRIACAO then ALTERACAO, with no other members.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoAcaoItemPainel {
	
	CRIACAO,
	ALTERACAO;

}
