package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

/**
 * Objeto de negócio On-Line para o Pojo PedidoItem.
 * 
 * @param <Pojo> Tipo do POJO utilizado
 */
public interface PedidoItemBO<Pojo extends PedidoItem> extends BO<Pojo> {

    /**
     * Returns base PedidoItem instances, not Pojo, keyed by the parent pedido's id.
     */
    List<PedidoItem> buscaPeloIdPedido(Long idPedido);
}
