package com.ats.sintegra.model.pojo.enumeration;

/**
 * Has no file code because it does not implement ValorCampoArquivoFiscal.
 */
public enum TipoPrecoSintegra {
	MEDIO,
	CUSTO;
}
