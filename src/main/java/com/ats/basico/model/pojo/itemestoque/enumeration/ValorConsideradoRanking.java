package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum ValorConsideradoRanking {
	
	/**
	 * Three constants; none is marked as a default in this type.
	 */
	VENDA, MARKUP, RENTABILIDADE;

}
