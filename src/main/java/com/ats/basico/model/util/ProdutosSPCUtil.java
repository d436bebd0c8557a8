/*
 * Converts an integer code into its ProdutosSPC constant through a map built from all enum values
 * on first use.
 */
package com.ats.basico.model.util;

import com.ats.basico.model.pojo.enumeration.ProdutosSPC;

import java.util.Map;
import java.util.TreeMap;

public class ProdutosSPCUtil {

	private ProdutosSPCUtil() {
	}

	private static Map<Integer, ProdutosSPC> mapaProdutos;

	public static ProdutosSPC converteCodigo( int codigo ) {
		// An unknown code gives null.
		return ProdutosSPCUtil.getMapaProdutos().get( codigo );
	}

	protected static Map<Integer, ProdutosSPC> getMapaProdutos() {
		if ( mapaProdutos == null ) {
			// If two constants share a code, the one later in values() wins.
			mapaProdutos = new TreeMap<>();
			for ( ProdutosSPC produto : ProdutosSPC.values() ) {
				mapaProdutos.put( produto.getCodigo(), produto );
			}
		}

		return mapaProdutos;
	}

}
