package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcEndereco complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcEndereco", propOrder = { "logradouroTomador", "numero", "complemento", "bairro", "codigoMunicipio",
		"uf", "cepTomador", "tipoLogradouroTomador", "tipoBairroTomador", "cidadeTomadorDescricao",
		"pontodeReferencia", "pais", "codigoPais", "siglaPais" })
public class TcEndereco {

	// Fields bind directly because access is by field, so each element name comes from the
	// annotation, not from the getter. Every field must also be listed in propOrder, or building
	// the JAXB context fails. Elements are written in propOrder sequence, not declaration order.
	@XmlElement(name = "LogradouroTomador")
	protected String logradouroTomador;
	@XmlElement(name = "Numero")
	protected String numero;
	@XmlElement(name = "Complemento")
	protected String complemento;
	@XmlElement(name = "Bairro")
	protected String bairro;
	@XmlElement(name = "CodigoMunicipio")
	protected String codigoMunicipio;
	@XmlElement(name = "Uf")
	protected String uf;
	// Several element names here carry a Tomador suffix, such as LogradouroTomador and CepTomador,
	// while TcEnderecoPrestador uses plain Logradouro and Cep. A document written from one type
	// will not fill the other. As a String, the CEP keeps its text exactly as given, including
	// leading zeros or a hyphen.
	@XmlElement(name = "CepTomador")
	protected String cepTomador;
	@XmlElement(name = "TipoLogradouroTomador")
	protected String tipoLogradouroTomador;
	@XmlElement(name = "TipoBairroTomador")
	protected String tipoBairroTomador;
	@XmlElement(name = "CidadeTomadorDescricao")
	protected String cidadeTomadorDescricao;
	@XmlElement(name = "PontodeReferencia")
	protected String pontodeReferencia;
	@XmlElement(name = "Pais")
	protected String pais;
	// Unlike the String fields around it, CodigoPais is Object and binds as xs:anyType. On
	// unmarshal, an element without xsi:type arrives as a DOM Element, not a String. On marshal, a
	// String value is written with an xsi:type attribute.
	@XmlElement(name = "CodigoPais")
	protected Object codigoPais;
	@XmlElement(name = "SiglaPais")
	protected String siglaPais;

	/**
	 * Gets the value of the logradouroTomador property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLogradouroTomador() {
		// Returns null when the element was absent from the input; nothing in this class supplies
		// a default.
		return logradouroTomador;
	}

	/**
	 * Sets the value of the logradouroTomador property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLogradouroTomador(String value) {
		// No field is nillable, so a null value leaves the element out of marshalled output, while
		// an empty string still writes an empty element.
		this.logradouroTomador = value;
	}

	/**
	 * Gets the value of the numero property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumero() {
		return numero;
	}

	/**
	 * Sets the value of the numero property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumero(String value) {
		this.numero = value;
	}

	/**
	 * Gets the value of the complemento property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getComplemento() {
		return complemento;
	}

	/**
	 * Sets the value of the complemento property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setComplemento(String value) {
		this.complemento = value;
	}

	/**
	 * Gets the value of the bairro property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBairro() {
		return bairro;
	}

	/**
	 * Sets the value of the bairro property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBairro(String value) {
		this.bairro = value;
	}

	/**
	 * Gets the value of the codigoMunicipio property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	/**
	 * Sets the value of the codigoMunicipio property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodigoMunicipio(String value) {
		this.codigoMunicipio = value;
	}

	/**
	 * Gets the value of the uf property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUf() {
		return uf;
	}

	/**
	 * Sets the value of the uf property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUf(String value) {
		this.uf = value;
	}

	/**
	 * Gets the value of the cepTomador property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCepTomador() {
		return cepTomador;
	}

	/**
	 * Sets the value of the cepTomador property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCepTomador(String value) {
		this.cepTomador = value;
	}

	/**
	 * Gets the value of the tipoLogradouroTomador property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTipoLogradouroTomador() {
		return tipoLogradouroTomador;
	}

	/**
	 * Sets the value of the tipoLogradouroTomador property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTipoLogradouroTomador(String value) {
		this.tipoLogradouroTomador = value;
	}

	/**
	 * Gets the value of the tipoBairroTomador property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTipoBairroTomador() {
		return tipoBairroTomador;
	}

	/**
	 * Sets the value of the tipoBairroTomador property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTipoBairroTomador(String value) {
		this.tipoBairroTomador = value;
	}

	/**
	 * Gets the value of the cidadeTomadorDescricao property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCidadeTomadorDescricao() {
		return cidadeTomadorDescricao;
	}

	/**
	 * Sets the value of the cidadeTomadorDescricao property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCidadeTomadorDescricao(String value) {
		this.cidadeTomadorDescricao = value;
	}

	/**
	 * Gets the value of the pontodeReferencia property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPontodeReferencia() {
		return pontodeReferencia;
	}

	/**
	 * Sets the value of the pontodeReferencia property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPontodeReferencia(String value) {
		this.pontodeReferencia = value;
	}

	/**
	 * Gets the value of the pais property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPais() {
		return pais;
	}

	/**
	 * Sets the value of the pais property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPais(String value) {
		this.pais = value;
	}

	/**
	 * Gets the value of the codigoPais property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getCodigoPais() {
		// The runtime type depends on the input, often a DOM Element after unmarshal, so check it
		// before casting.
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
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSiglaPais() {
		return siglaPais;
	}

	/**
	 * Sets the value of the siglaPais property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSiglaPais(String value) {
		this.siglaPais = value;
	}

}
