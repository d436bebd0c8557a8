/*
 * Holds the NFe key used in responses and events as a named type in its own namespace. It has
 * three fields that JAXB binds directly and writes in propOrder order.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpChaveNFe", namespace = "http://www.prefeitura.sp.gov.br/nfe/tipos", propOrder = {
    "inscricaoPrestador",
    "numeroNFe",
    "codigoVerificacao"
})
public class TpChaveNFe {

    // A long, so an absent element reads as 0, and leading zeros in the XML text are not kept.
    @XmlElement(name = "InscricaoPrestador")
    protected long inscricaoPrestador;
    @XmlElement(name = "NumeroNFe")
    protected long numeroNFe;
    // A String, so it keeps the text exactly as given. Null means the element was absent, and a
    // null value is omitted on marshalling.
    @XmlElement(name = "CodigoVerificacao")
    protected String codigoVerificacao;

    public long getInscricaoPrestador() {
        return inscricaoPrestador;
    }

    public void setInscricaoPrestador(final long value) {
        this.inscricaoPrestador = value;
    }

    public long getNumeroNFe() {
        return numeroNFe;
    }

    public void setNumeroNFe(final long value) {
        this.numeroNFe = value;
    }

    public String getCodigoVerificacao() {
        return codigoVerificacao;
    }

    public void setCodigoVerificacao(final String value) {
        this.codigoVerificacao = value;
    }

}
