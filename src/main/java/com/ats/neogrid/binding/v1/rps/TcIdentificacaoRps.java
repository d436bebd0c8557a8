package com.ats.neogrid.binding.v1.rps;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcIdentificacaoRps complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoRps", propOrder = { "numero", "serie", "tipo", "chaveAcesso" })
public class TcIdentificacaoRps {

	// Numero is BigInteger, so it has no size limit and is written without leading zeros. Serie
	// and ChaveAcesso keep their text as given.
	@XmlElement(name = "Numero")
	protected BigInteger numero;
	@XmlElement(name = "Serie")
	protected String serie;
	// Tipo is a Byte, so it holds -128 to 127, and element text outside that range cannot be
	// converted on unmarshal. A null leaves the element out.
	@XmlElement(name = "Tipo")
	protected Byte tipo;
	@XmlElement(name = "ChaveAcesso")
	protected String chaveAcesso;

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
		// Returns null when the Tipo element was absent, so unboxing it to a byte would throw
		// NullPointerException.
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
	 * Gets the value of the chaveAcesso property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	/**
	 * Sets the value of the chaveAcesso property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setChaveAcesso(String value) {
		this.chaveAcesso = value;
	}

}
