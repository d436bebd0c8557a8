package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoST {
	
	ST_PADRAO,
	/**
	 * ST_FORA_NF is a constant of its own, between ST_PADRAO and SEM_ST.
	 */
	ST_FORA_NF,
	SEM_ST;

}
