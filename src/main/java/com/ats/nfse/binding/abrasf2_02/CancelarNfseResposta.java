/*
 * JAXB binding for the CancelarNfseResposta root element, returned after a cancellation.
 * Unmarshalling fills retCancelamento and listaMensagemRetorno, in that element order, and leaves
 * each null when its element is absent, so a reader should check both before deciding the outcome.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Resposta do cancelamento de NFS-e.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"retCancelamento", "listaMensagemRetorno"})
@XmlRootElement(name = "CancelarNfseResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class CancelarNfseResposta {

    // This is the cancellation result; it is null when the RetCancelamento element is absent.
    @XmlElement(name = "RetCancelamento")
    protected TcRetCancelamento retCancelamento;
    // Return messages use the ListaMensagemRetorno root type, which other responses in this
    // package share.
    @XmlElement(name = "ListaMensagemRetorno")
    protected ListaMensagemRetorno listaMensagemRetorno;

    public TcRetCancelamento getRetCancelamento() {
        return retCancelamento;
    }

    public void setRetCancelamento(TcRetCancelamento value) {
        this.retCancelamento = value;
    }

    public ListaMensagemRetorno getListaMensagemRetorno() {
        return listaMensagemRetorno;
    }

    public void setListaMensagemRetorno(ListaMensagemRetorno value) {
        this.listaMensagemRetorno = value;
    }
}
