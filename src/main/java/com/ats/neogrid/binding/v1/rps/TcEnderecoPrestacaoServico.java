package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcEnderecoPrestacaoServico complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcEnderecoPrestacaoServico", propOrder = { "logradouro", "numero", "complemento", "bairro",
		"codigoMunicipio", "uf", "cep", "tipoLogradouro" })
public class TcEnderecoPrestacaoServico {

	// Every field is Object, so all eight elements bind as xs:anyType. Unmarshalled values are
	// typically DOM Elements, and marshalled Strings carry an xsi:type attribute. This type stops
	// at TipoLogradouro and has none of the city, reference point or country elements of
	// TcEnderecoPrestador.
	@XmlElement(name = "Logradouro")
	protected Object logradouro;
	@XmlElement(name = "Numero")
	protected Object numero;
	@XmlElement(name = "Complemento")
	protected Object complemento;
	@XmlElement(name = "Bairro")
	protected Object bairro;
	@XmlElement(name = "CodigoMunicipio")
	protected Object codigoMunicipio;
	@XmlElement(name = "Uf")
	protected Object uf;
	@XmlElement(name = "Cep")
	protected Object cep;
	@XmlElement(name = "TipoLogradouro")
	protected Object tipoLogradouro;

	/**
	 * Gets the value of the logradouro property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getLogradouro() {
		// May hold a DOM Element rather than text after unmarshal, so test the type before
		// casting.
		return logradouro;
	}

	/**
	 * Sets the value of the logradouro property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setLogradouro(Object value) {
		// Any object JAXB can marshal is accepted with no check here; a null leaves the Logradouro
		// element out.
		this.logradouro = value;
	}

	/**
	 * Gets the value of the numero property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getNumero() {
		return numero;
	}

	/**
	 * Sets the value of the numero property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setNumero(Object value) {
		this.numero = value;
	}

	/**
	 * Gets the value of the complemento property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getComplemento() {
		return complemento;
	}

	/**
	 * Sets the value of the complemento property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setComplemento(Object value) {
		this.complemento = value;
	}

	/**
	 * Gets the value of the bairro property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getBairro() {
		return bairro;
	}

	/**
	 * Sets the value of the bairro property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setBairro(Object value) {
		this.bairro = value;
	}

	/**
	 * Gets the value of the codigoMunicipio property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getCodigoMunicipio() {
		return codigoMunicipio;
	}

	/**
	 * Sets the value of the codigoMunicipio property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setCodigoMunicipio(Object value) {
		this.codigoMunicipio = value;
	}

	/**
	 * Gets the value of the uf property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getUf() {
		return uf;
	}

	/**
	 * Sets the value of the uf property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setUf(Object value) {
		this.uf = value;
	}

	/**
	 * Gets the value of the cep property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getCep() {
		return cep;
	}

	/**
	 * Sets the value of the cep property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setCep(Object value) {
		this.cep = value;
	}

	/**
	 * Gets the value of the tipoLogradouro property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getTipoLogradouro() {
		return tipoLogradouro;
	}

	/**
	 * Sets the value of the tipoLogradouro property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setTipoLogradouro(Object value) {
		this.tipoLogradouro = value;
	}

}
