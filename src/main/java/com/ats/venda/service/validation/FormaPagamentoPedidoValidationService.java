/*
 * Contract for validating collections of order payment forms, which also turns a single payment
 * form into readable text for messages.
 */
package com.ats.venda.service.validation;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

public interface FormaPagamentoPedidoValidationService<Pojo extends FormaPagamentoPedido>
        extends CollectionValidationService<Pojo>
{
    /**
     * Gera descrição adequada para a FormaPagamentoPedido
     *
     * @return String
     */
    public String descreveFormaPagamento( Pojo formaPagamentoPedido );
}
