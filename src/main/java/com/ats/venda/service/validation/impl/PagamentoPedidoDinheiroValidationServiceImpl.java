/*
 * Cash payments add no checks of their own; only the inherited positive-value check and
 * gross-value copy apply.
 */
package com.ats.venda.service.validation.impl;

import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;

public class PagamentoPedidoDinheiroValidationServiceImpl<Pojo extends PagamentoPedidoDinheiro> extends FormaPagamentoPedidoValidationServiceImpl<Pojo> {

    private static final long serialVersionUID = 7860167409546262497L;

}
