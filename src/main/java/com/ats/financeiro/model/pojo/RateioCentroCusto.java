/*
 * Holds one share of an apportionment over cost centers: the cost center, an amount with 2 decimal
 * places and a percentage with 4. Both are BigDecimal in columns of precision 10. Envers audits
 * each change.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class RateioCentroCusto extends PersistentImpl {

    private static final long serialVersionUID = -6958206453626755244L;
    private CentroCusto centroCusto;
    private BigDecimal valor;
    private BigDecimal percentual;

    /**
     * Lazy, so the cost center is fetched only when first read inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    @Column(scale = 2, precision = 10)
    public BigDecimal getValor() {
        return valor;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * Scale 4 leaves room for four decimal places, for example 33.3333 for a one-third share.
     */
    @Column(scale = 4, precision = 10)
    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }
}
