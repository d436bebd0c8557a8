/*
 * Binds a cancellation request as its InfPedidoCancelamento content followed by a Signature
 * element.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pedido de cancelamento.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcPedidoCancelamento", propOrder = {"infPedidoCancelamento", "signature"})
public class TcPedidoCancelamento {

    @XmlElement(name = "InfPedidoCancelamento")
    protected TcInfPedidoCancelamento infPedidoCancelamento;
    // Uses the W3C XML digital signature namespace. As a single object field it binds at most one
    // signature, and null leaves the Signature element out of the output.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;

    public TcInfPedidoCancelamento getInfPedidoCancelamento() {
        return infPedidoCancelamento;
    }

    public void setInfPedidoCancelamento(TcInfPedidoCancelamento value) {
        this.infPedidoCancelamento = value;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }
}
