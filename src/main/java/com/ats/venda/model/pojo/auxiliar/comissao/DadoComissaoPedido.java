/*
 * Groups one DoctoPedidoDevolucao with its total and its per-item commission data in a plain
 * mutable holder whose three fields stay null until their setters run.
 */
package com.ats.venda.model.pojo.auxiliar.comissao;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.Collection;

public class DadoComissaoPedido {

    private DoctoPedidoDevolucao pedido;
    /**
     * Boxed Double, so it can be null; unboxing it while unset throws a NullPointerException.
     */
    private Double totalPedido;
    private Collection<DadoComissaoItem> dadosComissaoItem;

    public DoctoPedidoDevolucao getPedido() {
        return pedido;
    }

    public void setPedido(DoctoPedidoDevolucao pedido) {
        this.pedido = pedido;
    }

    public Double getTotalPedido() {
        return totalPedido;
    }

    public void setTotalPedido(Double totalPedido) {
        this.totalPedido = totalPedido;
    }

    public Collection<DadoComissaoItem> getDadosComissaoItem() {
        return dadosComissaoItem;
    }

    public void setDadosComissaoItem(Collection<DadoComissaoItem> dadosComissaoItem) {
        this.dadosComissaoItem = dadosComissaoItem;
    }
}
