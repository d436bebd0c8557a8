/*
 * Embeds the COFINS values of an invoice on top of the fields inherited from ImpostoNF: retained
 * amount, CST code, rate and the amount retained on other notes. Its explicit column names end in
 * COFINS, giving each property its own column in the embedding entity.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.validator.Length;

@Embeddable
public class ValorCOFINS extends ImpostoNF {

  private static final long serialVersionUID = -713805424608168082L;

  private BigDecimal valorRetido;
  private String cst;
  private BigDecimal aliquota;
  private BigDecimal valorRetidoOutrasNotas;

  @Column(precision = 12, scale = 2, name = "valorRetidoCOFINS", nullable = false)
  public BigDecimal getValorRetido() {
    return BigDecimalUtil.currency(valorRetido);
  }

  public void setValorRetido(BigDecimal valorRetido) {
    this.valorRetido = valorRetido;
  }

  @Length(max = 3)
  @Column(name = "cstCOFINS", length = 3)
  public String getCst() {
    return cst;
  }

  public void setCst(final String cst) {
    this.cst = cst;
  }

  @Column(name = "aliquotaCOFINS", scale = 2, precision = 10)
  public BigDecimal getAliquota() {
    return BigDecimalUtil.percent(aliquota);
  }

  public void setAliquota(BigDecimal valor) {
    this.aliquota = valor;
  }

  @Column(precision = 12, scale = 2, name = "valorRetidoOutrasNotasCOFINS", nullable = false)
  public BigDecimal getValorRetidoOutrasNotas() {
    return BigDecimalUtil.currency(valorRetidoOutrasNotas);
  }

  public void setValorRetidoOutrasNotas(BigDecimal valorRetidoOutrasNotas) {
    this.valorRetidoOutrasNotas = valorRetidoOutrasNotas;
  }
}
