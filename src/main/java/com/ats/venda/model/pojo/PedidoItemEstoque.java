/*
 * Ties a stock movement relation, whose base mapping lives in RelacaoMovimentoEstoque, to an order
 * and one of its lines. Rows of this kind are marked with discriminator value pedidoItem.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
@DiscriminatorValue("pedidoItem")
public class PedidoItemEstoque extends RelacaoMovimentoEstoque {
    private static final long serialVersionUID = -4387764442484669322L;

    /**
     * Both links are lazy and set independently; nothing here checks that pedidoItem belongs to
     * pedido.
     */
    private DoctoPedidoDevolucao pedido;
    private PedidoItem pedidoItem;

    @ManyToOne(fetch = FetchType.LAZY)
    public DoctoPedidoDevolucao getPedido() {
        return pedido;
    }

    public void setPedido(DoctoPedidoDevolucao pedido) {
        this.pedido = pedido;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public PedidoItem getPedidoItem() {
        return pedidoItem;
    }

    public void setPedidoItem(PedidoItem pedidoItem) {
        this.pedidoItem = pedidoItem;
    }

}
