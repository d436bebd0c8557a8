package com.ats.neogrid.binding.v1.docauxiliar;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tc_sacado complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_sacado">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="descricao" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cpf" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="cnpj" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="logradouro" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bairro" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="municipio" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="uf" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cep" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_sacado", propOrder = { "descricao", "cpf", "cnpj", "logradouro", "bairro", "municipio", "uf", "cep" })
public class TcSacado {

    // Only descricao is required. Every other element may be left null, and is then left out of
    // the output.
    @XmlElement(required = true)
    protected String descricao;
    // cpf and cnpj are both optional and independent. Nothing here requires one of them or stops
    // both from being set.
    protected BigInteger cpf;
    // Both are numbers, so leading zeros are dropped on output: a value parsed from "01234" is
    // written as 1234.
    protected BigInteger cnpj;
    // The address fields are independent and optional. A partial address marshals only the fields
    // that were set, in propOrder order.
    protected String logradouro;
    protected String bairro;
    protected String municipio;
    // uf is a plain string with no length or value check here.
    protected String uf;
    // cep is also numeric, so the same loss of leading zeros applies: a value parsed from
    // "01234567" is written as 1234567, which is seven digits.
    protected BigInteger cep;

    /**
     * Gets the descricao of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * Sets the descricao of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescricao(String value) {
        this.descricao = value;
    }

    /**
     * Gets the cpf of the property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getCpf() {
        return cpf;
    }

    /**
     * Sets the cpf of the property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setCpf(BigInteger value) {
        this.cpf = value;
    }

    /**
     * Gets the cnpj of the property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getCnpj() {
        return cnpj;
    }

    /**
     * Sets the cnpj of the property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setCnpj(BigInteger value) {
        this.cnpj = value;
    }

    /**
     * Gets the logradouro of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLogradouro() {
        return logradouro;
    }

    /**
     * Sets the logradouro of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLogradouro(String value) {
        this.logradouro = value;
    }

    /**
     * Gets the bairro of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBairro() {
        return bairro;
    }

    /**
     * Sets the bairro of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBairro(String value) {
        this.bairro = value;
    }

    /**
     * Gets the municipio of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMunicipio() {
        return municipio;
    }

    /**
     * Sets the municipio of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMunicipio(String value) {
        this.municipio = value;
    }

    /**
     * Gets the uf of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUf() {
        return uf;
    }

    /**
     * Sets the uf of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUf(String value) {
        this.uf = value;
    }

    /**
     * Gets the cep of the property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getCep() {
        return cep;
    }

    /**
     * Sets the cep of the property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setCep(BigInteger value) {
        this.cep = value;
    }

}
