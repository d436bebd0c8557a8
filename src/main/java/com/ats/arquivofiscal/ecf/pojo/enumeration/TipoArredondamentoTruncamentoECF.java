package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Enumerado do tipo de arredondamento ou truncamento.
 */
public enum TipoArredondamentoTruncamentoECF implements ValorCampoArquivoFiscal {
	/**
	 * These letters are what goes into the file; ARREDONDAMENTO gives the A in the detail
	 * example's AT34.
	 */
	ARREDONDAMENTO("A"),
	TRUNCAMENTO("T");
	
	/** Valor do tipo para gravar no arquivo.  */
	private final String valor;
	
	/**
	 * Construtor único.
	 * 
	 * @param valor Valor do tipo para gravar no arquivo.
	 */
	private TipoArredondamentoTruncamentoECF(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() { return valor; }
}
