/*
 * JAXB binding for the ConsultarNfseRpsResposta root element. It holds one composed invoice, where
 * the batch response wraps many in ListaNfse, plus the shared return message list; each field
 * stays null when its element is absent.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Resposta da consulta de NFS-e por RPS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"compNfse", "listaMensagemRetorno"})
@XmlRootElement(name = "ConsultarNfseRpsResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarNfseRpsResposta {

    // This holds a single TcCompNfse, not a list, unlike ConsultarLoteRpsResposta.ListaNfse.
    @XmlElement(name = "CompNfse")
    protected TcCompNfse compNfse;
    @XmlElement(name = "ListaMensagemRetorno")
    protected ListaMensagemRetorno listaMensagemRetorno;

    public TcCompNfse getCompNfse() {
        return compNfse;
    }

    public void setCompNfse(TcCompNfse value) {
        this.compNfse = value;
    }

    public ListaMensagemRetorno getListaMensagemRetorno() {
        return listaMensagemRetorno;
    }

    public void setListaMensagemRetorno(ListaMensagemRetorno value) {
        this.listaMensagemRetorno = value;
    }
}
