package com.ats.documentofiscal.model.pojo;

public enum TipoLiquidacaoDocumentoFiscal {

	/**
	 * Do not generate the DF.
	 */
	NAO_GERAR,
	/**
	 * Gerar DF e não liquidar
	 */
	GERAR_E_NAO_LIQUIDAR,
	/**
	 * Gerar DF e liquidar
	 */
	GERAR_E_LIQUIDAR;
}
