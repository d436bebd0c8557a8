/*
 * One entry in a branch's stock-priority list, naming a Filial, its priority number and a marked
 * flag, and pointing back to the owning PrioridadeEstoqueFilial. Envers audits every change.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class PrioridadeFilial extends PersistentImpl {

	private Boolean marcado;

	private Filial filial;

	private Integer prioridade;

	private PrioridadeEstoqueFilial prioridadeEstoqueFilial;

	/**
	 * Boolean wrapper, so the flag may be null as well as true or false.
	 */
	@Column
	public Boolean getMarcado() {
		return marcado;
	}

	public void setMarcado( Boolean marcado ) {
		this.marcado = marcado;
	}

	@NotNull
	@OneToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial( Filial filial ) {
		this.filial = filial;
	}

	/**
	 * The parent sorts its list by this value in ascending order, and the column accepts null.
	 */
	@Column
	public Integer getPrioridade() {
		return prioridade;
	}

	public void setPrioridade( Integer prioridade ) {
		this.prioridade = prioridade;
	}

	/**
	 * This side holds the foreign key, so it must be set before saving for the child to appear in
	 * the parent's list. It is fetched eagerly, so loading an entry also loads its parent.
	 */
	@NotNull
	@ManyToOne( fetch = FetchType.EAGER )
	public PrioridadeEstoqueFilial getPrioridadeEstoqueFilial() {
		return prioridadeEstoqueFilial;
	}

	public void setPrioridadeEstoqueFilial( PrioridadeEstoqueFilial prioridadeEstoqueFilial ) {
		this.prioridadeEstoqueFilial = prioridadeEstoqueFilial;
	}

}
