/*
 * Abstract base entity for statement lines, using JOINED inheritance: shared fields live in this
 * table, and each concrete subclass adds its own table joined on the id. A line carries the date,
 * ntc, codMobile, value, plan and operation texts, plus a status and a settlement type, and may
 * reference a telephony order item.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoBaixaItemExtrato;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

/**
 * JOINED means that loading or querying ItemExtrato polymorphically joins every subclass table;
 * the abstract class itself is never instantiated.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class ItemExtrato extends PersistentImpl {

    private PedidoItemTelefonia pedidoItemTelefonia;
    private Date data;
    private String ntc;
    private String codMobile;
    private BigDecimal valor;
    private String plano;
    private String tipoOperacao;
    private StatusItemExtrato statusItemExtrato;
    private TipoBaixaItemExtrato tipoBaixa;
    
    /**
     * No nullable constraint, so a line may exist without an order item.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    public PedidoItemTelefonia getPedidoItemTelefonia() {
        return pedidoItemTelefonia;
    }
    public void setPedidoItemTelefonia(PedidoItemTelefonia pedidoItemTelefonia) {
        this.pedidoItemTelefonia = pedidoItemTelefonia;
    }
    
    public Date getData() {
        return data;
    }
    public void setData(Date data) {
        this.data = data;
    }
    
    @Column(length=15)
    public String getNtc() {
        return ntc;
    }
    public void setNtc(String ntc) {
        this.ntc = ntc;
    }
    
    @Column(length=25)
    public String getCodMobile() {
        return codMobile;
    }
    public void setCodMobile(String codMobile) {
        this.codMobile = codMobile;
    }
    
    /**
     * Precision 10 with scale 2 caps values at 99999999.99; larger statement amounts overflow the
     * column.
     */
    @Column(precision=10, scale=2)
    public BigDecimal getValor() {
        return valor;
    }
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }
    
    @Column(length=100)
    public String getPlano() {
        return plano;
    }
    public void setPlano(String plano) {
        this.plano = plano;
    }
    
    @Column(length=100)
    public String getTipoOperacao() {
        return tipoOperacao;
    }
    public void setTipoOperacao(String tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }
    
    /**
     * The enum name must fit in 15 characters here and in 10 for the settlement type below; a
     * longer constant name fails on write.
     */
    @Column(length = 15)
    @Enumerated(EnumType.STRING)
    public StatusItemExtrato getStatusItemExtrato() {
	return statusItemExtrato;
    }

    public void setStatusItemExtrato(StatusItemExtrato statusItemExtrato) {
	this.statusItemExtrato = statusItemExtrato;
    }

    @Column(length = 10)
    @Enumerated(EnumType.STRING)
    public TipoBaixaItemExtrato getTipoBaixa() {
	return tipoBaixa;
    }

    public void setTipoBaixa(TipoBaixaItemExtrato tipoBaixa) {
	this.tipoBaixa = tipoBaixa;
    }
}
