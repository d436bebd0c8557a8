/*
 * Holds the stock-priority setup for one branch: whether the branch may draw on another branch's
 * stock, and an ordered list of PrioridadeFilial entries. The children own the link through their
 * prioridadeEstoqueFilial field and are saved and deleted together with this parent. Envers audits
 * the entity.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class PrioridadeEstoqueFilial extends PersistentImpl {

	private static final long serialVersionUID = 587758090473165120L;

	private Boolean permiteUtilizarEstoqueOutraFilial;
	private Filial filial;
	private Collection< PrioridadeFilial > prioridadeFiliais;

	@Column
	public Boolean getPermiteUtilizarEstoqueOutraFilial() {
		return permiteUtilizarEstoqueOutraFilial;
	}

	public void setPermiteUtilizarEstoqueOutraFilial( Boolean permiteUtilizarEstoqueOutraFilial ) {
		this.permiteUtilizarEstoqueOutraFilial = permiteUtilizarEstoqueOutraFilial;
	}

	/**
	 * Required one-to-one link to the branch this setup belongs to.
	 */
	@NotNull
	@OneToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial( Filial filial ) {
		this.filial = filial;
	}

	/**
	 * The foreign key lives on each PrioridadeFilial, so a child is linked only when its
	 * prioridadeEstoqueFilial is set. The list loads sorted by prioridade, so stored values 3, 1,
	 * 2 come back as 1, 2, 3. A child removed from the collection is deleted.
	 */
	@OrderBy( "prioridade ASC" )
	@OneToMany( mappedBy = "prioridadeEstoqueFilial", cascade = CascadeType.ALL, orphanRemoval = true )
	public Collection< PrioridadeFilial > getPrioridadeFiliais() {
		return prioridadeFiliais;
	}

	public void setPrioridadeFiliais( Collection< PrioridadeFilial > prioridadeFiliais ) {
		this.prioridadeFiliais = prioridadeFiliais;
	}

}
