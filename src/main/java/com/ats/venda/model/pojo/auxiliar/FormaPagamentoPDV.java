/*
 * Holds one payment line: a description, a payment-condition text, a Double amount and the list of
 * ParcelasReceberPDV installments, with no logic or checks between them.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.util.List;

public class FormaPagamentoPDV {

    private String descricao;

    private String condicaoPagamento;

    /**
     * A Double wrapper, so it reads null until setValor runs; nothing ties it to the sum of the
     * installments.
     */
    private Double valor;

    private List<ParcelasReceberPDV> parcelasReceber;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getCondicaoPagamento() {
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(String condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getValor() {
        return this.valor;
    }

    public List<ParcelasReceberPDV> getParcelasReceber() {
        return parcelasReceber;
    }

    public void setParcelasReceber(List<ParcelasReceberPDV> parcelasReceber) {
        this.parcelasReceber = parcelasReceber;
    }
}
