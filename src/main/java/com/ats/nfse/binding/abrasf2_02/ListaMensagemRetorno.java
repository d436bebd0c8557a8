/*
 * JAXB root binding for a list of return messages, reused as a child by several response classes
 * in this package.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Lista de mensagens de retorno.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"mensagemRetorno"})
@XmlRootElement(name = "ListaMensagemRetorno", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ListaMensagemRetorno {

    @XmlElement(name = "MensagemRetorno")
    protected List<TcMensagemRetorno> mensagemRetorno;

    // Creates the list lazily and returns the live instance; there is no setter, so callers add
    // messages to it, and an empty list produces no MensagemRetorno elements.
    public List<TcMensagemRetorno> getMensagemRetorno() {
        if (mensagemRetorno == null) {
            mensagemRetorno = new ArrayList<TcMensagemRetorno>();
        }
        return this.mensagemRetorno;
    }
}
