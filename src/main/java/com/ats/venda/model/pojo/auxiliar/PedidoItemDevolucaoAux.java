/*
 * Describes one order item offered for return: its id, code, descriptions, unit price, ordered
 * quantity and total, beside the returned quantity, returned total and returned series. A Boolean
 * flag marks whether the row is picked for return. The class only stores values; no limit or total
 * is enforced.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.util.Collection;

public class PedidoItemDevolucaoAux {

    /**
     * A Boolean wrapper that starts null, so unboxing it in a condition before it is set throws
     * NullPointerException.
     */
    private Boolean flagDevolucao;
    /**
     * Kept as a plain Long id rather than a PedidoItem entity.
     */
    private Long idPedidoItem;
    private String codigoItem;
    private String descricaoItem;
    private String descricaoGrade;
    private String descricaoUnidade;
    private Double valorUnitario;
    private Double quantidadePedido;
    private Double totalItemPedido;
    /**
     * Nothing checks it against quantidadePedido, so a returned quantity above the ordered one is
     * accepted as given.
     */
    private Double quantidadeDevolvida;
    /**
     * Not derived: with valorUnitario 10.0 and quantidadeDevolvida 2.0 it stays null until the
     * caller sets 20.0 or another figure.
     */
    private Double totalDevolvido;
    /**
     * Stored and returned by reference, so the caller's collection is shared.
     */
    private Collection<String> seriesDevolvidas;

    public Boolean getFlagDevolucao() {
        return flagDevolucao;
    }

    public void setFlagDevolucao(Boolean flagDevolucao) {
        this.flagDevolucao = flagDevolucao;
    }

    public Long getIdPedidoItem() {
        return idPedidoItem;
    }

    public void setIdPedidoItem(Long idPedidoItem) {
        this.idPedidoItem = idPedidoItem;
    }

    public String getCodigoItem() {
        return codigoItem;
    }

    public void setCodigoItem(String codigoItem) {
        this.codigoItem = codigoItem;
    }

    public String getDescricaoItem() {
        return descricaoItem;
    }

    public void setDescricaoItem(String descricaoItem) {
        this.descricaoItem = descricaoItem;
    }

    public String getDescricaoGrade() {
        return descricaoGrade;
    }

    public void setDescricaoGrade(String descricaoGrade) {
        this.descricaoGrade = descricaoGrade;
    }

    public String getDescricaoUnidade() {
        return descricaoUnidade;
    }

    public void setDescricaoUnidade(String descricaoUnidade) {
        this.descricaoUnidade = descricaoUnidade;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getQuantidadePedido() {
        return quantidadePedido;
    }

    public void setQuantidadePedido(Double quantidadePedido) {
        this.quantidadePedido = quantidadePedido;
    }

    public Double getTotalItemPedido() {
        return totalItemPedido;
    }

    public void setTotalItemPedido(Double totalItemPedido) {
        this.totalItemPedido = totalItemPedido;
    }

    public Double getQuantidadeDevolvida() {
        return quantidadeDevolvida;
    }

    public void setQuantidadeDevolvida(Double quantidadeDevolvida) {
        this.quantidadeDevolvida = quantidadeDevolvida;
    }

    public Double getTotalDevolvido() {
        return totalDevolvido;
    }

    public void setTotalDevolvido(Double totalDevolvido) {
        this.totalDevolvido = totalDevolvido;
    }

    public Collection<String> getSeriesDevolvidas() {
        return seriesDevolvidas;
    }

    public void setSeriesDevolvidas(Collection<String> seriesDevolvidas) {
        this.seriesDevolvidas = seriesDevolvidas;
    }

}
