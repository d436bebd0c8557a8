/*
 * Defines every field type of a TEF file with its numeric code, which is the first number of a
 * line such as "001-002 = ...". Each type also carries a flag that is true only for the four types
 * that can occur several times with different sequence numbers, such as the receipt image lines.
 * peloCodigo turns a code read from a file back into its constant, using a map built on the first
 * call.
 */
package com.ats.tef.model.enumeration;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeração dos tipos de campos do protocolo de cartão para TEF.
 * @see com.ats.tef.model.CampoTEF
 */
public enum TipoCampoTEF {
	HEADER(0,false),
		IDENTIFICACAO(1,false),
		DOCUMENTO_VINCULADO(2,false),
		VALOR_TOTAL(3,false),
		MOEDA(4,false),
		CMC_7(5,false),
		TIPO_PESSOA(6,false),
		DOCUMENTO_PESSOA(7,false),
		DATA_CHEQUE(8,false),
		STATUS_TRANSACAO(9,false),
		NOME_REDE(10,false),
		TIPO_TRANSACAO(11,false),
		NUMERO_TRANSACAO_NSU(12,false),
		CODIGO_AUTORIZACAO_TRANSACAO(13,false),
		NUMERO_LOTE_TRANSACAO(14,false),
		TIMESTAMP_TRANSACAO_HOST(15,false),
		TIMESTAMP_TRANSACAO_LOCAL(16,false),
		TIPO_PARCELAMENTO(17,false),
		QUANTIDADE_PARCELAS(18,false),
		VENCIMENTO_PARCELA(19,true),
		VALOR_PARCELA(20,true),
		NUMERO_TRANSACAO_NSU_PARCELA(21,true),
		DATA_TRANSACAO_COMPROVANTE(22,false),
		HORA_TRANSACAO_COMPROVANTE(23,false),
		DATA_PRE_DATADO(24,false),
		NUMERO_TRANSACAO_CANCELADA_NSU(25,false),
		TIMESTAMP_TRANSACAO_CANCELADA(26,false),
		FINALIZACAO(27,false),
		QUANTIDADE_LINHAS_COMPROVANTE(28,false),
		IMAGEM_LINHA_COMPROVANTE(29,true),
		TEXTO_ESPECIAL_OPERADOR(30,false),
		TEXTO_ESPECIAL_CLIENTE(31,false),
		AUTENTICACAO(32,false),
		BANCO(33,false),
		AGENCIA(34,false),
		AGENCIA_DC(35,false),
		CONTA_CORRENTE(36,false),
		CONTA_CORRENTE_DC(37,false),
		NUMERO_CHEQUE(38,false),
		NUMERO_CHEQUE_DC(39,false),
		NOME_ADMINISTRADORA(40,false),
		/**
		 * The codes here leave the 0–40 run; the trailer uses 999, as in the closing line "999-999
		 * = 0".
		 */
		REGISTRO_TESTE(777,false),
		TRAILER_REGISTRO_FINAL(999,false);
	
	private static Map<Integer,TipoCampoTEF> mapaCodigo;
	
	/**
	 * These two fields are package-private as well as exposed through getters.
	 */
	final int codigo;
	final boolean multivalorado;
	
	private TipoCampoTEF(int codigo, boolean multivalorado) {
		this.codigo=codigo;
		this.multivalorado=multivalorado;
	}
	
	public int getCodigo() {
		return this.codigo;
	}
	
	public boolean isMultivalorado() {
		return this.multivalorado;
	}
	
	/**
	 * The int argument is boxed to match the Integer keys, so 5 finds CMC_7. A code outside the
	 * table, such as 41, returns null.
	 */
	public static TipoCampoTEF peloCodigo(int codigo) {
		if (mapaCodigo==null) {
			mapaCodigo=new HashMap<Integer,TipoCampoTEF>();
			
			for (TipoCampoTEF e : values()) {
				mapaCodigo.put(e.getCodigo(),e);
			}
		}
		
		return mapaCodigo.get(codigo);
	}
}
