package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Indicador de estorno do registro do cupom fiscal do ECF.
 */
public enum TipoIndicadorEstornoECF implements ValorCampoArquivoFiscal {
	/**
	 * The file holds the letter, not the constant name, so renaming a constant keeps output
	 * unchanged but changing a letter does not.
	 */
	NAO_ESTORNADO("N"),
	ESTORNO_TOTAL("S"),
	ESTORNO_PARCIAL("P");
	
	/** Valor do tipo para gravar no arquivo.  */
	private final String valor;
	
	/**
	 * Construtor único.
	 * 
	 * @param valor Valor do tipo para gravar no arquivo.
	 */
	private TipoIndicadorEstornoECF(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() { return valor; }
}
