/*
 * Extends OrigemDocumentoFinanceiro with an order's payment-form id, type and code, and narrows
 * equality so two origins match only when the parent's fields and the payment-form id both match.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.framework.util.NullUtil;

public class OrigemDocumentoFinanceiroPedido extends OrigemDocumentoFinanceiro {

    private static final long serialVersionUID = -6805610834494174549L;

    private Long formaPagamentoPedidoId;

    private Integer tipoPedido;

    private Integer codigoPedido;

    public Long getFormaPagamentoPedidoId() {
        return formaPagamentoPedidoId;
    }

    public void setFormaPagamentoPedidoId(Long formaPagamentoPedidoId) {
        this.formaPagamentoPedidoId = formaPagamentoPedidoId;
    }

    public Integer getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(Integer tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public Integer getCodigoPedido() {
        return codigoPedido;
    }

    public void setCodigoPedido(Integer codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    @Override
    public boolean equals(Object o) {

        // Needs both the parent's equals and this type; tipoPedido and codigoPedido take no part,
        // so origins differing only in them are equal.
        if (super.equals(o) && o instanceof OrigemDocumentoFinanceiroPedido) {
            if (NullUtil.equals(this.getFormaPagamentoPedidoId(), ((OrigemDocumentoFinanceiroPedido) o).getFormaPagamentoPedidoId())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {

        // Mixes the id into the parent hash: for id 5, Long.hashCode gives 5, times 31 is 155, so
        // the result is super.hashCode() ^ 155.
        return super.hashCode() ^ (31 * NullUtil.longNotNull(this.getFormaPagamentoPedidoId()).hashCode());
    }
}
