/*
 * Pairs each TEF file operation with the three-letter code written in the header field, and
 * converts a code back to its constant. peloCodigo builds its code-to-constant map on the first
 * call and reuses it afterwards.
 */
package com.ats.tef.model.enumeration;

import java.util.HashMap;
import java.util.Map;

public enum OperacaoTEF {
	GERENCIADOR_ATIVO("ATV"),
	FUNCAO_ADMINISTRATIVA("ADM"),
	TRANSACAO_CHEQUE("CHQ"),
	TRANSACAO_CARTAO("CRT"),
	TRANSACAO_DIVERSOS("PAG"),
	
	CANCELAMENTO("CNC"),
	CONFIRMACAO("CNF"),
	NAO_CONFIRMACAO("NCN");
	
	private static Map<String,OperacaoTEF> mapaCodigo;
	private final String codigo;
	
	private OperacaoTEF(String codigo) {
		this.codigo=codigo;
	}
	
	public String getCodigo() {
		return this.codigo;
	}
	
	public static OperacaoTEF peloCodigo(String codigo) {
		if (mapaCodigo==null) {
			mapaCodigo=new HashMap<String,OperacaoTEF>();
			
			for (OperacaoTEF op : values()) {
				mapaCodigo.put(op.getCodigo(),op);
			}
		}
		
		// An unknown code such as "XYZ" returns null here instead of throwing, so callers must
		// check the result.
		return mapaCodigo.get(codigo);
	}
}
