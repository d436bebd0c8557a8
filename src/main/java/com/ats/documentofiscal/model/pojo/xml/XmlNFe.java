package com.ats.documentofiscal.model.pojo.xml;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Embedded group of the NF-e XML rows: the signed note, the authorization and cancellation returns,
 * the processed note and the correction letter with its return. Each is optional and is its own row
 * in the XmlPadraoNFe table.
 */
@Embeddable
public class XmlNFe implements Serializable {

	private static final long serialVersionUID = 277789654572489722L;

	private XmlNFeAssinada nfeAssinada;
	private XmlRetEnviNFe retEnviNFe;
	private XmlNFeProc nfeProc;
	private XmlRetCancNFe retCancNFe;
	private XmlCCeAssinada cceAsssinada;
	private XmlRetEnvieCCe retEnvieCCe;

	public XmlNFe() {
		super();
	}

	/**
	 * Cascade ALL and LAZY, like the other XML groups; every getter below is mapped the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFeAssinada getNfeAssinada() {
		return nfeAssinada;
	}

	public void setNfeAssinada(final XmlNFeAssinada nfeAssinada) {
		this.nfeAssinada = nfeAssinada;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetEnviNFe getRetEnviNFe() {
		return retEnviNFe;
	}

	public void setRetEnviNFe(final XmlRetEnviNFe retEnviNFe) {
		this.retEnviNFe = retEnviNFe;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFeProc getNfeProc() {
		return nfeProc;
	}

	public void setNfeProc(final XmlNFeProc nfeProc) {
		this.nfeProc = nfeProc;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetCancNFe getRetCancNFe() {
		return retCancNFe;
	}

	public void setRetCancNFe(final XmlRetCancNFe retCancNFe) {
		this.retCancNFe = retCancNFe;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlCCeAssinada getCceAsssinada() {
		return cceAsssinada;
	}

	public void setCceAsssinada(final XmlCCeAssinada cceAsssinada) {
		this.cceAsssinada = cceAsssinada;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetEnvieCCe getRetEnvieCCe() {
		return retEnvieCCe;
	}

	public void setRetEnvieCCe(final XmlRetEnvieCCe retEnvieCCe) {
		this.retEnvieCCe = retEnvieCCe;
	}
}
