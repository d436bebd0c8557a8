package com.ats.neogrid.binding.v1.docauxiliar;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tc_cedente complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_cedente">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="descricao" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="agencia" type="{http://www.w3.org/2001/XMLSchema}unsignedLong"/>
 *         &lt;element name="dvAgencia" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="conta" type="{http://www.w3.org/2001/XMLSchema}unsignedLong"/>
 *         &lt;element name="dvConta" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cpfCnpj" type="{http://www.w3.org/2001/XMLSchema}unsignedLong"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_cedente", propOrder = { "descricao", "agencia", "dvAgencia", "conta", "dvConta", "cpfCnpj" })
public class TcCedente {

	// Four of the six elements are required; only dvAgencia and dvConta may be left null. Required
	// is not enforced when marshalling without a schema, so a null here just drops the element.
	@XmlElement(required = true)
	protected String descricao;
	// agencia, conta and cpfCnpj are numbers, so leading zeros are lost: an agencia parsed from
	// "0123" is written as 123. The check digits are held in separate strings, so a non-digit
	// character fits there.
	@XmlElement(required = true)
	protected BigInteger agencia;
	protected String dvAgencia;
	@XmlElement(required = true)
	protected BigInteger conta;
	protected String dvConta;
	// xsd:unsignedLong maps to BigInteger because its upper bound, 18446744073709551615, exceeds
	// long.
	@XmlElement(required = true)
	protected BigInteger cpfCnpj;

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
	 * Gets the agencia of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAgencia() {
		return agencia;
	}

	/**
	 * Sets the agencia of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAgencia(BigInteger value) {
		this.agencia = value;
	}

	/**
	 * Gets the dvAgencia of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDvAgencia() {
		return dvAgencia;
	}

	/**
	 * Sets the dvAgencia of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDvAgencia(String value) {
		this.dvAgencia = value;
	}

	/**
	 * Gets the conta of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getConta() {
		return conta;
	}

	/**
	 * Sets the conta of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setConta(BigInteger value) {
		this.conta = value;
	}

	/**
	 * Gets the dvConta of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDvConta() {
		return dvConta;
	}

	/**
	 * Sets the dvConta of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDvConta(String value) {
		this.dvConta = value;
	}

	/**
	 * Gets the cpfCnpj of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCpfCnpj() {
		return cpfCnpj;
	}

	/**
	 * Sets the cpfCnpj of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setCpfCnpj(BigInteger value) {
		this.cpfCnpj = value;
	}

}
