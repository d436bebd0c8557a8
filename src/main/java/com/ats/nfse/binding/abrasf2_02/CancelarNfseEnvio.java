/*
 * JAXB binding for the CancelarNfseEnvio root element, which carries one cancellation request.
 * With field access, JAXB reads and writes the pedido field directly, so the getter and setter
 * serve application code only.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pedido de cancelamento de NFS-e.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pedido"})
@XmlRootElement(name = "CancelarNfseEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class CancelarNfseEnvio {

    // This is the only child element; if it is null, the root element is written with no children.
    @XmlElement(name = "Pedido")
    protected TcPedidoCancelamento pedido;

    public TcPedidoCancelamento getPedido() {
        return pedido;
    }

    public void setPedido(TcPedidoCancelamento value) {
        this.pedido = value;
    }
}
