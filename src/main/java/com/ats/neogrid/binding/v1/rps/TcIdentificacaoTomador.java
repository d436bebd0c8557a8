package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcIdentificacaoTomador complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoTomador", propOrder = { "cpf", "cnpj", "inscricaoMunicipal", "razaoSocial",
		"nomeFantasia", "inscricaoEstadual", "inscricaoMunicipalSubstituto", "situacaoEspecialTomador",
		"tomadorEstrangeiro", "tomadorNaoIdentificado" })
public class TcIdentificacaoTomador {

	// Cpf and Cnpj are String here, so leading zeros and formatting are kept as given, unlike the
	// BigInteger versions in other types. Both may be set at once, since this class enforces no
	// choice between them. Element names come from the field annotations.
	@XmlElement(name = "Cpf")
	protected String cpf;
	@XmlElement(name = "Cnpj")
	protected String cnpj;
	@XmlElement(name = "InscricaoMunicipal")
	protected String inscricaoMunicipal;
	@XmlElement(name = "RazaoSocial")
	protected String razaoSocial;
	@XmlElement(name = "NomeFantasia")
	protected String nomeFantasia;
	@XmlElement(name = "InscricaoEstadual")
	protected String inscricaoEstadual;
	@XmlElement(name = "InscricaoMunicipalSubstituto")
	protected String inscricaoMunicipalSubstituto;
	// SituacaoEspecialTomador is Object and binds as xs:anyType. After unmarshal it is typically a
	// DOM Element, and a String value is marshalled with an xsi:type attribute.
	@XmlElement(name = "SituacaoEspecialTomador")
	protected Object situacaoEspecialTomador;
	// TomadorEstrangeiro and TomadorNaoIdentificado are Bytes, so their text must be an integer
	// from -128 to 127. When absent they stay null.
	@XmlElement(name = "TomadorEstrangeiro")
	protected Byte tomadorEstrangeiro;
	@XmlElement(name = "TomadorNaoIdentificado")
	protected Byte tomadorNaoIdentificado;

	/**
	 * Gets the value of the cpf property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCpf() {
		return cpf;
	}

	/**
	 * Sets the value of the cpf property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCpf(String value) {
		this.cpf = value;
	}

	/**
	 * Gets the value of the cnpj property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCnpj() {
		return cnpj;
	}

	/**
	 * Sets the value of the cnpj property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCnpj(String value) {
		this.cnpj = value;
	}

	/**
	 * Gets the value of the inscricaoMunicipal property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	/**
	 * Sets the value of the inscricaoMunicipal property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInscricaoMunicipal(String value) {
		this.inscricaoMunicipal = value;
	}

	/**
	 * Gets the value of the razaoSocial property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRazaoSocial() {
		return razaoSocial;
	}

	/**
	 * Sets the value of the razaoSocial property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRazaoSocial(String value) {
		this.razaoSocial = value;
	}

	/**
	 * Gets the value of the nomeFantasia property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomeFantasia() {
		return nomeFantasia;
	}

	/**
	 * Sets the value of the nomeFantasia property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNomeFantasia(String value) {
		this.nomeFantasia = value;
	}

	/**
	 * Gets the value of the inscricaoEstadual property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	/**
	 * Sets the value of the inscricaoEstadual property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInscricaoEstadual(String value) {
		this.inscricaoEstadual = value;
	}

	/**
	 * Gets the value of the inscricaoMunicipalSubstituto property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInscricaoMunicipalSubstituto() {
		return inscricaoMunicipalSubstituto;
	}

	/**
	 * Sets the value of the inscricaoMunicipalSubstituto property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInscricaoMunicipalSubstituto(String value) {
		this.inscricaoMunicipalSubstituto = value;
	}

	/**
	 * Gets the value of the situacaoEspecialTomador property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getSituacaoEspecialTomador() {
		// Check the runtime type before casting; it follows the input document.
		return situacaoEspecialTomador;
	}

	/**
	 * Sets the value of the situacaoEspecialTomador property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setSituacaoEspecialTomador(Object value) {
		this.situacaoEspecialTomador = value;
	}

	/**
	 * Gets the value of the tomadorEstrangeiro property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getTomadorEstrangeiro() {
		// Returns null when the element was absent, so unboxing to a byte without a null check
		// throws NullPointerException.
		return tomadorEstrangeiro;
	}

	/**
	 * Sets the value of the tomadorEstrangeiro property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setTomadorEstrangeiro(Byte value) {
		this.tomadorEstrangeiro = value;
	}

	/**
	 * Gets the value of the tomadorNaoIdentificado property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getTomadorNaoIdentificado() {
		return tomadorNaoIdentificado;
	}

	/**
	 * Sets the value of the tomadorNaoIdentificado property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setTomadorNaoIdentificado(Byte value) {
		this.tomadorNaoIdentificado = value;
	}

}
