/*
 * Gathers for one Pedido the values printed with it: payment forms, traded items, change and
 * credit amounts, a full address, a quantity total, a delivery date and per-item entries. Every
 * member is a plain getter or setter; nothing is computed or checked here, so callers must fill
 * each field before the bean is read.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;
import java.util.Date;

public class ImpressaoPDV {

    private Pedido pedido;

    /**
     * Primitive double, so change and credit read 0.0 when never set, whereas totalQtde, a Double,
     * stays null.
     */
    private double troco;

    private Collection<FormaPagamentoPDV> formaPagamento;

    private Collection<ItemTrocado> troca;

    private double credito;

    private String enderecoCompleto;

    private Double totalQtde;

    private Date dataEntrega;

    /**
     * Collections are stored and returned as given, not copied, so later changes by the caller
     * show in the printed data.
     */
    private Collection<ImpressaoPdvItem> pedidosItens;

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setTroca(Collection<ItemTrocado> troca) {
        this.troca = troca;
    }

    public Collection<ItemTrocado> getTroca() {
        return troca;
    }

    public void setFormaPagamento(Collection<FormaPagamentoPDV> formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public Collection<FormaPagamentoPDV> getFormaPagamento() {
        return formaPagamento;
    }

    public void setTroco(double troco) {
        this.troco = troco;
    }

    public double getTroco() {
        return troco;
    }

    public double getCredito() {
        return credito;
    }

    public void setCredito(double credito) {
        this.credito = credito;
    }

    public String getEnderecoCompleto() {
        return enderecoCompleto;
    }

    public void setEnderecoCompleto(String enderecoCompleto) {
        this.enderecoCompleto = enderecoCompleto;
    }

    public Double getTotalQtde() {
        return totalQtde;
    }

    public void setTotalQtde(Double totalQtde) {
        this.totalQtde = totalQtde;
    }

    public Date getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(Date dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    public Collection<ImpressaoPdvItem> getPedidosItens() {
        return pedidosItens;
    }

    public void setPedidosItens(Collection<ImpressaoPdvItem> pedidosItens) {
        this.pedidosItens = pedidosItens;
    }
}
