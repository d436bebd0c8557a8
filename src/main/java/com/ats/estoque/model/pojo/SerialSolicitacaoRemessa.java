/*
 * One serial number, with embedded attributes, attached to a SolicitacaoRemessaItem; Envers
 * records a revision on each change.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class SerialSolicitacaoRemessa extends PersistentImpl{

	private static final long serialVersionUID = 8232250129861234729L;
	
	private SolicitacaoRemessaItem solicitacaoRemessaItem;
	private String serial;
	private SerialAtributos atributos;
	
	public SerialSolicitacaoRemessa() {
	}
	
	/**
	 * @return the solicitacaoRemessaItem
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(insertable = false, updatable = false, name = "solicitacaoremessaitem_id")
	public SolicitacaoRemessaItem getSolicitacaoRemessaItem() {
		// The solicitacaoremessaitem_id column is mapped with insertable and updatable false, so
		// setSolicitacaoRemessaItem never writes it; the reference is only read, lazily.
		return solicitacaoRemessaItem;
	}

	/**
	 * @param solicitacaoRemessaItem the solicitacaoRemessaItem to set
	 */
	public void setSolicitacaoRemessaItem(SolicitacaoRemessaItem solicitacaoRemessaItem) {
		this.solicitacaoRemessaItem = solicitacaoRemessaItem;
	}

	/**
	 * @return the serial
	 */
	@Column(length = 30, nullable = false)
	public String getSerial() {
		// Non-null and at most 30 characters, shorter than the 200 allowed for typed-in
		// opening-stock serials.
		return serial;
	}
	
	/**
	 * @param serial the serial to set
	 */
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	/**
	 * @return the atributos
	 */
	@Embedded
	public SerialAtributos getAtributos() {
		// Returns null when no attributes were set; Hibernate loads an embedded value whose
		// columns are all null back as null.
		return atributos;
	}
	
	/**
	 * @param atributos the atributos to set
	 */
	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}
	
	
	
}
