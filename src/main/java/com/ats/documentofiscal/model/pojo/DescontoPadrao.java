/*
 * Base discount pair of a value and a percentage, embeddable on its own or extended by the item
 * and document discount classes, which delegate to these accessors.
 */
package com.ats.documentofiscal.model.pojo;

import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.BigDecimalUtil.percent;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DescontoPadrao implements Serializable {

    private static final long serialVersionUID = 1055295761874513789L;

    private BigDecimal valor;
    private BigDecimal percentual;

    /**
     * Returns currency(valor) instead of the raw field, and with property access this is the value
     * persisted; nullable=false makes the column NOT NULL.
     */
    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getValor() {
        return currency(valor);
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getPercentual() {
        return percent(percentual);
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

}
