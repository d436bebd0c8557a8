package com.ats.venda.service.validation;

import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

/**
 * Validation for exchange payments. Besides the payment-form checks it inherits, it confirms that
 * the exchanged items refer back to one single order. Problems are reported through mensagens.
 */
public interface PagamentoPedidoTrocaValidationService<Pojo extends PagamentoPedidoTroca>
        extends FormaPagamentoPedidoValidationService<Pojo>
{

    /**
     * Valida se o pedido pode ser trocado observando os itens trocados.<br>
     * Para tanto, o sistema compara a instância de {@link Pedido}, observando os {@link FormaPagamentoPedido} cadastrados, que não seja subclasse de
     * {@link PagamentoPedidoTroca}, com os itens existentes na coleção de itens trocados.<br>
     * Assim, o sistema valida se apenas um pedido é referenciado observando os itens.
     *
     * @return boolean
     */
    boolean validaPedidoTrocado( Pedido pedido, Collection<ItemTrocado> itensTrocados, ListaMensagens mensagens );

}
