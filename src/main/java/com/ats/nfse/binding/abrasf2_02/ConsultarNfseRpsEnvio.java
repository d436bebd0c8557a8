/*
 * JAXB binding for the ConsultarNfseRpsEnvio root element, a query for one invoice by its RPS. The
 * RPS identification is written before the provider identification because propOrder says so; the
 * order of the field declarations does not matter, but changing propOrder changes the XML.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pedido de consulta de NFS-e por RPS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"identificacaoRps", "prestador"})
@XmlRootElement(name = "ConsultarNfseRpsEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarNfseRpsEnvio {

    @XmlElement(name = "IdentificacaoRps")
    protected TcIdentificacaoRps identificacaoRps;
    // This is the same provider identification type that ConsultarLoteRpsEnvio sends.
    @XmlElement(name = "Prestador")
    protected TcIdentificacaoPrestador prestador;

    public TcIdentificacaoRps getIdentificacaoRps() {
        return identificacaoRps;
    }

    public void setIdentificacaoRps(TcIdentificacaoRps value) {
        this.identificacaoRps = value;
    }

    public TcIdentificacaoPrestador getPrestador() {
        return prestador;
    }

    public void setPrestador(TcIdentificacaoPrestador value) {
        this.prestador = value;
    }
}
