/*
 * Holds the discount figures for one item, stored inline in the owning entity's table. Because the
 * annotations sit on the getters, JPA uses property access, so each getter's return value is what
 * gets persisted. It inherits the value and percentage from DescontoPadrao and re-declares both
 * with the same column settings, delegating to the parent so the parent's currency and percent
 * helpers still apply. Its own fields add a converted discount, a discount over the total, a total
 * discount and an apportioned share.
 */
package com.ats.documentofiscal.model.pojo;

import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.BigDecimalUtil.percent;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DescontoItem extends DescontoPadrao {

    private static final long serialVersionUID = 2817545232824941609L;

    /**
     * Read back through percent(), like the percentage field, rather than through currency() like
     * the other amounts here.
     */
    private BigDecimal descontoValorConvertido;

    private BigDecimal descontoValorSobreTotal;
    private BigDecimal totalDesconto;
    private BigDecimal descontoRateado;

    @Override
    @Column(precision=12, scale=2, nullable=false)
    public BigDecimal getPercentual() {
        return super.getPercentual();
    }

    @Override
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
    public BigDecimal getDescontoValorConvertido() {
        return percent(descontoValorConvertido);
    }

    public void setDescontoValorConvertido(BigDecimal descontoValorConvertido) {
        this.descontoValorConvertido = descontoValorConvertido;
    }

    @Column(precision=12, scale=2)
    public BigDecimal getTotalDesconto() {
        return currency(totalDesconto);
    }

    public void setTotalDesconto(BigDecimal totalDesconto) {
        this.totalDesconto = totalDesconto;
    }

    @Column(precision=12, scale=2)
    public BigDecimal getDescontoRateado() {
        return currency(descontoRateado);
    }

    public void setDescontoRateado(BigDecimal descontoRateado) {
        this.descontoRateado = descontoRateado;
    }

    /**
     * The only getter in this class that returns its field unchanged, without going through a
     * currency or percent helper.
     */
    @Column(precision=12, scale=2)
    public BigDecimal getDescontoValorSobreTotal() {
        return descontoValorSobreTotal;
    }

    public void setDescontoValorSobreTotal(BigDecimal descontoValorSobreTotal) {
        this.descontoValorSobreTotal = descontoValorSobreTotal;
    }

}
