/*
 * JAXB binding for tcConfirmacaoCancelamento: it holds the same cancellation request type that
 * CancelarNfseEnvio sends, plus a date-time and an Id attribute.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Confirmação do cancelamento.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcConfirmacaoCancelamento", propOrder = {"pedido", "dataHora"})
public class TcConfirmacaoCancelamento {

    @XmlElement(name = "Pedido")
    protected TcPedidoCancelamento pedido;
    // XMLGregorianCalendar keeps the timezone and the fields of the date-time as parsed.
    @XmlElement(name = "DataHora")
    protected XMLGregorianCalendar dataHora;
    // Id is an attribute rather than an element; a null value omits it.
    @XmlAttribute(name = "Id")
    protected String id;

    public TcPedidoCancelamento getPedido() {
        return pedido;
    }

    public void setPedido(TcPedidoCancelamento value) {
        this.pedido = value;
    }

    public XMLGregorianCalendar getDataHora() {
        return dataHora;
    }

    public void setDataHora(XMLGregorianCalendar value) {
        this.dataHora = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
