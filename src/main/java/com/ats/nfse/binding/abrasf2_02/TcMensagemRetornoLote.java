/*
 * Binds a message tied to one RPS of a batch: the RPS identification, then a code and a text, in
 * that order. Unlike TcMensagemRetorno it has no correction element and carries a
 * TcIdentificacaoRps. A caller can therefore match each message to its RPS by number, series and
 * type.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mensagem de retorno referente a um RPS do lote.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcMensagemRetornoLote", propOrder = {"identificacaoRps", "codigo", "mensagem"})
public class TcMensagemRetornoLote {

    @XmlElement(name = "IdentificacaoRps")
    protected TcIdentificacaoRps identificacaoRps;
    @XmlElement(name = "Codigo")
    protected String codigo;
    @XmlElement(name = "Mensagem")
    protected String mensagem;

    public TcIdentificacaoRps getIdentificacaoRps() {
        return identificacaoRps;
    }

    public void setIdentificacaoRps(TcIdentificacaoRps value) {
        this.identificacaoRps = value;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String value) {
        this.codigo = value;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String value) {
        this.mensagem = value;
    }
}
