package com.ats.arquivofiscal.util;

/**
 * Constantes utilizadas na criação de um arquivo fiscal.
 */
public interface ArquivoFiscalConsts {

	/**
	 * Codificação utilizada para o arquivo.
	 */
	String CODIFICACAO_ARQUIVO = "ISO-8859-1";
}
