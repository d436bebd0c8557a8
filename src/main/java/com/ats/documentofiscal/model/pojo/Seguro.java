/*
 * Embeds an invoice's insurance amount, returned through BigDecimalUtil.currency and mapped to a
 * non-null column of 12 digits with 2 decimals, at most 9999999999.99.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Classe representativa para o grupo O.
 */
@Embeddable
public class Seguro implements Serializable {

  private static final long serialVersionUID = -3728311923802814647L;
  private BigDecimal valorSeguro;

  @Column(precision = 12, scale = 2, nullable = false)
  public BigDecimal getValorSeguro() {
    return BigDecimalUtil.currency(valorSeguro);
  }

  public void setValorSeguro(BigDecimal valorSeguro) {
    this.valorSeguro = valorSeguro;
  }

}
