/*
 * Binds a complete NFS-e as its content element InfNfse followed by one XML signature, with versao
 * written as an attribute.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * NFS-e.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcNfse", propOrder = {"infNfse", "signature"})
public class TcNfse {

    @XmlElement(name = "InfNfse")
    protected TcInfNfse infNfse;
    // Placed in the W3C XML digital signature namespace rather than the package namespace, so the
    // element is written and read under that namespace. Per propOrder, Signature comes after
    // InfNfse.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    // The attribute name is the lowercase versao, and it is left out while this field is null.
    @XmlAttribute(name = "versao")
    protected String versao;

    public TcInfNfse getInfNfse() {
        return infNfse;
    }

    public void setInfNfse(TcInfNfse value) {
        this.infNfse = value;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
