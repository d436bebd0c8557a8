/*
 * Ties one Serial to an optional RelacaoMovimentoEstoque and implements ReferenciaSerial through
 * getSerial and setSerial. InventarioSerial extends it with further references.
 */
package com.ats.estoque.model.pojo;

import com.ats.estoque.model.util.ReferenciaSerial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.validator.NotNull;

@Entity
public class RelacaoSerial extends PersistentImpl  implements ReferenciaSerial{

	private static final long serialVersionUID = -792497177226773131L;

	private Serial serial;
	private RelacaoMovimentoEstoque relacaoEstoque;

	public RelacaoSerial() {
		super();
	}

	/**
	 * @return the serial
	 */
	@Override
	@NotNull()
	@OneToOne
	@JoinColumn(nullable = false, updatable = false)
	public Serial getSerial() {
		// Fixed at insert: the join column is non-null and not updatable, so a later setSerial is
		// not written to the row.
		return serial;
	}
	/**
	 * @param serial the serial to set
	 */
	@Override
	public void setSerial(Serial serial) {
		this.serial = serial;
	}

	/**
	 * @return the relacaoEstoque
	 */
	@ManyToOne
	public RelacaoMovimentoEstoque getRelacaoEstoque() {
		// Owning side of RelacaoMovimentoEstoque.relacoesSeriais; setting it here is what stores
		// the link.
		return relacaoEstoque;
	}

	/**
	 * @param relacaoEstoque the relacaoEstoque to set
	 */
	public void setRelacaoEstoque(RelacaoMovimentoEstoque relacaoEstoque) {
		this.relacaoEstoque = relacaoEstoque;
	}
	
	
}
