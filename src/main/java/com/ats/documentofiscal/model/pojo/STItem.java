/*
 * Adds a value-added margin and an anticipation type to the item tax fields inherited from
 * ImpostoItemNota, for tax substitution on an invoice item embedded in its owning entity.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.enumeration.AntecipacaoTributaria;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Representa a substituição tributária do item de uma NFe
 */
@Embeddable
public class STItem extends ImpostoItemNota {

  /**
	 * Serial id
	 */
  private static final long serialVersionUID = -5956305180558678247L;

  BigDecimal mva; // Margem de Valor Agregado (%)
  AntecipacaoTributaria antecipacao; // Antecipação tributária

  @Column(name = "mvaST", precision = 5, scale = 2)
  public BigDecimal getMva() {
    // A null margin is replaced by BigDecimalUtil.ZERO and kept in the field, so reading it once
    // changes the state and a later save writes that zero instead of null.
    if (mva == null) {
      mva = BigDecimalUtil.ZERO;
    }
    return mva;
  }

  public void setMva(final BigDecimal mva) {
    this.mva = mva;
  }

  @Column(length = 6)
  @Enumerated(EnumType.STRING)
  public AntecipacaoTributaria getAntecipacao() {
    return antecipacao;
  }

  public void setAntecipacao(final AntecipacaoTributaria antecipacao) {
    this.antecipacao = antecipacao;
  }

}
