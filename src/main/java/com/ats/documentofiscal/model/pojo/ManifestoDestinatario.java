/*
 * Stores one recipient manifestation for an NF-e, identified by its 44-character access key. It
 * records the environment, note number, issue date and manifestation type, the protocol, status
 * code, status text and reason, an internal status and a communication-failure flag. The XML is
 * held in an embedded XmlManifesto. The entity is audited, and its enum fields are stored by name.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoManifesto;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.xml.XmlManifesto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ManifestoDestinatario extends PersistentImpl{

	private static final long serialVersionUID = -1756949127585842628L;
	
	private AmbienteNFe ambiente;
	
	private String chaveAcesso;
	
	private String numeroNF;
	
	private Date emissao;
	
	private TipoManifestoDestinatario tipo;
	
	private String protocolo;
	
	private String codigoStatus;
	
	private String status;
	
	private StatusInternoManifesto statusInterno;
	
	private String motivo;
	
	//manifesto
	private XmlManifesto xml;
	
	private Boolean falhaComunicacao;

	/**
	 * EnumType.STRING stores the constant's name. Reordering AmbienteNFe constants is harmless,
	 * but renaming one leaves existing rows unreadable; the same holds for the tipo and
	 * statusInterno columns.
	 */
	@Column
	@Enumerated(EnumType.STRING)
	public AmbienteNFe getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteNFe ambiente) {
		this.ambiente = ambiente;
	}

	/**
	 * 44 characters is the length of an NF-e access key.
	 */
	@Column(length = 44)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	@Column(length = 15)
	public String getNumeroNF() {
		return numeroNF;
	}

	public void setNumeroNF(String numeroNF) {
		this.numeroNF = numeroNF;
	}

	@Column
	public Date getEmissao() {
		return emissao;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	@Column
	@Enumerated(EnumType.STRING)
	public TipoManifestoDestinatario getTipo() {
		return tipo;
	}

	public void setTipo(TipoManifestoDestinatario tipo) {
		this.tipo = tipo;
	}

	@Column(length = 15)
	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	/**
	 * codigoStatus and status are plain strings with the default column length, kept apart from
	 * statusInterno, which is limited to the StatusInternoManifesto constants.
	 */
	@Column
	public String getCodigoStatus() {
		return codigoStatus;
	}

	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	@Column
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column
	@Enumerated(EnumType.STRING)
	public StatusInternoManifesto getStatusInterno() {
		return statusInterno;
	}

	public void setStatusInterno(StatusInternoManifesto statusInterno) {
		this.statusInterno = statusInterno;
	}

	@Column(length = 255)
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * Embedded means XmlManifesto's columns live in this entity's table. When xml is null they are
	 * all written as null, and a row whose embedded columns are all null reads back with xml null.
	 */
	@Embedded
	public XmlManifesto getXml() {
		return xml;
	}

	public void setXml(XmlManifesto xml) {
		this.xml = xml;
	}

	/**
	 * The wrapper type lets falhaComunicacao be null as well as true or false, so callers should
	 * not unbox it directly.
	 */
	@Column
	public Boolean getFalhaComunicacao() {
		return falhaComunicacao;
	}

	public void setFalhaComunicacao(Boolean falhaComunicacao) {
		this.falhaComunicacao = falhaComunicacao;
	}

}
