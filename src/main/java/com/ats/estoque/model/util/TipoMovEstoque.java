/*
 * Lists the stock movement types, each pairing the numeric code it is looked up by with its
 * direction as entry or exit. Entry types use codes from 1 to 20 and exit types from 51 to 66,
 * with gaps between them. TipoMovEstoqueUtil maps a code back to its constant.
 */
package com.ats.estoque.model.util;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;

public enum TipoMovEstoque {
	ENTRADA(1, EntradaSaida.ENTRADA),
	ENTRADA_INVENTARIO(2, EntradaSaida.ENTRADA),
	INICIO_ESTOQUE(4, EntradaSaida.ENTRADA),
	ENTRADA_ES(5, EntradaSaida.ENTRADA),
	ENTRADA_DOC_PROPRIO(6, EntradaSaida.ENTRADA),
	ENTRADA_TROCA(9, EntradaSaida.ENTRADA),
	ENTRADA_TRANSFERENCIA(12, EntradaSaida.ENTRADA),
	ENTRADA_DEVOLUCAO(20, EntradaSaida.ENTRADA),
	
	SAIDA_NF(51, EntradaSaida.SAIDA),
	SAIDA_INVENTARIO(52, EntradaSaida.SAIDA),
	SAIDA_ES(54, EntradaSaida.SAIDA),
	SAIDA_PDV(55, EntradaSaida.SAIDA),
	SAIDA_ECF(56, EntradaSaida.SAIDA),
	SAIDA_TRANSFERENCIA(64, EntradaSaida.SAIDA),
	SAIDA_ORDEM_SERVICO(65, EntradaSaida.SAIDA),
	SAIDA_DIGITACAO_NF(66, EntradaSaida.SAIDA);
	
	private final int codigo;
	private final EntradaSaida entradaSaida;
	
	TipoMovEstoque(int codigo, EntradaSaida entradaSaida) { 
		this.codigo = codigo; 
		this.entradaSaida = entradaSaida;
	}
	
	public int getCodigo() { return codigo; }
	
	public EntradaSaida getEntradaSaida() { return entradaSaida; }
}
