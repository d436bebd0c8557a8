package com.ats.neogrid.binding.v1.cancelamento;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tc_Cancelamento complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_Cancelamento">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Cnpj" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="ChaveRPS" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="NumeroNFSE" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="ProtocoloRecebimento" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Motivo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CodigoMotivo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_Cancelamento", propOrder = { "cnpj", "chaveRPS", "numeroNFSE", "protocoloRecebimento", "motivo", "codigoMotivo" })
public class TcCancelamento {

    // With field access, JAXB reads and writes these fields directly, so the getters and setters
    // are bypassed during marshalling and any logic added to them will not run there. The names in
    // propOrder are these Java field names, not the capitalised XML names. Every mapped field has
    // to be listed there, or the JAXBContext fails to build.
    @XmlElement(name = "Cnpj")
    protected BigInteger cnpj;
    // ChaveRPS and ProtocoloRecebimento are strings, so leading zeros and formatting are kept
    // exactly as set.
    @XmlElement(name = "ChaveRPS")
    protected String chaveRPS;
    @XmlElement(name = "NumeroNFSE")
    protected BigInteger numeroNFSE;
    @XmlElement(name = "ProtocoloRecebimento")
    protected String protocoloRecebimento;
    @XmlElement(name = "Motivo")
    protected String motivo;
    // Every element here is optional. A field left null is simply omitted from the output rather
    // than written empty.
    @XmlElement(name = "CodigoMotivo")
    protected String codigoMotivo;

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
        // This is held as a BigInteger because xsd:unsignedLong reaches 18446744073709551615,
        // which is beyond long. As a number it keeps no leading zeros: a value parsed from "0123"
        // is written as 123.
        this.cnpj = value;
    }

    /**
     * Gets the chaveRPS of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getChaveRPS() {
        return chaveRPS;
    }

    /**
     * Sets the chaveRPS of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setChaveRPS(String value) {
        this.chaveRPS = value;
    }

    /**
     * Gets the numeroNFSE of the property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getNumeroNFSE() {
        return numeroNFSE;
    }

    /**
     * Sets the numeroNFSE of the property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setNumeroNFSE(BigInteger value) {
        this.numeroNFSE = value;
    }

    /**
     * Gets the protocoloRecebimento of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProtocoloRecebimento() {
        return protocoloRecebimento;
    }

    /**
     * Sets the protocoloRecebimento of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setProtocoloRecebimento(String value) {
        this.protocoloRecebimento = value;
    }

    /**
     * Gets the motivo of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMotivo() {
        return motivo;
    }

    /**
     * Sets the motivo of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMotivo(String value) {
        this.motivo = value;
    }

    /**
     * Gets the codigoMotivo of the property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodigoMotivo() {
        return codigoMotivo;
    }

    /**
     * Sets the codigoMotivo of the property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCodigoMotivo(String value) {
        this.codigoMotivo = value;
    }

}
