/*
 * Maps a postal address to XML through field-access JAXB, writing its elements in the propOrder
 * sequence Endereco, Numero, Complemento, Bairro, CodigoMunicipio, Uf, CodigoPais, Cep. Every
 * field is an object type, so a field left null produces no element, and an absent element leaves
 * its field null after unmarshalling. The accessors do no checking or formatting of their own.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Endereço.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcEndereco", propOrder = {"endereco", "numero", "complemento", "bairro", "codigoMunicipio", "uf", "codigoPais", "cep"})
public class TcEndereco {

    // Street line. Its element name, Endereco, is the same as the element that holds this whole
    // object in TcDadosTomador, but the two sit at different nesting levels.
    @XmlElement(name = "Endereco")
    protected String endereco;
    @XmlElement(name = "Numero")
    protected String numero;
    @XmlElement(name = "Complemento")
    protected String complemento;
    @XmlElement(name = "Bairro")
    protected String bairro;
    // Boxed Integer rather than int, so an unset municipality code is omitted instead of being
    // written as 0, unlike the primitive codes in the identification classes.
    @XmlElement(name = "CodigoMunicipio")
    protected Integer codigoMunicipio;
    @XmlElement(name = "Uf")
    protected String uf;
    @XmlElement(name = "CodigoPais")
    protected String codigoPais;
    @XmlElement(name = "Cep")
    protected String cep;

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String value) {
        this.endereco = value;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String value) {
        this.numero = value;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String value) {
        this.complemento = value;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String value) {
        this.bairro = value;
    }

    public Integer getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(Integer value) {
        this.codigoMunicipio = value;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String value) {
        this.uf = value;
    }

    public String getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(String value) {
        this.codigoPais = value;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String value) {
        this.cep = value;
    }
}
