/*
 * Fluent builder for DoctoPedidoDevolucao that fills the entity kept by PersistentBuilder through
 * getPojo and returns getThis so calls chain. The self-bound B parameter lets a subclass builder
 * keep its own type across chained calls. The factories return either an empty builder or one
 * already passed through the parent's preenchido step.
 */
package com.ats.venda.model.util.builder;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Date;
import java.util.LinkedHashSet;

public class DoctoPedidoDevolucaoBuilder<T extends DoctoPedidoDevolucao, B extends DoctoPedidoDevolucaoBuilder<T, B>>
        extends PersistentBuilder<T, B> {

    protected DoctoPedidoDevolucaoBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends DoctoPedidoDevolucao, B extends DoctoPedidoDevolucaoBuilder<T, B>> B novoDoctoPedidoDevolucao(
            Class<T> classe) {
        // Unchecked cast that holds as long as B is this builder's own type, as its bound expects.
        return (B) new DoctoPedidoDevolucaoBuilder<T, B>(classe);
    }

    public static DoctoPedidoDevolucaoBuilder<?, ?> novoDoctoPedidoDevolucao() {
        return novoDoctoPedidoDevolucao(DoctoPedidoDevolucao.class);
    }

    public static <T extends DoctoPedidoDevolucao, B extends DoctoPedidoDevolucaoBuilder<T, B>> B doctoPedidoDevolucaoPreenchido(
            Class<T> classe) {
        return new DoctoPedidoDevolucaoBuilder<T, B>(classe).preenchido();
    }

    public static DoctoPedidoDevolucaoBuilder<?, ?> pedidoItemPreenchido() {
        return doctoPedidoDevolucaoPreenchido(DoctoPedidoDevolucao.class);
    }

    public B daFilial(Filial filial) {
        getPojo().setFilial(filial);
        return getThis();
    }

    public B noDia(Date data) {
        getPojo().setDataPedido(data);
        return getThis();
    }

    public B noDia(String data) {
        return noDia(DateUtil.stringParaData(data));
    }

    /**
     * The item set is created on first use as a LinkedHashSet, which keeps insertion order and
     * drops an item equal to one already present.
     */
    public B comItem(PedidoItem pedidoItem) {
        if (getPojo().getItens() == null) {
            getPojo().setItens(new LinkedHashSet<PedidoItem>());
        }
        getPojo().getItens().add(pedidoItem);
        return getThis();
    }

    /**
     * With no arguments nothing is added and the set is not created; a null array throws
     * NullPointerException in the loop.
     */
    public B comItens(PedidoItem... itens) {
        for (PedidoItem pit : itens) {
            comItem(pit);
        }
        return getThis();
    }
}
