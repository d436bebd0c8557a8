package br.com.jnfe.base.adapter.dom;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Stand-in for br.com.jnfe.base.adapter.dom.AbstractNFeDOMAdapter of the outside NF-e library (jnfe),
 * which no registry serves. Base of the adapters that build NF-e documents with DOM.
 */
public abstract class AbstractNFeDOMAdapter {

	public static final String NAMESPACE_NFE = "http://www.portalfiscal.inf.br/nfe";

	private DocumentBuilderFactory documentBuilderFactory;

	public String getNamespaceURI() {
		return NAMESPACE_NFE;
	}

	/** Novo documento cuja raiz, no namespace da NF-e, tem o nome dado. */
	protected Document newDocument(String rootName) {
		try {
			DocumentBuilderFactory dbf = documentBuilderFactory;
			if (dbf == null) {
				dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
			}
			return dbf.newDocumentBuilder().getDOMImplementation().createDocument(getNamespaceURI(), rootName, null);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException("Impossível criar documento " + rootName, e);
		}
	}

	/** Fábrica dos documentos criados por {@link #newDocument(String)}. */
	public void setDocumentBuilder(DocumentBuilderFactory documentBuilderFactory) {
		this.documentBuilderFactory = documentBuilderFactory;
	}
}
