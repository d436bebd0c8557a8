/*
 * Binds an address: street type and name, number, complement, district, city, state and postal
 * code, written in that fixed element order. The text parts are strings, while city and postal
 * code are Integer. Any of them can be null and is then omitted from the XML.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Endereço.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpEndereco", propOrder = {"tipoLogradouro", "logradouro", "numeroEndereco", "complementoEndereco", "bairro", "cidade", "uF", "cEP"})
public class TpEndereco {

    @XmlElement(name = "TipoLogradouro")
    protected String tipoLogradouro;
    @XmlElement(name = "Logradouro")
    protected String logradouro;
    @XmlElement(name = "NumeroEndereco")
    protected String numeroEndereco;
    @XmlElement(name = "ComplementoEndereco")
    protected String complementoEndereco;
    @XmlElement(name = "Bairro")
    protected String bairro;
    // A whole number, not text. A city code read from XML is parsed as an integer and written back
    // in plain decimal form.
    @XmlElement(name = "Cidade")
    protected Integer cidade;
    @XmlElement(name = "UF")
    protected String uF;
    // Held as an Integer, so leading zeros are not kept. A postal code read as 04567000 becomes
    // 4567000 and is written back that way.
    @XmlElement(name = "CEP")
    protected Integer cEP;

    public String getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setTipoLogradouro(String value) {
        this.tipoLogradouro = value;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String value) {
        this.logradouro = value;
    }

    public String getNumeroEndereco() {
        return numeroEndereco;
    }

    public void setNumeroEndereco(String value) {
        this.numeroEndereco = value;
    }

    public String getComplementoEndereco() {
        return complementoEndereco;
    }

    public void setComplementoEndereco(String value) {
        this.complementoEndereco = value;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String value) {
        this.bairro = value;
    }

    public Integer getCidade() {
        return cidade;
    }

    public void setCidade(Integer value) {
        this.cidade = value;
    }

    public String getUF() {
        return uF;
    }

    public void setUF(String value) {
        this.uF = value;
    }

    public Integer getCEP() {
        return cEP;
    }

    public void setCEP(Integer value) {
        this.cEP = value;
    }
}
