/*
 * Maps each operation nature to its code in two layouts, 2.02 and 1.00, and keeps a static reverse
 * lookup from each code back to the constant.
 */
package com.ats.nfse.pojo.enumeration;

import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum NaturezaOperacaoNfse {

	EXIGIVEL(1, 1),
	NAO_INCIDENCIA(2, 3),
	ISENCAO(3, 3),
	EXPORTACAO(4, 2),
	IMUNIDADE(5, 4),
	SUSPENSA_DECISAO_JUDICIAL(6, 5),
	SUSPENSA_PROCESSO_ADMINISTRATIVO(7, 6),
	FORA_MUNICIPIO(50, 6),

	;

	final int codigo2_02;
 	final int codigo1_00;

 	NaturezaOperacaoNfse(int codigo2_02, int codigo1_00) {
		this.codigo2_02 = codigo2_02;
		this.codigo1_00 = codigo1_00;
	}

 	public int getCodigo2_02(){
 		return codigo2_02;
 	}

 	public int getCodigo1_00(){
 		return codigo1_00;
 	}

 	/**
 	 * The field is given by name as a string, so renaming codigo2_02 or codigo1_00 requires
 	 * changing these strings too.
 	 */
 	private static final Map<Integer, NaturezaOperacaoNfse> POR_CODIGO_2_02 =
		EnumUtil.criaLookupReverso(NaturezaOperacaoNfse.class, "codigo2_02");

 	/**
 	 * Codes 3 and 6 each belong to two constants in the 1.00 layout, so this map can hold only one
 	 * constant for each of them.
 	 */
 	private static final Map<Integer, NaturezaOperacaoNfse> POR_CODIGO_1_00 =
 		EnumUtil.criaLookupReverso(NaturezaOperacaoNfse.class, "codigo1_00");

 	/**
 	 * Returns null when no constant has the given code.
 	 */
 	public static NaturezaOperacaoNfse peloCodigo2_02(int codigo){
 		return POR_CODIGO_2_02.get(codigo);
 	}

 	public static NaturezaOperacaoNfse peloCodigo1_00(int codigo){
 		return POR_CODIGO_1_00.get(codigo);
 	}

}
