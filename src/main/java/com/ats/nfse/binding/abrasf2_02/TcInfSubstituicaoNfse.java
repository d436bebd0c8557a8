/*
 * Binds the content of a note substitution: the number of the replacing NFS-e as its single child
 * element, plus an Id attribute. TcSubstituicaoNfse wraps it under SubstituicaoNfse.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Informações da substituição.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfSubstituicaoNfse", propOrder = {"nfseSubstituidora"})
public class TcInfSubstituicaoNfse {

    // BigInteger, so the number is not bounded by long; null omits the element.
    @XmlElement(name = "NfseSubstituidora")
    protected BigInteger nfseSubstituidora;
    @XmlAttribute(name = "Id")
    protected String id;

    public BigInteger getNfseSubstituidora() {
        return nfseSubstituidora;
    }

    public void setNfseSubstituidora(BigInteger value) {
        this.nfseSubstituidora = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
