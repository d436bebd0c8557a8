/*
 * Records one checklist item's result on a service order: the owning OrdemServico, the CheckList
 * item answered, its StatusCheckList situation and a free-text observation. All three references
 * are declared required, and the entity is audited like its order.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.validator.NotNull;

/**
 * Classe que representa um item de checklist da OS
 *
 */


@Entity
@Audited
public class OsCheckList extends PersistentImpl{

	/**
	 * This join column ties an item to its order and is loaded eagerly, the ManyToOne default.
	 */
	private OrdemServico os;
	private StatusCheckList situacao;
	private String observacao;
	private CheckList checkList;

	
	
	/**
	 * @return the os
	 */
	@NotNull
	@ManyToOne
	@JoinColumn
	public OrdemServico getOs() {
		return os;
	}

	/**
	 * @param os
	 *            the os to set
	 */
	public void setOs(OrdemServico os) {
		this.os = os;
	}

	
	/**
	 * Stored as a CLOB and indexed by Hibernate Search; LAZY here is only a hint that Hibernate
	 * honours with bytecode enhancement.
	 */
	@Field @Lob
	@Basic(fetch = FetchType.LAZY)
	@Type(type="org.hibernate.type.StringClobType")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@NotNull
	@ManyToOne
	public StatusCheckList getSituacao() {
		return situacao;
	}

	public void setSituacao(StatusCheckList situacao) {
		this.situacao = situacao;
	}

	@NotNull
	@ManyToOne
	public CheckList getCheckList() {
		return checkList;
	}

	public void setCheckList(CheckList checkList) {
		this.checkList = checkList;
	}
	
	
}
