/*
 * Audited entity holding CF-e data: access key, QR code text, status, the required XML document,
 * and an optional cancellation XML with its reason. Hibernate Envers records revisions of the
 * entity. Both XML relations cascade every operation, so saving, merging or deleting this row does
 * the same to the XML entities it points to.
 */
package com.ats.ecf.model.pojo;

import com.ats.ecf.model.pojo.enumeration.StatusCFe;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoCFe extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = 136096754197557132L;

	private String chaveAcesso;

	private String qrcode;

	private StatusCFe status;

	private XmlCFe xmlCFe;

	private XmlCancelamentoCFe xmlCancelamentoCFe;

	private String motivoCancelamento;

	/**
	 * Required, and the column holds at most 44 characters.
	 */
	@Column(length = 44, nullable = false)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	/**
	 * Mapped as a required LOB with a lazy-fetch hint, and Hibernate honours that hint for basic
	 * properties only with bytecode enhancement.
	 */
	@Lob
	@Column(nullable = false)
	@Basic(fetch = javax.persistence.FetchType.LAZY)
	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	/**
	 * Stored by constant name in 10 characters, and it is required.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10, nullable = false)
	public StatusCFe getStatus() {
		return status;
	}

	public void setStatus(StatusCFe status) {
		this.status = status;
	}

	/**
	 * Required and loaded lazily. Because of CascadeType.ALL, a new XmlCFe is persisted together
	 * with this row and does not need to be saved first.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(nullable = false)
	public XmlCFe getXmlCFe() {
		return xmlCFe;
	}

	public void setXmlCFe(XmlCFe xmlCFe) {
		this.xmlCFe = xmlCFe;
	}

	/**
	 * Nullable, unlike xmlCFe, so it stays null until a cancellation XML is attached. It uses the
	 * same cascade, and its lazy fetch is explicit.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlCancelamentoCFe getXmlCancelamentoCFe() {
		return xmlCancelamentoCFe;
	}

	public void setXmlCancelamentoCFe(XmlCancelamentoCFe xmlCancelamentoCFe) {
		this.xmlCancelamentoCFe = xmlCancelamentoCFe;
	}

	/**
	 * Optional, and the column holds at most 250 characters.
	 */
	@Column(length = 250)
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}
}
