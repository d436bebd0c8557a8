/*
 * Binds a serial record built on RelacaoSerial to an order item. Its lazy pedidoItem field owns
 * the link that PedidoItem.seriais lists.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.RelacaoSerial;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class PedidoItemSerial extends RelacaoSerial {
    private static final long serialVersionUID = -8343261516981890607L;

    private PedidoItem pedidoItem;

    @ManyToOne(fetch = FetchType.LAZY)
    public PedidoItem getPedidoItem() {
        return pedidoItem;
    }

    public void setPedidoItem(PedidoItem pedidoItem) {
        this.pedidoItem = pedidoItem;
    }

}
