/*
 * Maps the v2 G2KA root element for JAXB, holding one cancellation as a child element and versao
 * as an attribute.
 */
package com.ats.neogrid.binding.v2;

import com.ats.neogrid.binding.v2.cancelamento.TcCancelamento;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Root element G2KA of version 2 of the NeoGrid integration layout: one cancellation.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cancelamento" })
@XmlRootElement(name = "G2KA", namespace = "http://www.g2ka.com.br")
public class G2KA {

	// Unlike v1, this root has no identificador attribute; with FIELD access the getCANCELAMENTO
	// name plays no part in the XML, and a null cancellation writes no CANCELAMENTO element.
	@XmlElement(name = "CANCELAMENTO")
	protected TcCancelamento cancelamento;
	@XmlAttribute(name = "versao")
	protected String versao;

	public TcCancelamento getCANCELAMENTO() {
		return cancelamento;
	}

	public void setCANCELAMENTO(TcCancelamento value) {
		this.cancelamento = value;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String value) {
		this.versao = value;
	}
}
