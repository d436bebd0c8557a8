package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Enumerado do tipo de outros documentos emitidos no ECF.
 * <br />Denominação do documento.
 */
public enum TipoOutroDocumentoECF implements ValorCampoArquivoFiscal {
	/**
	 * These are two-letter codes; COMPROVANTE_CREDITO_DEBITO writes the CC seen just before the
	 * date in the R06 example.
	 */
	CONFERENCIA_MESA("CM"),
	REGISTRO_VENDA("RV"),
	COMPROVANTE_CREDITO_DEBITO("CC"),
	COMPROVANTE_NAO_FISCAL("CN"),
	COMPROVANTE_NAO_FISCAL_CANCELAMENTO("NC"),
	RELATORIO_GERENCIAL("RG");
	
	/** Valor do tipo para gravar no arquivo.  */
	private final String valor;
	
	/**
	 * Construtor único.
	 * 
	 * @param valor Valor do tipo para gravar no arquivo.
	 */
	private TipoOutroDocumentoECF(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() { return valor; }
}
