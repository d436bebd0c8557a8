/*
 * Enumerates the record types of an EFD Contribuições file, pairing each record code with the
 * block it belongs to and a numeric level. The single constructor stores these three values in
 * final fields, and plain getters read them back. getValorArquivoFiscal, which
 * ValorCampoArquivoFiscal requires, returns the four-character code itself, so a constant written
 * as a field value produces text such as "0000" or "C170". Constants are declared grouped by
 * block, from 0000 through 9999, and values() returns them in that order.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoRegistroEFDContribuicao implements ValorCampoArquivoFiscal {

	/**
	 * Each block opens with a level-1 record whose code ends in 001 and closes with a level-1
	 * record ending in 990, with deeper levels in between; only 0000 and 9999 use level 0.
	 */
	REGISTRO_0000("0000", TipoBlocoEFDContribuicao.ABERTURA, 0),
	REGISTRO_0001("0001", TipoBlocoEFDContribuicao.ABERTURA, 1),
	REGISTRO_0100("0100", TipoBlocoEFDContribuicao.ABERTURA, 2),
	REGISTRO_0110("0110", TipoBlocoEFDContribuicao.ABERTURA, 2),
	REGISTRO_0140("0140", TipoBlocoEFDContribuicao.ABERTURA, 2),
	REGISTRO_0150("0150", TipoBlocoEFDContribuicao.ABERTURA, 3),
	REGISTRO_0190("0190", TipoBlocoEFDContribuicao.ABERTURA, 3),
	REGISTRO_0200("0200", TipoBlocoEFDContribuicao.ABERTURA, 3),
	REGISTRO_0400("0400", TipoBlocoEFDContribuicao.ABERTURA, 3),
	REGISTRO_0990("0990", TipoBlocoEFDContribuicao.ABERTURA, 1),
	
	REGISTRO_A001("A001", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ISS, 1),
	REGISTRO_A010("A010", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ISS, 2),
	REGISTRO_A100("A100", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ISS, 3),
	REGISTRO_A170("A170", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ISS, 4),
	REGISTRO_A990("A990", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ISS, 1),
	
	/**
	 * A level can drop back within a block: C380 is 3 right after C175 at 4, so the level belongs
	 * to the record type and not to its position in this list.
	 */
	REGISTRO_C001("C001", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 1),
	REGISTRO_C010("C010", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 2),
	REGISTRO_C100("C100", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 3),
	REGISTRO_C120("C120", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C170("C170", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C175("C175", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C380("C380", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 3),
	REGISTRO_C381("C381", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C385("C385", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C400("C400", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 3),
	REGISTRO_C405("C405", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	/**
	 * C481 and C485 are level 5, the deepest in this enum, one step below C405 at 4.
	 */
	REGISTRO_C481("C481", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 5),
	REGISTRO_C485("C485", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 5),
	REGISTRO_C490("C490", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 3),
	REGISTRO_C491("C491", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C495("C495", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C500("C500", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 3),
	REGISTRO_C501("C501", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C505("C505", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C800("C800", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 3),
	REGISTRO_C860("C860", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 3),
	REGISTRO_C870("C870", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 4),
	REGISTRO_C990("C990", TipoBlocoEFDContribuicao.DOCUMENTO_MERCADORIA, 1),
	
	REGISTRO_D001("D001", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ICMS, 1),
	REGISTRO_D010("D010", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ICMS, 2),
	REGISTRO_D100("D100", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ICMS, 3),
	REGISTRO_D500("D500", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ICMS, 3),
	REGISTRO_D990("D990", TipoBlocoEFDContribuicao.DOCUMENTO_SERVICO_ICMS, 1),
	
	REGISTRO_F001("F001", TipoBlocoEFDContribuicao.DEMAIS_DOCUMENTOS_OPERACOES, 1),
	REGISTRO_F010("F010", TipoBlocoEFDContribuicao.DEMAIS_DOCUMENTOS_OPERACOES, 2),
	REGISTRO_F100("F100", TipoBlocoEFDContribuicao.DEMAIS_DOCUMENTOS_OPERACOES, 3),
	REGISTRO_F550("F550", TipoBlocoEFDContribuicao.DEMAIS_DOCUMENTOS_OPERACOES, 3),
	REGISTRO_F990("F990", TipoBlocoEFDContribuicao.DEMAIS_DOCUMENTOS_OPERACOES, 1),
	
	REGISTRO_M001("M001", TipoBlocoEFDContribuicao.APURACAO_CONTRIBUICAO_CREDITO, 1),
	/**
	 * M400 and M800 are level 2 and M410 and M810 are level 3; these are the four records named by
	 * the gerarM400_M410_M800_M810 flag on ArquivoEFDContribuicaoFilter.
	 */
	REGISTRO_M400("M400", TipoBlocoEFDContribuicao.APURACAO_CONTRIBUICAO_CREDITO, 2),
	REGISTRO_M410("M410", TipoBlocoEFDContribuicao.APURACAO_CONTRIBUICAO_CREDITO, 3),
	REGISTRO_M800("M800", TipoBlocoEFDContribuicao.APURACAO_CONTRIBUICAO_CREDITO, 2),
	REGISTRO_M810("M810", TipoBlocoEFDContribuicao.APURACAO_CONTRIBUICAO_CREDITO, 3),
	REGISTRO_M990("M990", TipoBlocoEFDContribuicao.APURACAO_CONTRIBUICAO_CREDITO, 1),
	
	REGISTRO_1001("1001", TipoBlocoEFDContribuicao.OUTRAS_INFORMACOES, 1),
	REGISTRO_1100("1100", TipoBlocoEFDContribuicao.OUTRAS_INFORMACOES, 2),
	REGISTRO_1500("1500", TipoBlocoEFDContribuicao.OUTRAS_INFORMACOES, 2),
	REGISTRO_1900("1900", TipoBlocoEFDContribuicao.OUTRAS_INFORMACOES, 2),
	REGISTRO_1990("1990", TipoBlocoEFDContribuicao.OUTRAS_INFORMACOES, 1),
	
	REGISTRO_9001("9001", TipoBlocoEFDContribuicao.ENCERRAMENTO, 1),
	/**
	 * 9900 is the only level-2 record in the closing block, sitting between 9001 and 9990 at level
	 * 1.
	 */
	REGISTRO_9900("9900", TipoBlocoEFDContribuicao.ENCERRAMENTO, 2),
	REGISTRO_9990("9990", TipoBlocoEFDContribuicao.ENCERRAMENTO, 1),
	/**
	 * The semicolon ends the constant list; 9999 mirrors 0000 at level 0.
	 */
	REGISTRO_9999("9999", TipoBlocoEFDContribuicao.ENCERRAMENTO, 0);

	/**
	 * Four-character code that is also returned as the file value, so the two can never differ.
	 */
	private final String registro;
	/**
	 * Several constants share one block, so this field groups records and does not identify them.
	 */
	private final TipoBlocoEFDContribuicao tipoBloco;
	/**
	 * Depth from 0 to 5 across the constants declared above.
	 */
	private final int nivel;

	/**
	 * Enum constructors are implicitly private, so only the constants above exist; the arguments
	 * are stored without any check.
	 */
	TipoRegistroEFDContribuicao(String registro, TipoBlocoEFDContribuicao tipoBloco, int nivel) {
		this.registro = registro;
		this.tipoBloco = tipoBloco;
		this.nivel = nivel;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.getRegistro();
	}

	public String getRegistro() {
		return registro;
	}

	public TipoBlocoEFDContribuicao getTipoBloco() {
		return tipoBloco;
	}

	public int getNivel() {
		return nivel;
	}

}
