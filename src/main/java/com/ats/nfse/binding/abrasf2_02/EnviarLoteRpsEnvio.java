/*
 * JAXB binding for the EnviarLoteRpsEnvio root element, which submits a batch of RPS. The batch is
 * written first and the XML-DSig Signature after it, as propOrder requires.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pedido de recepção de lote de RPS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"loteRps", "signature"})
@XmlRootElement(name = "EnviarLoteRpsEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class EnviarLoteRpsEnvio {

    @XmlElement(name = "LoteRps")
    protected TcLoteRps loteRps;
    // The namespace is given explicitly as the XML-DSig one; the class only carries the signature
    // values and does not compute them.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;

    public TcLoteRps getLoteRps() {
        return loteRps;
    }

    public void setLoteRps(TcLoteRps value) {
        this.loteRps = value;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }
}
