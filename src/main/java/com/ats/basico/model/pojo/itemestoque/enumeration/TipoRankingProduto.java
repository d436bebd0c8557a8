/*
 * Three constants, A, B and C, whose proximo and anterior delegate stepping to EnumUtil.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

import com.ats.framework.util.EnumUtil;

public enum TipoRankingProduto {
	
	A, B, C;
	
	public TipoRankingProduto proximo() {
		return EnumUtil.proximo(this);
	}
	
	public TipoRankingProduto anterior() {
		return EnumUtil.anterior(this);
	}

}
