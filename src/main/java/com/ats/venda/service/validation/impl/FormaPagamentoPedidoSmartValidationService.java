/*
 * Payment-form validation that describes a payment form by delegating to the validator that
 * getValidadores().getResponsavel picks for the given pojo.
 */
package com.ats.venda.service.validation.impl;

import com.ats.framework.service.validation.SmartValidationService;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.validation.FormaPagamentoPedidoValidationService;

public class FormaPagamentoPedidoSmartValidationService<Pojo extends FormaPagamentoPedido>
    extends SmartValidationService<Pojo>
    implements FormaPagamentoPedidoValidationService<Pojo> {

    @Override
    public String descreveFormaPagamento(final Pojo pojo) {
        // The cast is unchecked. If the responsible validator does not implement this interface, a
        // ClassCastException is thrown.
        FormaPagamentoPedidoValidationService<Pojo> validador = (FormaPagamentoPedidoValidationService<Pojo>) getValidadores()
            .getResponsavel(pojo);

        return validador.descreveFormaPagamento(pojo);
    }
}
