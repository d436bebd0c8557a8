/*
 * Audited JPA entity whose persisted state is a sequence number, a status code and text, an
 * emission timestamp, a protocol, the correction text, an e-mail flag and a link to an XmlNFe.
 * Mapping annotations sit on the getters, so column limits are declared there. Envers keeps a
 * revision for each change.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

/**
 * Model da Carta de Correcao Eletronica
 *
 */
@Audited
@Entity
public class CartaCorrecao extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = 3974184346555148622L;
		
	/**
	 * Primitive int, so an unset sequence reads as 0, never null.
	 */
	private int sequencial;
	private String codigoStatus;
	private String status;
	private Date dataEmissao;
	private boolean enviouEmail;
	private String protocolo;
	private String textoCorrecao;
	private Long documento;
	
	private XmlNFe xmlNFe;	

	// Getters and Setters
	
	public int getSequencial() {
		return sequencial;
	}

	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}

	/**
	 * The column holds at most 3 characters.
	 */
	@Column(length = 3)
	public String getCodigoStatus() {
		return codigoStatus;
	}

	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	@Column(length = 255)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date of emission.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public boolean getEnviouEmail() {
		return enviouEmail;
	}

	public void setEnviouEmail(boolean enviouEmail) {
		this.enviouEmail = enviouEmail;
	}

	@Column(length = 20)
	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	/**
	 * The column caps the correction text at 1000 characters.
	 */
	@Column(length = 1000)
	public String getTextoCorrecao() {
		return textoCorrecao;
	}

	public void setTextoCorrecao(String textoCorrecao) {
		this.textoCorrecao = textoCorrecao;
	}

	public XmlNFe getXmlNFe() {
		return xmlNFe;
	}

	public void setXmlNFe(XmlNFe xmlNFe) {
		this.xmlNFe = xmlNFe;
	}

	/**
	 * Transient, so documento is never written to the table; after a load it is null until set in
	 * memory.
	 */
	@Transient
	public Long getDocumento() {
		return documento;
	}

	public void setDocumento(Long documento) {
		this.documento = documento;
	}
	
}
