/*
 * Binds one RPS record: its identification, issue date, status and the identification of a
 * replaced RPS, written in that order, plus an Id attribute. TcIdentificacaoRps is used twice,
 * once for this RPS and once under RpsSubstituido, so the same number, series and type structure
 * appears in both places.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Dados do RPS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfRps", propOrder = {"identificacaoRps", "dataEmissao", "status", "rpsSubstituido"})
public class TcInfRps {

    @XmlElement(name = "IdentificacaoRps")
    protected TcIdentificacaoRps identificacaoRps;
    @XmlElement(name = "DataEmissao")
    protected XMLGregorianCalendar dataEmissao;
    // Primitive byte, so Status is always marshalled. It reads as 0 when never set or when absent
    // from the input.
    @XmlElement(name = "Status")
    protected byte status;
    // Leaving this null omits the whole RpsSubstituido element.
    @XmlElement(name = "RpsSubstituido")
    protected TcIdentificacaoRps rpsSubstituido;
    @XmlAttribute(name = "Id")
    protected String id;

    public TcIdentificacaoRps getIdentificacaoRps() {
        return identificacaoRps;
    }

    public void setIdentificacaoRps(TcIdentificacaoRps value) {
        this.identificacaoRps = value;
    }

    public XMLGregorianCalendar getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(XMLGregorianCalendar value) {
        this.dataEmissao = value;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte value) {
        this.status = value;
    }

    public TcIdentificacaoRps getRpsSubstituido() {
        return rpsSubstituido;
    }

    public void setRpsSubstituido(TcIdentificacaoRps value) {
        this.rpsSubstituido = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
