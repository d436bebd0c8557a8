/*
 * Holds one order item's profitability breakdown within a RentabilidadeVenda: cost, expense,
 * commission, margin and net values plus two percentages, all as BigDecimal. Nothing here computes
 * or checks these figures; they are set from outside and stored as given. Unlike PedidoItem, this
 * entity carries no Envers annotation, so this mapping does not audit its changes.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class RentabilidadeItem extends PersistentImpl {

    private static final long serialVersionUID = -4925318663895831237L;

    /**
     * Parent profitability record, joined through column rentabilidadeVenda_id. It is lazy, so it
     * loads on first access within an open session.
     */
    private RentabilidadeVenda venda;
    /**
     * Order line these figures belong to, lazy and using the default join column name for the
     * property.
     */
    private PedidoItem item;
    /**
     * Percentages use the same precision 18, scale 6 as the money values. BigDecimal keeps exact
     * decimal digits, unlike the Double amounts of PedidoItem.
     */
    private BigDecimal percentualRentabilidadeBruta;
    private BigDecimal percentualRentabilidadeOperacional;
    /**
     * Money values of the breakdown. No column is declared NOT NULL, so any of them may be null
     * and readers must handle that.
     */
    private BigDecimal valorComissao;
    private BigDecimal valorCustoCompra;
    private BigDecimal valorCustoFinal;
    private BigDecimal valorCustoOperacional;
    private BigDecimal valorDespesasFinanceiras;
    private BigDecimal valorLiquido;
    private BigDecimal valorMargemContribuicaoBruta;
    private BigDecimal valorMargemContribuicaoOperacional;
    private BigDecimal valorOutrasDespesas;
    private BigDecimal valorTotalAquisicao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "rentabilidadeVenda_id")
    public RentabilidadeVenda getVenda() {
        return venda;
    }

    public void setVenda(RentabilidadeVenda venda) {
        this.venda = venda;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public PedidoItem getItem() {
        return item;
    }

    public void setItem(PedidoItem item) {
        this.item = item;
    }

    /**
     * Each getter carries the column mapping for its field. Precision 18 with scale 6 allows at
     * most 12 integer digits, for example 123456789012.123456.
     */
    @Column(precision = 18, scale = 6)
    public BigDecimal getPercentualRentabilidadeBruta() {
        return percentualRentabilidadeBruta;
    }

    public void setPercentualRentabilidadeBruta(BigDecimal percentualRentabilidadeBruta) {
        this.percentualRentabilidadeBruta = percentualRentabilidadeBruta;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getPercentualRentabilidadeOperacional() {
        return percentualRentabilidadeOperacional;
    }

    public void setPercentualRentabilidadeOperacional(BigDecimal percentualRentabilidadeOperacional) {
        this.percentualRentabilidadeOperacional = percentualRentabilidadeOperacional;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorComissao() {
        return valorComissao;
    }

    public void setValorComissao(BigDecimal valorComissao) {
        this.valorComissao = valorComissao;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorCustoCompra() {
        return valorCustoCompra;
    }

    public void setValorCustoCompra(BigDecimal valorCustoCompra) {
        this.valorCustoCompra = valorCustoCompra;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorCustoFinal() {
        return valorCustoFinal;
    }

    public void setValorCustoFinal(BigDecimal valorCustoFinal) {
        this.valorCustoFinal = valorCustoFinal;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorCustoOperacional() {
        return valorCustoOperacional;
    }

    public void setValorCustoOperacional(BigDecimal valorCustoOperacional) {
        this.valorCustoOperacional = valorCustoOperacional;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorDespesasFinanceiras() {
        return valorDespesasFinanceiras;
    }

    public void setValorDespesasFinanceiras(BigDecimal valorDespesasFinanceiras) {
        this.valorDespesasFinanceiras = valorDespesasFinanceiras;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorMargemContribuicaoBruta() {
        return valorMargemContribuicaoBruta;
    }

    public void setValorMargemContribuicaoBruta(BigDecimal valorMargemContribuicaoBruta) {
        this.valorMargemContribuicaoBruta = valorMargemContribuicaoBruta;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorMargemContribuicaoOperacional() {
        return valorMargemContribuicaoOperacional;
    }

    public void setValorMargemContribuicaoOperacional(BigDecimal valorMargemContribuicaoOperacional) {
        this.valorMargemContribuicaoOperacional = valorMargemContribuicaoOperacional;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorOutrasDespesas() {
        return valorOutrasDespesas;
    }

    public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
        this.valorOutrasDespesas = valorOutrasDespesas;
    }

    @Column(precision = 18, scale = 6)
    public BigDecimal getValorTotalAquisicao() {
        return valorTotalAquisicao;
    }

    public void setValorTotalAquisicao(BigDecimal valorTotalAquisicao) {
        this.valorTotalAquisicao = valorTotalAquisicao;
    }

}
