/*
 * Subtype of Operation for documents, adding two TipoConfirmacao settings in its own joined table.
 * Its payable and receivable subclasses add nothing further.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class OperacaoDocumento extends Operacao {

	// #################### ATRIBUTOS ####################

	private static final long serialVersionUID = 6411552905437528413L;

	private TipoConfirmacao informarCentroCusto;
	
	private TipoConfirmacao informarContaCaixa;


	// #################### GETTERS E SETTERS ####################

	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoConfirmacao getInformarCentroCusto() {
		return informarCentroCusto;
	}
	
	/**
	 * Stored by ordinal position, as getInformarCentroCusto is. Inserting or reordering
	 * TipoConfirmacao constants silently changes the meaning of existing rows; only appending at
	 * the end keeps them intact.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)	
	public TipoConfirmacao getInformarContaCaixa() {
		return informarContaCaixa;
	}

	public void setInformarCentroCusto(TipoConfirmacao informarCentroCusto) {
		this.informarCentroCusto = informarCentroCusto;
	}

	public void setInformarContaCaixa(TipoConfirmacao informarContaCaixa) {
		this.informarContaCaixa = informarContaCaixa;
	}

}
