package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Tipo de produção.
 */
public enum TipoProducaoECF implements ValorCampoArquivoFiscal {
	/**
	 * TERCEIROS writes the T that follows the A in the detail example's AT34.
	 */
	PROPRIA("P"),
	TERCEIROS("T");
	
	/** Valor do tipo para gravar no arquivo.  */
	private final String valor;
	
	/**
	 * Construtor único.
	 * 
	 * @param valor Valor do tipo para gravar no arquivo.
	 */
	private TipoProducaoECF(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() { return valor; }
}
