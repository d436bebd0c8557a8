/*
 * Flattens one order and one of its items into a single row: order-level values (codDav, date
 * text, net total, customer name, person type, cpf_cnpj) sit beside item-level values (sequence,
 * timestamp, Item, quantity, Unidade, unit price, discounts, net total). Every member is a plain
 * accessor, so a list of these repeats the order fields on each item row. No value is derived from
 * another here.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;

import java.math.BigDecimal;
import java.util.Date;

public class LogDavPedidoItemAuxiliar {

    private String codDav;
    /**
     * A String, not a Date like dataHora, so the order date arrives already formatted and is never
     * parsed by this class.
     */
    private String dataPedido;
    private Double totalLiquidoPedido;
    private String nomeCliente;
    private String tipoPessoa;
    private String cpf_cnpj;
    /**
     * Holds a Long, not a PedidoItem entity; only the number is kept.
     */
    private Long pedidoItem;
    private Integer sequencia;
    private Date dataHora;
    private Item item;
    private Double quantidade;
    private Unidade unidade;
    private Double vlrUnitario;
    /**
     * Discount amounts are BigDecimal while quantities, prices and totals are Double, so combining
     * them needs a conversion such as BigDecimal.valueOf or doubleValue.
     */
    private BigDecimal vlrDesconto;
    /**
     * Not computed from the other fields: with quantidade 2.0, vlrUnitario 10.0 and vlrDesconto
     * 1.00 it still holds whatever was set rather than 19.0, so the caller keeps them consistent.
     */
    private Double totalLiquido;
    private BigDecimal descontoSobreTotalItem;
    private Double descontoPerc;

    public Double getDescontoPerc() {
        return descontoPerc;
    }

    public void setDescontoPerc(Double descontoPerc) {
        this.descontoPerc = descontoPerc;
    }

    public String getCodDav() {
        return codDav;
    }

    public void setCodDav(String codDav) {
        this.codDav = codDav;
    }

    public String getDataPedido() {
        return dataPedido;
    }

    public void setDataPedido(String dataPedido) {
        this.dataPedido = dataPedido;
    }

    public Double getTotalLiquidoPedido() {
        return totalLiquidoPedido;
    }

    public void setTotalLiquidoPedido(Double totalLiquidoPedido) {
        this.totalLiquidoPedido = totalLiquidoPedido;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public String getCpf_cnpj() {
        return cpf_cnpj;
    }

    public void setCpf_cnpj(String cpf_cnpj) {
        this.cpf_cnpj = cpf_cnpj;
    }

    public BigDecimal getDescontoSobreTotalItem() {
        return descontoSobreTotalItem;
    }

    public void setDescontoSobreTotalItem(BigDecimal descontoSobreTotalItem) {
        this.descontoSobreTotalItem = descontoSobreTotalItem;
    }

    public Long getPedidoItem() {
        return pedidoItem;
    }

    public void setPedidoItem(Long pedidoItem) {
        this.pedidoItem = pedidoItem;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Unidade getUnidade() {
        return unidade;
    }

    public void setUnidade(Unidade unidade) {
        this.unidade = unidade;
    }

    public Double getVlrUnitario() {
        return vlrUnitario;
    }

    public void setVlrUnitario(Double vlrUnitario) {
        this.vlrUnitario = vlrUnitario;
    }

    public BigDecimal getVlrDesconto() {
        return vlrDesconto;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged.
     */
    public void setVlrDesconto(BigDecimal vlrDescontoBigDecimal) {
        this.vlrDesconto = vlrDescontoBigDecimal;
    }

    public Double getTotalLiquido() {
        return totalLiquido;
    }

    public void setTotalLiquido(Double totalLiquido) {
        this.totalLiquido = totalLiquido;
    }

}
