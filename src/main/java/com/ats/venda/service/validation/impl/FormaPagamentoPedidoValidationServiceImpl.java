/*
 * Shared base for order payment-form validators. valida checks that the paid value is above zero
 * and copies it into the gross value, and each subclass fills or checks its own fields before
 * calling it. descreveElemento puts the caller's description in front of a label from a resource
 * bundle. That label is keyed by the simple name of the pojo's runtime class, so each concrete
 * payment class needs its own entry.
 */
package com.ats.venda.service.validation.impl;

import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.validation.FormaPagamentoPedidoValidationService;

import java.util.ResourceBundle;

public abstract class FormaPagamentoPedidoValidationServiceImpl<Pojo extends FormaPagamentoPedido> extends AbstractCollectionValidationService<Pojo>
    implements FormaPagamentoPedidoValidationService<Pojo> {

    private static final long serialVersionUID = 7260372686533086676L;

    /*=========================================================
     * Métodos de CollectionValidationService
     *========================================================*/

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        boolean semErros = true;

        // The &= keeps the running result while ValidationUtil adds any failure message to msg.
        semErros &= ValidationUtil.maiorQueZero(pojo.getValor(), descricao, "Valor pago", msg);

        // The gross value is overwritten from valor even when the check above failed.
        pojo.setValorBruto(pojo.getValor());

        return semErros;
    }

    @Override
    public String descreveElemento(Pojo pojo, String descricao) {
        String descr = this.descreveFormaPagamento(pojo);

        // String.valueOf turns a null description into the text "null". For example, "Pagamento"
        // plus a label L gives "Pagamento: L".
        return new StringBuilder(String.valueOf(descricao)).append(": ").append(descr).toString();
    }

    /*=========================================================
     * Métodos de FormaPagamentoPedidoValidationService
     *========================================================*/


    @Override
    public String descreveFormaPagamento(Pojo pojo) {
        // The bundle name is resolved from this base class, not from the subclass, so every
        // payment type reads the same bundle.
        ResourceBundle bundle = MessageUtil.getResourceBundle(MessageUtil.getResourceName(FormaPagamentoPedidoValidationServiceImpl.class),
                MessageUtil.getLocale());

        // ResourceBundle.getString throws MissingResourceException when the runtime class has no
        // key in the bundle.
        return bundle.getString(pojo.getClass().getSimpleName());
    }

}
