/*
 * Pairs an informado value and a calculado value for one comparison of kind tipo. Each getter
 * passes its raw field through BigDecimalUtil.currency, and the difference is derived from those
 * two results on every read rather than stored.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.enumeration.TipoComparacaoNF;
import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * POJO auxiliar para conter valores informados e calculados a serem usados numa comparação
 * de nota fiscal.
 */
public class ValorComparacaoNF implements Serializable {
    
    private static final long serialVersionUID = -6159637604269856254L;
    
    private TipoComparacaoNF tipo;
    
    private BigDecimal informado;
    
    private BigDecimal calculado;
    
    public ValorComparacaoNF() {
    }
    
    public ValorComparacaoNF(TipoComparacaoNF tipo) {
        this();
        this.tipo = tipo;
    }
    
    /**
     * Leaves tipo null, so it must be set separately when the comparison kind matters.
     */
    public ValorComparacaoNF(BigDecimal informado, BigDecimal calculado) {
        this();
        this.informado = informado;
        this.calculado = calculado;
    }
    
    public TipoComparacaoNF getTipo() {
        return tipo;
    }
    
    public void setTipo(TipoComparacaoNF tipo) {
        this.tipo = tipo;
    }
    
    /**
     * Each read passes the stored value through BigDecimalUtil.currency; the raw field is never
     * returned.
     */
    public BigDecimal getInformado() {
        return BigDecimalUtil.currency(informado);
    }
    
    public void setInformado(BigDecimal informado) {
        this.informado = informado;
    }
    
    public BigDecimal getCalculado() {
        return BigDecimalUtil.currency(calculado);
    }
    
    public void setCalculado(BigDecimal calculado) {
        this.calculado = calculado;
    }
    
    /**
     * Uses the getters, not the fields, so both sides go through BigDecimalUtil.currency before
     * subtracting. For example, informado 100 and calculado 98.5 give currency(100) minus
     * currency(98.5), which is positive when informado is larger.
     */
    public BigDecimal getDiferenca() {
        return this.getInformado().subtract(this.getCalculado());
    }
    
    // A diferença é sempre calculada; o valor recebido é ignorado.
    public void setDiferenca(BigDecimal valor) {
    }
    
}
