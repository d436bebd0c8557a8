/*
 * Embeds three accessory-expense amounts (taxed, untaxed and outside the document) into the owning
 * entity's table. Each getter returns its field through currency(), and since the annotations are
 * on the getters, JPA persists that returned value. All three columns are NOT NULL with precision
 * 12 and scale 2, so they hold at most 10 integer digits.
 */
package com.ats.documentofiscal.model.pojo;

import static com.ats.framework.util.BigDecimalUtil.currency;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DespesaAcessoria implements Serializable {

    private static final long serialVersionUID = 9040169545266249671L;

    private BigDecimal valorTributado;
    private BigDecimal valorNaoTributado;
    private BigDecimal valorForaNF;

    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getValorTributado() {
        return currency(valorTributado);
    }

    public void setValorTributado(BigDecimal valorTributado) {
        this.valorTributado = valorTributado;
    }

    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getValorNaoTributado() {
        return currency(valorNaoTributado);
    }

    public void setValorNaoTributado(BigDecimal valorNaoTributado) {
        this.valorNaoTributado = valorNaoTributado;
    }

    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getValorForaNF() {
        return currency(valorForaNF);
    }

    public void setValorForaNF(BigDecimal valorForaNF) {
        this.valorForaNF = valorForaNF;
    }

}
