/*
 * Holds document-level discount data embedded in the owning entity. It re-declares the inherited
 * value and percentage with the parent's column settings and delegates to the parent, then adds
 * the discount outside the document, the items total and the grand total. Each getter of its own
 * returns its field through currency() before JPA reads it.
 */
package com.ats.documentofiscal.model.pojo;

import static com.ats.framework.util.BigDecimalUtil.currency;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DescontoNF extends DescontoPadrao {

    private static final long serialVersionUID = -8964982590126949571L;

    private BigDecimal foraNF;

    private BigDecimal totalItens;

    private BigDecimal totalGeral;

    @Override
    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getPercentual() {
        return super.getPercentual();
    }

    @Override
    @Column(precision=12, scale=2, nullable=false)
    public void setPercentual(BigDecimal percentual) {
        super.setPercentual(percentual);
    }

    @Override
    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getValor() {
        return super.getValor();
    }

    @Override
    public void setValor(BigDecimal valor) {
        super.setValor(valor);
    }

    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getForaNF() {
        return currency(foraNF);
    }

    public void setForaNF(BigDecimal descontoForaNF) {
        this.foraNF = descontoForaNF;
    }

    /**
     * Precision 15 with scale 2 allows 13 integer digits, up to 9999999999999.99, which is wider
     * than the 12-digit columns above that stop at 9999999999.99.
     */
    @Column(precision=15, scale=2, nullable=false)
    public BigDecimal getTotalItens() {
        return currency(totalItens);
    }

    public void setTotalItens(BigDecimal totalItens) {
        this.totalItens = totalItens;
    }

    @Column(precision=15, scale=2, nullable=false)
    public BigDecimal getTotalGeral() {
        return currency(totalGeral);
    }

    public void setTotalGeral(BigDecimal totalDesconto) {
        this.totalGeral = totalDesconto;
    }

}
