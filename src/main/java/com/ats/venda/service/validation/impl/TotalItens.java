/*
 * Serializable holder for totals across items: gross, after discount, cost and excluding services,
 * plus a serial-control flag. It has no discount percentage.
 */
package com.ats.venda.service.validation.impl;

import java.io.Serializable;

public class TotalItens implements Serializable {
    
    /**
     * The fields are boxed, unlike TotalItem's primitives, so a total that was never set reads as
     * null instead of zero, and callers must check before unboxing.
     */
    private Double totalBruto;
    private Double totalComDesconto;
    private Double totalCusto;
    private Double totalSemServico;
    private Boolean controlaSerie;

    public Double getTotalBruto() {
        return totalBruto;
    }

    public void setTotalBruto(Double totalBruto) {
        this.totalBruto = totalBruto;
    }

    public Double getTotalComDesconto() {
        return totalComDesconto;
    }

    public void setTotalComDesconto(Double totalComDesconto) {
        this.totalComDesconto = totalComDesconto;
    }

    public Double getTotalCusto() {
        return totalCusto;
    }

    public void setTotalCusto(Double totalCusto) {
        this.totalCusto = totalCusto;
    }

    public Double getTotalSemServico() {
        return totalSemServico;
    }

    public void setTotalSemServico(Double totalSemServico) {
        this.totalSemServico = totalSemServico;
    }

    public Boolean getControlaSerie() {
        return controlaSerie;
    }

    public void setControlaSerie(Boolean controlaSerie) {
        this.controlaSerie = controlaSerie;
    }   
    
}
