/*
 * JAXB binding for the ConsultarLoteRpsEnvio root element, a query about a submitted batch. It
 * pairs the provider identification with the protocol string, written in that order because of
 * propOrder.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pedido de consulta de lote de RPS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"prestador", "protocolo"})
@XmlRootElement(name = "ConsultarLoteRpsEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarLoteRpsEnvio {

    @XmlElement(name = "Prestador")
    protected TcIdentificacaoPrestador prestador;
    // This is a String, like the protocolo field of EnviarLoteRpsResposta, so that value passes
    // across unchanged and its leading zeros are kept.
    @XmlElement(name = "Protocolo")
    protected String protocolo;

    public TcIdentificacaoPrestador getPrestador() {
        return prestador;
    }

    public void setPrestador(TcIdentificacaoPrestador value) {
        this.prestador = value;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String value) {
        this.protocolo = value;
    }
}
