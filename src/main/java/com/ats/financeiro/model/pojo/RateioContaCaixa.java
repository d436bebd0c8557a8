/*
 * Stores one share of an apportionment across cash accounts, linking a ContaCaixa to an amount and
 * a percentage. Both are BigDecimal, so decimal values are held exactly, and Envers records every
 * revision.
 */
package com.ats.financeiro.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 *
 * Pojo de rateio de conta de caixa.
 *
 */
@Audited
@Entity
public class RateioContaCaixa extends PersistentImpl {

    private static final long serialVersionUID = 1990737517605779147L;
    private ContaCaixa contaCaixa;
    private BigDecimal valor;
    private BigDecimal percentual;

    /**
     * Lazy, so the cash account has to be read while the session is still open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public ContaCaixa getContaCaixa() {
        return contaCaixa;
    }

    /**
     * Precision 10 with scale 2 leaves 8 integer digits, so the largest amount the column holds is
     * 99999999.99.
     */
    @Column(scale = 2, precision = 10)
    public BigDecimal getValor() {
        return valor;
    }

    public void setContaCaixa(ContaCaixa contaCaixa) {
        this.contaCaixa = contaCaixa;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * Precision 10 with scale 4 leaves 6 integer digits, for example 100.0000 for a full share.
     */
    @Column(scale = 4, precision = 10)
    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }
}
