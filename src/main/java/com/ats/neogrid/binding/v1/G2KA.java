/*
 * Maps the v1 G2KA root element for JAXB: the RPS and the optional extra info become child
 * elements in propOrder order, versao and identificador become attributes, and the nested Email
 * keeps mixed text and elements in one list.
 */
package com.ats.neogrid.binding.v1;

import com.ats.neogrid.binding.v1.rps.TcRps;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Root element G2KA of version 1 of the NeoGrid integration layout: one RPS to send, with the
 * IBGE code of the city as identificador.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "rps", "extendedInfo" })
@XmlRootElement(name = "G2KA", namespace = "http://www.g2ka.com.br")
@XmlSeeAlso(ObjectFactory.class)
public class G2KA {

	// With FIELD access JAXB reads these annotated fields directly, so accessor names such as
	// getRPS play no part in the XML.
	@XmlElement(name = "RPS")
	protected TcRps rps;
	@XmlElement(name = "ExtendedInfo")
	protected G2KA.ExtendedInfo extendedInfo;
	@XmlAttribute(name = "versao")
	protected String versao;
	// Written as a decimal integer attribute; when null, the attribute is left out on marshalling.
	@XmlAttribute(name = "identificador")
	protected BigInteger identificador;

	public TcRps getRPS() {
		return rps;
	}

	public void setRPS(TcRps value) {
		this.rps = value;
	}

	public G2KA.ExtendedInfo getExtendedInfo() {
		return extendedInfo;
	}

	public void setExtendedInfo(G2KA.ExtendedInfo value) {
		this.extendedInfo = value;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String value) {
		this.versao = value;
	}

	public BigInteger getIdentificador() {
		return identificador;
	}

	public void setIdentificador(BigInteger value) {
		this.identificador = value;
	}

	/**
	 * Extra information sent with the RPS: the e-mail that carries the note.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "email" })
	public static class ExtendedInfo {

		// Left null when the document has no Email element, and a null value writes no element.
		@XmlElement(name = "Email")
		protected G2KA.ExtendedInfo.Email email;

		public G2KA.ExtendedInfo.Email getEmail() {
			return email;
		}

		public void setEmail(G2KA.ExtendedInfo.Email value) {
			this.email = value;
		}

		/**
		 * Mixed content: the address as text, with cco, anexo and apelido elements
		 * (ObjectFactory's JAXBElement factories).
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "content" })
		public static class Email {

			// Each reference resolves against an element factory in ObjectFactory, which
			// @XmlSeeAlso on G2KA pulls into the JAXB context; text between the elements lands in
			// the same list as String.
			@XmlElementRefs({ @XmlElementRef(name = "cco", type = JAXBElement.class, required = false),
					@XmlElementRef(name = "anexo", type = JAXBElement.class, required = false),
					@XmlElementRef(name = "apelido", type = JAXBElement.class, required = false) })
			@XmlMixed
			protected List<java.io.Serializable> content;

			// Created on first access and never returned as null; with no setter, callers add text
			// and elements to the returned list itself, which JAXB keeps in document order.
			public List<java.io.Serializable> getContent() {
				if (content == null) {
					content = new ArrayList<java.io.Serializable>();
				}
				return this.content;
			}
		}
	}
}
