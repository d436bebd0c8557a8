package com.ats.neogrid.binding.v1.rps;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcIdentificacaoPrestador complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoPrestador", propOrder = { "cnpj", "inscricaoMunicipal", "seriePrestacao",
		"razaoSocialPrestador", "dddPrestador", "telefonePrestador", "dataAdesaoSN", "email", "nomeFantasia", "aedf",
		"inscricaoEstadual" })
public class TcIdentificacaoPrestador {

	// Cnpj is BigInteger, so leading zeros in the input are dropped and the element is written as
	// a plain decimal. Element names come from the field annotations, because access is by field.
	@XmlElement(name = "Cnpj")
	protected BigInteger cnpj;
	@XmlElement(name = "InscricaoMunicipal")
	protected String inscricaoMunicipal;
	@XmlElement(name = "SeriePrestacao")
	protected String seriePrestacao;
	@XmlElement(name = "RazaoSocialPrestador")
	protected String razaoSocialPrestador;
	// DDD and telephone are text, so any punctuation or leading zero is kept as given.
	@XmlElement(name = "DDDPrestador")
	protected String dddPrestador;
	@XmlElement(name = "TelefonePrestador")
	protected String telefonePrestador;
	// DataAdesaoSN is Object, not XMLGregorianCalendar, and binds as xs:anyType. It unmarshals
	// typically to a DOM Element, and a String value is marshalled with an xsi:type attribute.
	@XmlElement(name = "DataAdesaoSN")
	protected Object dataAdesaoSN;
	@XmlElement(name = "Email")
	protected String email;
	@XmlElement(name = "NomeFantasia")
	protected String nomeFantasia;
	// The element name AEDF comes from this annotation; the field name is only the Java side.
	@XmlElement(name = "AEDF")
	protected String aedf;
	@XmlElement(name = "InscricaoEstadual")
	protected String inscricaoEstadual;

	/**
	 * Gets the value of the cnpj property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCnpj() {
		return cnpj;
	}

	/**
	 * Sets the value of the cnpj property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setCnpj(BigInteger value) {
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
	 * Gets the value of the seriePrestacao property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSeriePrestacao() {
		return seriePrestacao;
	}

	/**
	 * Sets the value of the seriePrestacao property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSeriePrestacao(String value) {
		this.seriePrestacao = value;
	}

	/**
	 * Gets the value of the razaoSocialPrestador property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRazaoSocialPrestador() {
		return razaoSocialPrestador;
	}

	/**
	 * Sets the value of the razaoSocialPrestador property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRazaoSocialPrestador(String value) {
		this.razaoSocialPrestador = value;
	}

	/**
	 * Gets the value of the dddPrestador property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDDDPrestador() {
		// The getter name does not affect the XML, since JAXB reads the field; renaming it leaves
		// the DDDPrestador element unchanged.
		return dddPrestador;
	}

	/**
	 * Sets the value of the dddPrestador property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDDDPrestador(String value) {
		this.dddPrestador = value;
	}

	/**
	 * Gets the value of the telefonePrestador property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTelefonePrestador() {
		return telefonePrestador;
	}

	/**
	 * Sets the value of the telefonePrestador property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTelefonePrestador(String value) {
		this.telefonePrestador = value;
	}

	/**
	 * Gets the value of the dataAdesaoSN property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getDataAdesaoSN() {
		// Expect a DOM Element or other runtime type rather than a date object.
		return dataAdesaoSN;
	}

	/**
	 * Sets the value of the dataAdesaoSN property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setDataAdesaoSN(Object value) {
		this.dataAdesaoSN = value;
	}

	/**
	 * Gets the value of the email property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the value of the email property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEmail(String value) {
		this.email = value;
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
	 * Gets the value of the aedf property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAEDF() {
		// As with getDDDPrestador, renaming this getter leaves the AEDF element unchanged.
		return aedf;
	}

	/**
	 * Sets the value of the aedf property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAEDF(String value) {
		this.aedf = value;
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

}
