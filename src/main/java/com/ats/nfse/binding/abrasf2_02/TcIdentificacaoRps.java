/*
 * Binds the number, series and type of one RPS, in that XML order. TcInfRps uses it both for its
 * own identity and for the RPS under RpsSubstituido, and TcMensagemRetornoLote uses it to tie a
 * message to an RPS.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identificação do RPS: número, série e tipo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoRps", propOrder = {"numero", "serie", "tipo"})
public class TcIdentificacaoRps {

    @XmlElement(name = "Numero")
    protected BigInteger numero;
    @XmlElement(name = "Serie")
    protected String serie;
    // Primitive byte, so Tipo is always written, as 0 when never set.
    @XmlElement(name = "Tipo")
    protected byte tipo;

    public BigInteger getNumero() {
        return numero;
    }

    public void setNumero(BigInteger value) {
        this.numero = value;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String value) {
        this.serie = value;
    }

    public byte getTipo() {
        return tipo;
    }

    public void setTipo(byte value) {
        this.tipo = value;
    }
}
