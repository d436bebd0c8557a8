/*
 * Carries a party's identifier as a CPF or a CNPJ string element, with CPF written first. Which
 * one to fill is left to the caller, and a null field is not written.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * CPF ou CNPJ (um dos dois).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpCPFCNPJ", propOrder = {"cPF", "cNPJ"})
public class TpCPFCNPJ {

    @XmlElement(name = "CPF")
    protected String cPF;
    @XmlElement(name = "CNPJ")
    protected String cNPJ;

    public String getCPF() {
        return cPF;
    }

    public void setCPF(String value) {
        this.cPF = value;
    }

    public String getCNPJ() {
        return cNPJ;
    }

    public void setCNPJ(String value) {
        this.cNPJ = value;
    }
}
