package br.inf.portalfiscal.nfe;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Stand-in for the JAXB class ObjectFactory generated from the NF-e schema (nfe_v3.10.xsd, package
 * br.inf.portalfiscal.nfe), which no registry serves. Only the elements the application reads.
 */
@XmlRegistry
public class ObjectFactory {

	private static final QName NFE_PROC = new QName("http://www.portalfiscal.inf.br/nfe", "nfeProc");
	private static final QName NFE = new QName("http://www.portalfiscal.inf.br/nfe", "NFe");

	public TNfeProc createTNfeProc() {
		return new TNfeProc();
	}

	public TNFe createTNFe() {
		return new TNFe();
	}

	@XmlElementDecl(namespace = "http://www.portalfiscal.inf.br/nfe", name = "nfeProc")
	public JAXBElement<TNfeProc> createNfeProc(TNfeProc value) {
		return new JAXBElement<TNfeProc>(NFE_PROC, TNfeProc.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.portalfiscal.inf.br/nfe", name = "NFe")
	public JAXBElement<TNFe> createNFe(TNFe value) {
		return new JAXBElement<TNFe>(NFE, TNFe.class, null, value);
	}
}
