/*
 * Groups the invoice totals for products, services, all items, the amount without retention and
 * the final note value, as an embedded part of the owning entity. Every getter returns its field
 * through BigDecimalUtil.currency while setters store the argument unchanged. The class computes
 * none of the totals from the others, so whoever fills it sets each one.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Classe representativa para a totalização da nota fiscal.
 */
@Embeddable
public class TotalNF implements Serializable {

  private static final long serialVersionUID = 8138506464151003832L;
  private BigDecimal valorTotalProdutos; // valor total dos produtos da nota;
  private BigDecimal valorTotalServicos; // valor total dos serviços da nota;
  private BigDecimal valorTotalItens; // valor total dos itens da nota;
  private BigDecimal valorTotalSemRetencao; // valor total da nota sem retenção;
  private BigDecimal valorTotalNota; // valor total da nota;

  /**
   * Each total maps to a non-null column of 12 digits with 2 decimals, so amounts above
   * 9999999999.99 do not fit.
   */
  @Column(precision = 12, scale = 2, nullable = false)
  public BigDecimal getValorTotalProdutos() {
    return BigDecimalUtil.currency(valorTotalProdutos);
  }

  public void setValorTotalProdutos(final BigDecimal valorTotalProdutos) {
    this.valorTotalProdutos = valorTotalProdutos;
  }

  @Column(precision = 12, scale = 2, nullable = false)
  public BigDecimal getValorTotalServicos() {
    return BigDecimalUtil.currency(valorTotalServicos);
  }

  public void setValorTotalServicos(final BigDecimal valorTotalServicos) {
    this.valorTotalServicos = valorTotalServicos;
  }

  @Column(precision = 12, scale = 2, nullable = false)
  public BigDecimal getValorTotalItens() {
    return BigDecimalUtil.currency(valorTotalItens);
  }

  public void setValorTotalItens(final BigDecimal valorTotalItens) {
    this.valorTotalItens = valorTotalItens;
  }

  @Column(precision = 12, scale = 2, nullable = false)
  public BigDecimal getValorTotalSemRetencao() {
    return BigDecimalUtil.currency(valorTotalSemRetencao);
  }

  public void setValorTotalSemRetencao(BigDecimal valorTotalSemRetencao) {
    this.valorTotalSemRetencao = valorTotalSemRetencao;
  }

  @Column(precision = 12, scale = 2, nullable = false)
  public BigDecimal getValorTotalNota() {
    return BigDecimalUtil.currency(valorTotalNota);
  }

  public void setValorTotalNota(BigDecimal valorTotalNota) {
    this.valorTotalNota = valorTotalNota;
  }
}
