/*
 * Gives each transaction type its numeric code and a readable description, and implements
 * Descritivel. The codes are grouped in tens: 0–1 administrative, 10–13 credit card, 20–25 debit
 * card, 30 other cards, 40–41 CDC, 50 convênio, 60 voucher, 70–71 cheque, and 99 for Outras.
 * peloCodigo maps a code read from a file back to its constant, using a map built on the first
 * call.
 */
package com.ats.tef.model.enumeration;

import com.ats.framework.model.pojo.Descritivel;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeração dos tipos de transações válidas para o tipo de campo TIPO_TRANSACAO.
 * @see TipoCampoTEF
 */
public enum TipoTransacaoTEF implements Descritivel {
	ADM_OUTRAS(0, "Administrativas – Outras (Reimpressão, Iniciação de Terminal etc.)"),
	ADM_FECHAMENTO(1, "Administrativa – Fechamento/Transmissão de Lote"),
	CARTAO_CREDITO_VISTA(10, "Cartão de Crédito à Vista"),
	CARTAO_CREDITO_PARCELADO_ESTAB(11, "Cartão de Crédito Parcelado pelo Estabelecimento"),
	CARTAO_CREDITO_PARCELADO_ADM(12, "Cartão de Crédito Parcelado pela Administradora"),
	PRE_AUTORIZACAO_CARTAO_CREDITO(13, "Pré-Autorização com Cartão de Crédito"),
	CARTAO_DEBITO_VISTA(20, "Cartão de Débito à Vista"),
	CARTAO_DEBITO_PRE(21, "Cartão de Débito Pré-Datado"),
	CARTAO_DEBITO_PARCELADO(22, "Cartão de Débito Parcelada"),
	CARTAO_DEBITO_VISTA_FORCADA(23, "Cartão de Débito à Vista Forçada"),
	CARTAO_DEBITO_PRE_FORCADO(24, "Cartão de Débito Pré-Datado Forçada"),
	CARTAO_DEBITO_PRE_SEM_GARANTIA(25, "Cartão de Débito Pré-Datado sem Garantia"),
	CARTAO_OUTRO(30, "Outros Cartões"),
	CDC(40,"CDC"),
	CONSULTA_CDC(41,"Consulta CDC"),
	CONVENIO(50,"Convênio"),
	VOUCHER(60,"Voucher"),
	CONSULTA_CHEQUE(70,"Consulta Cheque"),
	GARANTIA_CHEQUE(71,"Garantia de Cheque"),
	OUTRAS(99,"Outras");
	
	private static Map<Integer,TipoTransacaoTEF> mapaCodigo;
	
	/**
	 * Codes are not consecutive, so ordinal() cannot stand in for this value.
	 */
	private final int codigo;
	private final String descricao;
	
	private TipoTransacaoTEF(int codigo, String descricao) {
		this.codigo=codigo;
		this.descricao=descricao;
	}
	
	public int getCodigo() {
		return this.codigo;
	}
	
	public String getDescricao() {
		return this.descricao;
	}
	
	/**
	 * The map is filled from values() on the first call only. A code that no constant uses, such
	 * as 2 or 14, returns null.
	 */
	public static TipoTransacaoTEF peloCodigo(int codigo) {
		if (mapaCodigo==null) {
			mapaCodigo=new HashMap<Integer,TipoTransacaoTEF>();
			
			for (TipoTransacaoTEF tt : values()) {
				mapaCodigo.put(tt.getCodigo(),tt);
			}
		}
		
		return mapaCodigo.get(codigo);
	}
}
