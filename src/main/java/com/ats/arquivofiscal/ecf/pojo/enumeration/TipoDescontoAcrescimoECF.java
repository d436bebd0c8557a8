package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Enumerado do tipo de desconto/acréscimo.
 */
public enum TipoDescontoAcrescimoECF implements ValorCampoArquivoFiscal {
	/**
	 * The cupom example has V after the discount amount and P after the surcharge amount.
	 */
	VALOR("V"),
	PERCENTUAL("P");
	
	/** Valor do tipo para gravar no arquivo.  */
	private final String valor;
	
	/**
	 * Construtor único.
	 * 
	 * @param valor Valor do tipo para gravar no arquivo.
	 */
	private TipoDescontoAcrescimoECF(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() { return valor; }
}
