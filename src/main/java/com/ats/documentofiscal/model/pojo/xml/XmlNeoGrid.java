/*
 * Groups four XML documents, the RPS send, its return, the cancellation and its return, as one
 * embeddable value whose reference columns sit in the table of the entity that embeds it. Each
 * document is a separate XmlPadraoNFe row. Each reference is lazy and cascades all operations, so
 * the four rows are stored and removed with their owner.
 */
package com.ats.documentofiscal.model.pojo.xml;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Embeddable
public class XmlNeoGrid implements Serializable {


	private static final long serialVersionUID = 3457065430420911363L;

	/**
	 * These fields are null until set, and each may be set on its own; for example, a cancellation
	 * can be present while its return is still null.
	 */
	private XmlNeoGridRpsEnvio xmlNeoGridRpsEnvio;
	private XmlNeoGridRetornoEnvio xmlNeoGridRetornoEnvio;
	private XmlNeoGridCancelamento xmlNeoGridCancelamento;
	private XmlNeoGridRetornoCancelamento xmlNeoGridRetornoCancelamento;

	public XmlNeoGrid() {
		super();
	}

	/**
	 * The row loads on first access through the owning entity. Reading it after the persistence
	 * session has closed can fail with Hibernate's lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNeoGridRpsEnvio getXmlNeoGridRpsEnvio() {
		return xmlNeoGridRpsEnvio;
	}

	public void setXmlNeoGridRpsEnvio(final XmlNeoGridRpsEnvio xmlNeoGridRpsEnvio) {
		this.xmlNeoGridRpsEnvio = xmlNeoGridRpsEnvio;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNeoGridRetornoEnvio getXmlNeoGridRetornoEnvio() {
		return xmlNeoGridRetornoEnvio;
	}

	public void setXmlNeoGridRetornoEnvio(final XmlNeoGridRetornoEnvio xmlNeoGridRetornoEnvio) {
		this.xmlNeoGridRetornoEnvio = xmlNeoGridRetornoEnvio;
	}

	/**
	 * Because cascade is ALL, assigning a new, unsaved document here and saving the owner also
	 * persists the document row.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNeoGridCancelamento getXmlNeoGridCancelamento() {
		return xmlNeoGridCancelamento;
	}

	public void setXmlNeoGridCancelamento(final XmlNeoGridCancelamento xmlNeoGridCancelamento) {
		this.xmlNeoGridCancelamento = xmlNeoGridCancelamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNeoGridRetornoCancelamento getXmlNeoGridRetornoCancelamento() {
		return xmlNeoGridRetornoCancelamento;
	}

	public void setXmlNeoGridRetornoCancelamento(final XmlNeoGridRetornoCancelamento xmlNeoGridRetornoCancelamento) {
		this.xmlNeoGridRetornoCancelamento = xmlNeoGridRetornoCancelamento;
	}
}
