package com.ats.arquivofiscal.model.pojo.auxiliar;

public interface ValorCampoArquivoFiscal {
	
	/**
	 * Obtém o valor a ser exportado no arquivo fiscal.
	 * @return Valor a ser exportado no arquivo fiscal.
	 */
	String getValorArquivoFiscal();
}
