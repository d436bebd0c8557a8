package com.ats.arquivocartao.pojo.enumeration;

/**
 * Enumerado que distingue produto de bandeira.
 */
public enum TipoProdutoBandeira {

	/**
	 * values() order is PRODUTO then BANDEIRA; reordering changes ordinals.
	 */
	PRODUTO, BANDEIRA;
}
