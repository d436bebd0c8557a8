package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

/**
 * Relação de rastro de um lote com o documento que o movimentou. This side holds the foreign key
 * lote_id that Lote.relacaoLote maps by; subclasses share the table.
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class RelacaoLote extends PersistentImpl {

	private static final long serialVersionUID = -2706329962183386018L;

	private Lote lote;

	/**
	 * Cascade ALL: saving the relation saves the lot typed in with it.
	 */
	@OneToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "lote_id")
	public Lote getLote() {
		return lote;
	}

	public void setLote(Lote lote) {
		this.lote = lote;
	}
}
