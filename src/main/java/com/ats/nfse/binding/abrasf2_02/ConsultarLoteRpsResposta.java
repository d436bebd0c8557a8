/*
 * JAXB binding for the ConsultarLoteRpsResposta root element, the answer to a batch query. It
 * holds a numeric situation code, the nested ListaNfse of composed invoices with their alert
 * messages, general return messages, and batch-level messages typed by ListaMensagemRetornoLote.
 * Children are written in propOrder sequence, and the nested invoice list is filled through its
 * live getter rather than a setter.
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
 * Resposta da consulta de lote de RPS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"situacao", "listaNfse", "listaMensagemRetorno", "listaMensagemRetornoLote"})
@XmlRootElement(name = "ConsultarLoteRpsResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarLoteRpsResposta {

    // Because this is a primitive byte, it is always written and reads as 0 when the element is
    // missing, so 0 cannot be told apart from absence.
    @XmlElement(name = "Situacao")
    protected byte situacao;
    @XmlElement(name = "ListaNfse")
    protected ConsultarLoteRpsResposta.ListaNfse listaNfse;
    @XmlElement(name = "ListaMensagemRetorno")
    protected ListaMensagemRetorno listaMensagemRetorno;
    // Batch-level messages have their own list type, separate from listaMensagemRetorno.
    @XmlElement(name = "ListaMensagemRetornoLote")
    protected ListaMensagemRetornoLote listaMensagemRetornoLote;

    public byte getSituacao() {
        return situacao;
    }

    public void setSituacao(byte value) {
        this.situacao = value;
    }

    public ConsultarLoteRpsResposta.ListaNfse getListaNfse() {
        return listaNfse;
    }

    public void setListaNfse(ConsultarLoteRpsResposta.ListaNfse value) {
        this.listaNfse = value;
    }

    public ListaMensagemRetorno getListaMensagemRetorno() {
        return listaMensagemRetorno;
    }

    public void setListaMensagemRetorno(ListaMensagemRetorno value) {
        this.listaMensagemRetorno = value;
    }

    public ListaMensagemRetornoLote getListaMensagemRetornoLote() {
        return listaMensagemRetornoLote;
    }

    public void setListaMensagemRetornoLote(ListaMensagemRetornoLote value) {
        this.listaMensagemRetornoLote = value;
    }

    /**
     * NFS-e geradas pelo lote.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"compNfse", "listaMensagemAlertaRetorno"})
    public static class ListaNfse {

        // Holds the repeated CompNfse elements, one entry per invoice; it stays null until
        // getCompNfse is first called or unmarshalling sets it.
        @XmlElement(name = "CompNfse")
        protected List<TcCompNfse> compNfse;
        @XmlElement(name = "ListaMensagemAlertaRetorno")
        protected ListaMensagemRetorno listaMensagemAlertaRetorno;

        // Creates the list on the first call and returns the live instance, so callers add
        // invoices to it directly; an empty list marshals no CompNfse elements.
        public List<TcCompNfse> getCompNfse() {
            if (compNfse == null) {
                compNfse = new ArrayList<TcCompNfse>();
            }
            return this.compNfse;
        }

        public ListaMensagemRetorno getListaMensagemAlertaRetorno() {
            return listaMensagemAlertaRetorno;
        }

        public void setListaMensagemAlertaRetorno(ListaMensagemRetorno value) {
            this.listaMensagemAlertaRetorno = value;
        }
    }
}
