/*
 * JAXB binding for the EnviarLoteRpsResposta root element, returned after a batch is submitted. It
 * carries the batch number, the receipt timestamp, the protocol string and the shared return
 * message list, and each field is null when its element is missing. The protocol String has the
 * same type as ConsultarLoteRpsEnvio.protocolo, so it can be copied there to query the batch.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Resposta da recepção de lote de RPS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"numeroLote", "dataRecebimento", "protocolo", "listaMensagemRetorno"})
@XmlRootElement(name = "EnviarLoteRpsResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class EnviarLoteRpsResposta {

    // BigInteger keeps batch numbers of any digit count without overflow.
    @XmlElement(name = "NumeroLote")
    protected BigInteger numeroLote;
    // XMLGregorianCalendar keeps the timezone and leaves undefined any parts the XML omits.
    @XmlElement(name = "DataRecebimento")
    protected XMLGregorianCalendar dataRecebimento;
    @XmlElement(name = "Protocolo")
    protected String protocolo;
    @XmlElement(name = "ListaMensagemRetorno")
    protected ListaMensagemRetorno listaMensagemRetorno;

    public BigInteger getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(BigInteger value) {
        this.numeroLote = value;
    }

    public XMLGregorianCalendar getDataRecebimento() {
        return dataRecebimento;
    }

    public void setDataRecebimento(XMLGregorianCalendar value) {
        this.dataRecebimento = value;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String value) {
        this.protocolo = value;
    }

    public ListaMensagemRetorno getListaMensagemRetorno() {
        return listaMensagemRetorno;
    }

    public void setListaMensagemRetorno(ListaMensagemRetorno value) {
        this.listaMensagemRetorno = value;
    }
}
