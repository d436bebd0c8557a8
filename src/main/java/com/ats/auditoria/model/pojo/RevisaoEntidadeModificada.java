/*
 * JPA entity that records, for one revision and one entity class, how many inserts, updates and
 * deletes that revision made. AtsRevisionListener creates one per class name inside a
 * RevisaoEntidade, sets the three counters to zero and then adds one per change, so the non-null
 * counter columns are filled before the revision is stored.
 */
package com.ats.auditoria.model.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The mapping annotations sit on the getters, so JPA uses property access and reads and writes
 * state through these accessors, not the fields.
 */
@Entity
public class RevisaoEntidadeModificada implements Serializable{
	private static final long serialVersionUID = -84775967422760471L;
	
	/*
	   =======================
	   Atributos persistentes
	   =======================
	*/

	private Long id;
	private String entidade;
	private RevisaoEntidade revisao;
	private Integer numeroInclusoes;
	private Integer numeroAlteracoes;
	private Integer numeroExclusoes;
	
	
	/*
	   ==========
	   Getters e setters
	   ==========
	*/
	
	@Id
	@GeneratedValue
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This column holds the fully qualified class name.
	 */
	@Column(length=255,nullable=false)
	public String getEntidade() {
		return entidade;
	}

	public void setEntidade(String entidade) {
		this.entidade = entidade;
	}

	/**
	 * The owning revision is loaded eagerly, and several rows (one per changed class) can point to
	 * the same revision.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	public RevisaoEntidade getRevisao() {
		return revisao;
	}

	public void setRevisao(RevisaoEntidade revisao) {
		this.revisao = revisao;
	}

	/**
	 * Counters are declared not null, so each must be set (the listener starts them at 0) before
	 * the entity is persisted.
	 */
	@Column(nullable=false)
	public Integer getNumeroInclusoes() {
		return numeroInclusoes;
	}

	public void setNumeroInclusoes(Integer numeroInclusoes) {
		this.numeroInclusoes = numeroInclusoes;
	}

	@Column(nullable=false)
	public Integer getNumeroAlteracoes() {
		return numeroAlteracoes;
	}

	public void setNumeroAlteracoes(Integer numeroAlteracoes) {
		this.numeroAlteracoes = numeroAlteracoes;
	}

	@Column(nullable=false)
	public Integer getNumeroExclusoes() {
		return numeroExclusoes;
	}

	public void setNumeroExclusoes(Integer numeroExclusoes) {
		this.numeroExclusoes = numeroExclusoes;
	}
}
