package com.ats.banco.model.pojo;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Root of the links between a bank operation (cheque deposit, issued cheque) and the bank
 * movements it generated; each kind has its own table joined by id.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class RelacaoMovimentoBanco extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Collection<MovimentoBancario> movimentos;

	/**
	 * Inverse side of MovimentoBancario.relacao.
	 */
	@OneToMany(mappedBy = "relacao", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<MovimentoBancario> getMovimentos() {
		return movimentos;
	}

	public void setMovimentos(Collection<MovimentoBancario> movimentos) {
		this.movimentos = movimentos;
	}
}
