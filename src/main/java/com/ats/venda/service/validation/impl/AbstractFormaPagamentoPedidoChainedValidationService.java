/*
 * Base for chained validators of order payment forms. Subclasses supply the before and after
 * checks for single items and for whole collections, while descriptions are passed down the chain.
 * An element's description is the operation name joined to the payment form text that the next
 * validator supplies.
 */
package com.ats.venda.service.validation.impl;

import com.ats.framework.service.validation.AbstractChainedCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.validation.FormaPagamentoPedidoValidationService;

import java.util.Collection;

public abstract class AbstractFormaPagamentoPedidoChainedValidationService<Pojo extends FormaPagamentoPedido,
        Proximo extends FormaPagamentoPedidoValidationService<Pojo>>
        extends AbstractChainedCollectionValidationService<Pojo, Proximo>
        implements FormaPagamentoPedidoValidationService<Pojo>
{

    private static final long serialVersionUID = -9201868552055277983L;

    @Override
    public String descreveElemento( Pojo pojo, String operacao )
    {
        final String descr = descreveFormaPagamento( pojo );
        // String.valueOf turns a null operation into "null". For example, operation "incluir" with
        // text "X" gives "incluir: X".
        return new StringBuilder( String.valueOf( operacao ) ).append( ": " ).append( descr ).toString();
    }

    @Override
    public String descreveFormaPagamento( Pojo pojo )
    {
        // Needs a next link. The text comes from the next validator, which may itself pass the
        // call further down.
        return getProximo().descreveFormaPagamento( pojo );
    }

    /**
     * Collection-level checks are abstract here, so each concrete subclass must supply them along
     * with the per-item ones.
     */
    public abstract boolean validaAntes( Collection<Pojo> itens, String operacao, ListaMensagens mensagens );

    public abstract boolean validaDepois( Collection<Pojo> itens, String operacao, ListaMensagens mensagens );

    @Override
    public abstract boolean validaAntes( Pojo pojo, String operacao, ListaMensagens mensagens );

    @Override
    public abstract boolean validaDepois( Pojo pojo, String operacao, ListaMensagens mensagens );
}
