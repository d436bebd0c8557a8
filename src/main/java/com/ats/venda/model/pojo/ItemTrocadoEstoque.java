/*
 * Stock-movement relation subtype stored in the RelacaoMovimentoEstoque hierarchy under the
 * discriminator value itemTrocado, tying a movement to the exchange payment and to the exchanged
 * item.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * RelacaoMovimentoEstoque para vendas.
 *
 */
@Entity
@DiscriminatorValue("itemTrocado")
public class ItemTrocadoEstoque extends RelacaoMovimentoEstoque {

	private static final long serialVersionUID = -5720986430617094296L;

	/**
	 * Both references are package-private fields, yet JPA maps them through the annotated getters,
	 * and both load lazily.
	 */
	PagamentoPedidoTroca troca;

	ItemTrocado itemTrocado;
	
	
	@ManyToOne(fetch = FetchType.LAZY)
	public PagamentoPedidoTroca getTroca() {
		return troca;
	}

	public void setTroca(PagamentoPedidoTroca troca) {
		this.troca = troca;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemTrocado getItemTrocado() {
		return itemTrocado;
	}

	public void setItemTrocado(ItemTrocado itemTrocado) {
		this.itemTrocado = itemTrocado;
	}

}
