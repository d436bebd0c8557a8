/*
 * Contract for exchanges: it loads an order, resolves item, grade and unit by string id, fills an
 * ItemTrocado and totals a collection of them.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoTrocaFacade {

	/**
	 * SUPPORTS propagation uses a caller's transaction when one is active and otherwise reads
	 * without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pedido buscaPedido(Integer id);

	public Item buscaItem(String idItem);

	public RelacionamentoGrade buscaGrade(String idGrade);

	public Unidade buscaUnidade(String idUnidade);

	/**
	 * Takes the same three string ids as the single lookups above.
	 */
	public void preencheItem(ItemTrocado itemTrocado, String idItem, String idGrade, String idUnidade);

	/**
	 * Returns the Double wrapper, not a primitive.
	 */
	public Double totalTroca(Collection<ItemTrocado> itemTrocados);
}
