package com.ats.documentofiscal.model.pojo.xml;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Embedded group of the NFC-e XML rows; the signed NFC-e is its own row in the XmlPadraoNFe table.
 */
@Embeddable
public class XmlNFCe implements Serializable {

	private static final long serialVersionUID = 831265421715574510L;

	private XmlNFCeAssinada xmlNFCeAssinada;

	public XmlNFCe() {
		super();
	}

	/**
	 * Cascade ALL and LAZY, like the other XML groups; every getter below is mapped the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFCeAssinada getXmlNFCeAssinada() {
		return xmlNFCeAssinada;
	}

	public void setXmlNFCeAssinada(final XmlNFCeAssinada xmlNFCeAssinada) {
		this.xmlNFCeAssinada = xmlNFCeAssinada;
	}
}
