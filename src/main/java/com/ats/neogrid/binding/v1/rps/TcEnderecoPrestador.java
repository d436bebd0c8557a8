package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcEnderecoPrestador complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcEnderecoPrestador", propOrder = { "logradouro", "numero", "complemento", "bairro", "codigoMunicipio",
		"uf", "cep", "tipoLogradouro", "tipoBairro", "cidadeDescricao", "pontodeReferencia", "pais", "codigoPais",
		"siglaPais" })
public class TcEnderecoPrestador {

	// All fourteen fields are Object, including those TcEndereco declares as String, so each binds
	// as xs:anyType. Reading a value means checking for a DOM Element or other runtime type first.
	// Element names here have no Tomador suffix, so this type does not read addresses written by
	// TcEndereco. Fields bind directly, so element names come from the annotations and every field
	// must stay listed in propOrder.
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
	@XmlElement(name = "TipoBairro")
	protected Object tipoBairro;
	@XmlElement(name = "CidadeDescricao")
	protected Object cidadeDescricao;
	@XmlElement(name = "PontodeReferencia")
	protected Object pontodeReferencia;
	@XmlElement(name = "Pais")
	protected Object pais;
	// CodigoPais and SiglaPais are both Object here, while TcEndereco keeps SiglaPais as a String,
	// so code shared between the two address types cannot treat these alike.
	@XmlElement(name = "CodigoPais")
	protected Object codigoPais;
	@XmlElement(name = "SiglaPais")
	protected Object siglaPais;

	/**
	 * Gets the value of the logradouro property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getLogradouro() {
		// After unmarshal this is usually a DOM Element holding the text, not a String.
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
		// The value is stored as given; a String is marshalled with an xsi:type attribute, and
		// null omits the element.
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
		// As Object, the CEP has no numeric or length rule applied by this class.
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

	/**
	 * Gets the value of the tipoBairro property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getTipoBairro() {
		return tipoBairro;
	}

	/**
	 * Sets the value of the tipoBairro property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setTipoBairro(Object value) {
		this.tipoBairro = value;
	}

	/**
	 * Gets the value of the cidadeDescricao property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getCidadeDescricao() {
		return cidadeDescricao;
	}

	/**
	 * Sets the value of the cidadeDescricao property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setCidadeDescricao(Object value) {
		this.cidadeDescricao = value;
	}

	/**
	 * Gets the value of the pontodeReferencia property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getPontodeReferencia() {
		return pontodeReferencia;
	}

	/**
	 * Sets the value of the pontodeReferencia property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setPontodeReferencia(Object value) {
		this.pontodeReferencia = value;
	}

	/**
	 * Gets the value of the pais property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getPais() {
		return pais;
	}

	/**
	 * Sets the value of the pais property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setPais(Object value) {
		this.pais = value;
	}

	/**
	 * Gets the value of the codigoPais property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getCodigoPais() {
		// The runtime type follows the input document, so the same element can come back as
		// different types.
		return codigoPais;
	}

	/**
	 * Sets the value of the codigoPais property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setCodigoPais(Object value) {
		this.codigoPais = value;
	}

	/**
	 * Gets the value of the siglaPais property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getSiglaPais() {
		return siglaPais;
	}

	/**
	 * Sets the value of the siglaPais property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setSiglaPais(Object value) {
		this.siglaPais = value;
	}

}
