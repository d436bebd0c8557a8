package br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Stand-in for the JAXB class TNfeProc generated from the NF-e schema (nfe_v3.10.xsd, package
 * br.inf.portalfiscal.nfe), which no registry serves. Only the elements the application reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNfeProc")
public class TNfeProc {

	@XmlElement(name = "NFe")
	protected TNFe nFe;
	@XmlAttribute(name = "versao")
	protected String versao;

	public TNFe getNFe() {
		return nFe;
	}

	public void setNFe(TNFe nFe) {
		this.nFe = nFe;
	}

	public String getVersao() {
		return versao;
	}
}
