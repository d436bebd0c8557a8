/*
 * Carries the data for cancelling one NFS-e as a JAXB value object bound to the tc_Cancelamento
 * XML type. Its fields are read and written directly, with elements ordered by propOrder.
 */
package com.ats.neogrid.binding.v2.cancelamento;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Dados do cancelamento de uma NFS-e
 * 
 * <p>Java class for tc_Cancelamento complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_Cancelamento", propOrder = {
    "cnpj",
    "inscricaoMunicipal",
    "numeroNFSE",
    "codigoMotivo",
    "motivo"
})
public class TcCancelamento {

    // BigInteger holds only the number, so any leading zeros in the source digits are not kept and
    // are not written back out.
    @XmlElement(name = "Cnpj")
    protected BigInteger cnpj;
    @XmlElement(name = "InscricaoMunicipal")
    protected String inscricaoMunicipal;
    @XmlElement(name = "NumeroNFSE")
    protected BigInteger numeroNFSE;
    // Kept as text with no check against a set of codes, while Motivo beside it holds free text.
    // Either may be null, which leaves its element out.
    @XmlElement(name = "CodigoMotivo")
    protected String codigoMotivo;
    @XmlElement(name = "Motivo")
    protected String motivo;

    public BigInteger getCnpj() {
        return cnpj;
    }

    public void setCnpj(BigInteger value) {
        this.cnpj = value;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String value) {
        this.inscricaoMunicipal = value;
    }

    public BigInteger getNumeroNFSE() {
        return numeroNFSE;
    }

    public void setNumeroNFSE(BigInteger value) {
        this.numeroNFSE = value;
    }

    public String getCodigoMotivo() {
        return codigoMotivo;
    }

    public void setCodigoMotivo(String value) {
        this.codigoMotivo = value;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String value) {
        this.motivo = value;
    }

}
