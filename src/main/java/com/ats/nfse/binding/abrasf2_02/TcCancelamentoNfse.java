/*
 * JAXB binding for tcCancelamentoNfse, a cancellation record attached to a composed invoice. It
 * wraps the cancellation confirmation and an XML-DSig signature, written in that order, plus a
 * versao attribute.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cancelamento de NFS-e.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcCancelamentoNfse", propOrder = {"confirmacao", "signature"})
public class TcCancelamentoNfse {

    @XmlElement(name = "Confirmacao")
    protected TcConfirmacaoCancelamento confirmacao;
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    // The version is a String attribute, so its exact text is kept; a null value omits the
    // attribute.
    @XmlAttribute(name = "versao")
    protected String versao;

    public TcConfirmacaoCancelamento getConfirmacao() {
        return confirmacao;
    }

    public void setConfirmacao(TcConfirmacaoCancelamento value) {
        this.confirmacao = value;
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
