package com.ats.neogrid.binding.v1.rps;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcIdentificacaoIntermediarioServico complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoIntermediarioServico", propOrder = { "razaoSocial", "cpf", "cnpj",
		"inscricaoMunicipal" })
public class TcIdentificacaoIntermediarioServico {

	// Fields bind directly, so element names come from the annotations, and every field must stay
	// listed in propOrder. Marshalling leaves out null fields.
	@XmlElement(name = "RazaoSocial")
	protected String razaoSocial;
	// Cpf and Cnpj are BigInteger here, so leading zeros are not kept: text "0123" is held and
	// written as 123. TcIdentificacaoTomador keeps both as String instead.
	@XmlElement(name = "Cpf")
	protected BigInteger cpf;
	@XmlElement(name = "Cnpj")
	protected BigInteger cnpj;
	@XmlElement(name = "InscricaoMunicipal")
	protected String inscricaoMunicipal;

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
	 * Gets the value of the cpf property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCpf() {
		// Returns null when the Cpf element was absent; no check links Cpf and Cnpj.
		return cpf;
	}

	/**
	 * Sets the value of the cpf property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setCpf(BigInteger value) {
		this.cpf = value;
	}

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

}
