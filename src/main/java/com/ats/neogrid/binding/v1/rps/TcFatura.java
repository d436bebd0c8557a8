package com.ats.neogrid.binding.v1.rps;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for tcFatura complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcFatura", propOrder = { "sequencial", "numeroParcela", "dataVencimento", "valor",
		"condicaoPagamento", "qtdParcela", "descTipoVencimento" })
public class TcFatura {

	// Sequencial and QtdParcela are BigInteger, so they have no overflow limit and are written as
	// plain decimals without leading zeros. Element text that is not an integer cannot become a
	// BigInteger on unmarshal.
	@XmlElement(name = "Sequencial")
	protected BigInteger sequencial;
	// NumeroParcela is text, unlike Sequencial, so its value is kept exactly as written.
	@XmlElement(name = "NumeroParcela")
	protected String numeroParcela;
	// Only the fields set on the calendar are written. One holding just year, month and day gives
	// a date-only value, and a timezone appears only if one is set.
	@XmlElement(name = "DataVencimento")
	protected XMLGregorianCalendar dataVencimento;
	// The value is written in plain notation, keeping its scale without rounding: new
	// BigDecimal("150.50") writes 150.50, and new BigDecimal("150.5") writes 150.5.
	@XmlElement(name = "Valor")
	protected BigDecimal valor;
	@XmlElement(name = "CondicaoPagamento")
	protected String condicaoPagamento;
	@XmlElement(name = "QtdParcela")
	protected BigInteger qtdParcela;
	@XmlElement(name = "DescTipoVencimento")
	protected String descTipoVencimento;

	/**
	 * Gets the value of the sequencial property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getSequencial() {
		return sequencial;
	}

	/**
	 * Sets the value of the sequencial property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setSequencial(BigInteger value) {
		this.sequencial = value;
	}

	/**
	 * Gets the value of the numeroParcela property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumeroParcela() {
		return numeroParcela;
	}

	/**
	 * Sets the value of the numeroParcela property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumeroParcela(String value) {
		this.numeroParcela = value;
	}

	/**
	 * Gets the value of the dataVencimento property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDataVencimento() {
		return dataVencimento;
	}

	/**
	 * Sets the value of the dataVencimento property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDataVencimento(XMLGregorianCalendar value) {
		this.dataVencimento = value;
	}

	/**
	 * Gets the value of the valor property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getValor() {
		return valor;
	}

	/**
	 * Sets the value of the valor property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setValor(BigDecimal value) {
		this.valor = value;
	}

	/**
	 * Gets the value of the condicaoPagamento property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCondicaoPagamento() {
		return condicaoPagamento;
	}

	/**
	 * Sets the value of the condicaoPagamento property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCondicaoPagamento(String value) {
		this.condicaoPagamento = value;
	}

	/**
	 * Gets the value of the qtdParcela property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getQtdParcela() {
		return qtdParcela;
	}

	/**
	 * Sets the value of the qtdParcela property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setQtdParcela(BigInteger value) {
		this.qtdParcela = value;
	}

	/**
	 * Gets the value of the descTipoVencimento property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescTipoVencimento() {
		return descTipoVencimento;
	}

	/**
	 * Sets the value of the descTipoVencimento property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescTipoVencimento(String value) {
		this.descTipoVencimento = value;
	}

}
