package com.ats.neogrid.binding.v1.docauxiliar;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tc_moeda complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_moeda">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="especie" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="quantidade" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="valor" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_moeda", propOrder = { "especie", "quantidade", "valor" })
public class TcMoeda {

	// especie is the only required element. quantidade is free text while valor is a decimal, and
	// this class does not keep the two in step.
	@XmlElement(required = true)
	protected String especie;
	// quantidade is kept as a String, so no numeric format is checked or normalised.
	protected String quantidade;
	// BigDecimal keeps its scale when written: new BigDecimal("10.50") appears as 10.50, not 10.5,
	// and without exponent notation.
	protected BigDecimal valor;

	/**
	 * Gets the especie of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEspecie() {
		return especie;
	}

	/**
	 * Sets the especie of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEspecie(String value) {
		this.especie = value;
	}

	/**
	 * Gets the quantidade of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getQuantidade() {
		return quantidade;
	}

	/**
	 * Sets the quantidade of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setQuantidade(String value) {
		this.quantidade = value;
	}

	/**
	 * Gets the valor of the property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getValor() {
		return valor;
	}

	/**
	 * Sets the valor of the property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setValor(BigDecimal value) {
		this.valor = value;
	}

}
