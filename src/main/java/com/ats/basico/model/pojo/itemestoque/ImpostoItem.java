/*
 * Audited tax profile for items: a searchable description, an active flag, CST and CSOSN codes, a
 * CFOP for each destination case and a 40-character hashCampos value. Envers keeps revisions of
 * every change. Joined inheritance lets subclasses add their own tables, keyed by this entity's
 * id. Every code link is lazy and optional, so a profile may leave any of them unset.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class ImpostoItem extends PersistentImpl {

	private static final long serialVersionUID = 5727388683704072810L;
	private String descricao;
	private Boolean ativo;
	private CST cst;
	private CSOSN csosn;
	private CFOP exterior;
	private CFOP mesmaUF;
	private CFOP distintaUF;
	private CFOP distintaUFContribuinte;
	private String hashCampos;

	/**
	 * Must be non-null, non-empty and at most 50 characters, so "" and a 51-character text are
	 * both rejected; indexed through StringFieldBridge.
	 */
	@NotNull
	@NotEmpty
	@Length(max = 50)
	@Column(length = 50, nullable = false)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Not null at the database and indexed untokenized, so searches can filter on exactly true or
	 * false.
	 */
	@Field(index=Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * CST and CSOSN are both optional, and nothing in this class requires one or forbids having
	 * both.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CST getCst() {
		return cst;
	}
	
	public void setCst(CST cst) {
		this.cst = cst;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public CSOSN getCsosn() {
		return csosn;
	}
	
	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	/**
	 * One CFOP for each destination case (exterior, same state, other state, other-state
	 * contributor), each loaded lazily and optional.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getExterior() {
		return exterior;
	}
	
	public void setExterior(CFOP exterior) {
		this.exterior = exterior;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getMesmaUF() {
		return mesmaUF;
	}
	
	public void setMesmaUF(CFOP mesmaUF) {
		this.mesmaUF = mesmaUF;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getDistintaUF() {
		return distintaUF;
	}
	
	public void setDistintaUF(CFOP distintaUF) {
		this.distintaUF = distintaUF;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getDistintaUFContribuinte() {
		return distintaUFContribuinte;
	}
	
	public void setDistintaUFContribuinte(CFOP distintaUFContribuinte) {
		this.distintaUFContribuinte = distintaUFContribuinte;
	}

	/**
	 * Up to 40 characters; this class only stores the value and never derives it from the other
	 * fields.
	 */
	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}
}
