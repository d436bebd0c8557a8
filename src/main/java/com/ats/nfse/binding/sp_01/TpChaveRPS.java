/*
 * Holds the RPS key as a named JAXB type in the same namespace as TpChaveNFe. It is reused by
 * TpChaveNFeRPS and TpEvento.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpChaveRPS", namespace = "http://www.prefeitura.sp.gov.br/nfe/tipos", propOrder = {
    "inscricaoPrestador",
    "serieRPS",
    "numeroRPS"
})
public class TpChaveRPS {

    @XmlElement(name = "InscricaoPrestador")
    protected long inscricaoPrestador;
    // Kept as a String, so the series text is not parsed. Null omits the element on marshalling.
    @XmlElement(name = "SerieRPS")
    protected String serieRPS;
    // A long, so a missing NumeroRPS reads as 0, and text that is not a number cannot be held.
    @XmlElement(name = "NumeroRPS")
    protected long numeroRPS;

    public long getInscricaoPrestador() {
        return inscricaoPrestador;
    }

    public void setInscricaoPrestador(final long value) {
        this.inscricaoPrestador = value;
    }

    public String getSerieRPS() {
        return serieRPS;
    }

    public void setSerieRPS(final String value) {
        this.serieRPS = value;
    }

    public long getNumeroRPS() {
        return numeroRPS;
    }

    public void setNumeroRPS(final long value) {
        this.numeroRPS = value;
    }

}
