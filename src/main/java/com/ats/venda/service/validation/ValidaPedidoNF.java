package com.ats.venda.service.validation;

import com.ats.venda.model.pojo.Pedido;

import java.util.List;

/**
 * Checks that run across a whole list of orders rather than one order at a time.
 */
public interface ValidaPedidoNF
{

    /**
     * Valida pedidos de serviço sem imposto
     */
    void validaServicoSemImposto(List<Pedido> pedidos);

    /**
     * Valida se CNAE dos serviços são iguais
     */
    void validaServicosCnaeDiferentes(List<Pedido> pedidos);

    /**
     * Valida se alíquotas dos serviços do mesmo CNAE são iguais
     */
    void validaServicosAliquotasDiferentes(List<Pedido> pedidos);

}
