package com.ats.verba.service;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;

/**
 * Gathers the default price table, the entry cost of a PedidoItem, and the three Grupo collections
 * behind one interface.
 */
public interface VerbaTelefoniaMediator {

	// Retorna a tabela de preco padrao
	public TabelaPreco getTabelaPadrao();

	// Retorna o custo de entrada de um item de pedido
	public Double getCustoEntrada(PedidoItem item);

	public Collection<Grupo> getGruposCelular();

	public Collection<Grupo> getGruposChip();

	public Collection<Grupo> getGruposModem();

}
