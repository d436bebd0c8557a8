/*
 * Binds the monetary block of a service declaration: the service amount, deductions, five named
 * withholdings (PIS, COFINS, INSS, IR, CSLL), other withholdings, ISS and retained ISS, base, rate
 * and two discounts, in that propOrder sequence. Every field is a BigDecimal, so each element is
 * optional and amounts keep their exact decimal digits. The class only holds values. It computes
 * no base, ISS or total, so callers must supply consistent figures themselves.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Valores da declaração de prestação de serviço.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcValoresDeclaracaoServico", propOrder = {"valorServicos", "valorDeducoes", "valorPis", "valorCofins", "valorInss", "valorIr", "valorCsll", "outrasRetencoes", "valorIss", "valorIssRetido", "baseCalculo", "aliquota", "descontoIncondicionado", "descontoCondicionado"})
public class TcValoresDeclaracaoServico {

    // First in propOrder. Output order comes from propOrder, not from the order of field
    // declarations, so reordering the fields alone changes nothing.
    @XmlElement(name = "ValorServicos")
    protected BigDecimal valorServicos;
    @XmlElement(name = "ValorDeducoes")
    protected BigDecimal valorDeducoes;
    @XmlElement(name = "ValorPis")
    protected BigDecimal valorPis;
    @XmlElement(name = "ValorCofins")
    protected BigDecimal valorCofins;
    @XmlElement(name = "ValorInss")
    protected BigDecimal valorInss;
    @XmlElement(name = "ValorIr")
    protected BigDecimal valorIr;
    @XmlElement(name = "ValorCsll")
    protected BigDecimal valorCsll;
    @XmlElement(name = "OutrasRetencoes")
    protected BigDecimal outrasRetencoes;
    @XmlElement(name = "ValorIss")
    protected BigDecimal valorIss;
    // Kept separate from ValorIss, so the class can carry both the ISS amount and the retained
    // portion; nothing here links the two.
    @XmlElement(name = "ValorIssRetido")
    protected BigDecimal valorIssRetido;
    @XmlElement(name = "BaseCalculo")
    protected BigDecimal baseCalculo;
    // No scale or range is enforced here; the rate is stored exactly as the caller supplies it.
    @XmlElement(name = "Aliquota")
    protected BigDecimal aliquota;
    @XmlElement(name = "DescontoIncondicionado")
    protected BigDecimal descontoIncondicionado;
    // Last element in propOrder. A new mapped field added after it must also be listed in
    // propOrder, or JAXB rejects the class when building its context.
    @XmlElement(name = "DescontoCondicionado")
    protected BigDecimal descontoCondicionado;

    public BigDecimal getValorServicos() {
        return valorServicos;
    }

    public void setValorServicos(BigDecimal value) {
        this.valorServicos = value;
    }

    public BigDecimal getValorDeducoes() {
        return valorDeducoes;
    }

    public void setValorDeducoes(BigDecimal value) {
        this.valorDeducoes = value;
    }

    public BigDecimal getValorPis() {
        return valorPis;
    }

    public void setValorPis(BigDecimal value) {
        this.valorPis = value;
    }

    public BigDecimal getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(BigDecimal value) {
        this.valorCofins = value;
    }

    public BigDecimal getValorInss() {
        return valorInss;
    }

    public void setValorInss(BigDecimal value) {
        this.valorInss = value;
    }

    public BigDecimal getValorIr() {
        return valorIr;
    }

    public void setValorIr(BigDecimal value) {
        this.valorIr = value;
    }

    public BigDecimal getValorCsll() {
        return valorCsll;
    }

    public void setValorCsll(BigDecimal value) {
        this.valorCsll = value;
    }

    public BigDecimal getOutrasRetencoes() {
        return outrasRetencoes;
    }

    public void setOutrasRetencoes(BigDecimal value) {
        this.outrasRetencoes = value;
    }

    public BigDecimal getValorIss() {
        return valorIss;
    }

    public void setValorIss(BigDecimal value) {
        this.valorIss = value;
    }

    public BigDecimal getValorIssRetido() {
        return valorIssRetido;
    }

    public void setValorIssRetido(BigDecimal value) {
        this.valorIssRetido = value;
    }

    public BigDecimal getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(BigDecimal value) {
        this.baseCalculo = value;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal value) {
        this.aliquota = value;
    }

    public BigDecimal getDescontoIncondicionado() {
        return descontoIncondicionado;
    }

    public void setDescontoIncondicionado(BigDecimal value) {
        this.descontoIncondicionado = value;
    }

    public BigDecimal getDescontoCondicionado() {
        return descontoCondicionado;
    }

    public void setDescontoCondicionado(BigDecimal value) {
        this.descontoCondicionado = value;
    }
}
