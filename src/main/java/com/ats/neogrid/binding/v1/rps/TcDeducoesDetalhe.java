/*
 * Maps one deduction entry to XML elements in a fixed order, using Strings, BigIntegers and
 * BigDecimals. JAXB accesses the fields directly, each setter stores its value as given, and a
 * null field is omitted on output.
 */
package com.ats.neogrid.binding.v1.rps;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDeducoesDetalhe", propOrder = {
    "deducaoPor",
    "tipoDeducao",
    "cpfcnpjReferencia",
    "numeroNFReferencia",
    "valorTotalReferencia",
    "percentualDeduzir",
    "valorDeduzir",
    "descricaoMaterial",
    "valorUnitarioMaterial",
    "quantidadeMaterial",
    "tipoRecolhimento"
})
public class TcDeducoesDetalhe {

    @XmlElement(name = "DeducaoPor")
    protected String deducaoPor;
    @XmlElement(name = "TipoDeducao")
    protected String tipoDeducao;
    // As a BigInteger this value loses any leading zeros: a value given as 0012 is read as 12 and
    // written back as 12. Its length is also not checked here.
    @XmlElement(name = "CPFCNPJReferencia")
    protected BigInteger cpfcnpjReferencia;
    @XmlElement(name = "NumeroNFReferencia")
    protected BigInteger numeroNFReferencia;
    // BigDecimal values are printed in plain notation with their scale kept. 10.50 is written as
    // 10.50, and new BigDecimal("1E+2") is written as 100.
    @XmlElement(name = "ValorTotalReferencia")
    protected BigDecimal valorTotalReferencia;
    @XmlElement(name = "PercentualDeduzir")
    protected BigDecimal percentualDeduzir;
    @XmlElement(name = "ValorDeduzir")
    protected BigDecimal valorDeduzir;
    @XmlElement(name = "DescricaoMaterial")
    protected String descricaoMaterial;
    @XmlElement(name = "ValorUnitarioMaterial")
    protected BigDecimal valorUnitarioMaterial;
    @XmlElement(name = "QuantidadeMaterial")
    protected BigInteger quantidadeMaterial;
    @XmlElement(name = "TipoRecolhimento")
    protected String tipoRecolhimento;


    public String getDeducaoPor() {
        return deducaoPor;
    }

    public void setDeducaoPor(String value) {
        this.deducaoPor = value;
    }


    public String getTipoDeducao() {
        return tipoDeducao;
    }

    public void setTipoDeducao(String value) {
        this.tipoDeducao = value;
    }


    // The getter name's casing does not affect the element. The field's @XmlElement name,
    // CPFCNPJReferencia, does.
    public BigInteger getCPFCNPJReferencia() {
        return cpfcnpjReferencia;
    }

    public void setCPFCNPJReferencia(BigInteger value) {
        this.cpfcnpjReferencia = value;
    }


    public BigInteger getNumeroNFReferencia() {
        return numeroNFReferencia;
    }

    public void setNumeroNFReferencia(BigInteger value) {
        this.numeroNFReferencia = value;
    }


    public BigDecimal getValorTotalReferencia() {
        return valorTotalReferencia;
    }

    public void setValorTotalReferencia(BigDecimal value) {
        this.valorTotalReferencia = value;
    }


    // Nothing here constrains the range of this value. It is stored and written exactly as set,
    // whatever its sign or scale.
    public BigDecimal getPercentualDeduzir() {
        return percentualDeduzir;
    }

    public void setPercentualDeduzir(BigDecimal value) {
        this.percentualDeduzir = value;
    }

    public BigDecimal getValorDeduzir() {
        return valorDeduzir;
    }

    public void setValorDeduzir(BigDecimal value) {
        this.valorDeduzir = value;
    }

    public String getDescricaoMaterial() {
        return descricaoMaterial;
    }

    public void setDescricaoMaterial(String value) {
        this.descricaoMaterial = value;
    }


    public BigDecimal getValorUnitarioMaterial() {
        return valorUnitarioMaterial;
    }

    public void setValorUnitarioMaterial(BigDecimal value) {
        this.valorUnitarioMaterial = value;
    }


    // The quantity is a whole number. An input such as 2.5 fails integer conversion on unmarshal,
    // while the unit value beside it accepts decimals.
    public BigInteger getQuantidadeMaterial() {
        return quantidadeMaterial;
    }

    public void setQuantidadeMaterial(BigInteger value) {
        this.quantidadeMaterial = value;
    }


    // Stored and written as free text, with no check against a fixed set of values.
    public String getTipoRecolhimento() {
        return tipoRecolhimento;
    }

    public void setTipoRecolhimento(String value) {
        this.tipoRecolhimento = value;
    }

}
