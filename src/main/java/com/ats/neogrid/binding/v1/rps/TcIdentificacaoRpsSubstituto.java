package com.ats.neogrid.binding.v1.rps;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for tcIdentificacaoRpsSubstituto complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoRpsSubstituto", propOrder = { "numero", "serie", "tipo", "numeroNFSeSubstituida",
		"dataEmissaoNFSeSubstituida" })
public class TcIdentificacaoRpsSubstituto {

	// Numero, Serie and Tipo match TcIdentificacaoRps in name and type. This type has no
	// ChaveAcesso and adds the substituted invoice's number and issue date. The two classes are
	// unrelated, so data moves between them field by field.
	@XmlElement(name = "Numero")
	protected BigInteger numero;
	@XmlElement(name = "Serie")
	protected String serie;
	// As a Byte, Tipo holds only -128 to 127, and a null getter result cannot be unboxed.
	@XmlElement(name = "Tipo")
	protected Byte tipo;
	// As a BigInteger, this number has no overflow limit and is written without leading zeros.
	@XmlElement(name = "NumeroNFSeSubstituida")
	protected BigInteger numeroNFSeSubstituida;
	// Written with only the calendar fields that are set, so a date-only value stays date-only.
	@XmlElement(name = "DataEmissaoNFSeSubstituida")
	protected XMLGregorianCalendar dataEmissaoNFSeSubstituida;

	/**
	 * Gets the value of the numero property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNumero() {
		return numero;
	}

	/**
	 * Sets the value of the numero property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setNumero(BigInteger value) {
		this.numero = value;
	}

	/**
	 * Gets the value of the serie property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSerie() {
		return serie;
	}

	/**
	 * Sets the value of the serie property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSerie(String value) {
		this.serie = value;
	}

	/**
	 * Gets the value of the tipo property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getTipo() {
		return tipo;
	}

	/**
	 * Sets the value of the tipo property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setTipo(Byte value) {
		this.tipo = value;
	}

	/**
	 * Gets the value of the numeroNFSeSubstituida property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNumeroNFSeSubstituida() {
		return numeroNFSeSubstituida;
	}

	/**
	 * Sets the value of the numeroNFSeSubstituida property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setNumeroNFSeSubstituida(BigInteger value) {
		this.numeroNFSeSubstituida = value;
	}

	/**
	 * Gets the value of the dataEmissaoNFSeSubstituida property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDataEmissaoNFSeSubstituida() {
		return dataEmissaoNFSeSubstituida;
	}

	/**
	 * Sets the value of the dataEmissaoNFSeSubstituida property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDataEmissaoNFSeSubstituida(XMLGregorianCalendar value) {
		this.dataEmissaoNFSeSubstituida = value;
	}

}
