package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Tipos de registro do módulo ECF.
 */
public enum TipoRegistroArquivoECF implements ValorCampoArquivoFiscal {
	/**
	 * Each code forms the first three characters of its record line, as R04 starts the cupom
	 * example.
	 */
	IDENTIFICACAO("R01"), RELACAO_REDUCAO_Z("R02"), DETALHE_REDUCAO_Z("R03"), CUPOM_FISCAL("R04"), DETALHE_CUPOM_FISCAL("R05"),
	DEMAIS_DOCUMENTOS_ECF("R06"), MEIO_PAGAMENTO("R07");
	
	/** Valor do tipo para gravar no arquivo.  */
	private final String valor;
	
	/**
	 * Construtor único.
	 * 
	 * @param valor Valor do tipo para gravar no arquivo.
	 */
	private TipoRegistroArquivoECF(String valor) {
		this.valor = valor;
	}
	
	@Override
	public String getValorArquivoFiscal() { return valor; }
}
