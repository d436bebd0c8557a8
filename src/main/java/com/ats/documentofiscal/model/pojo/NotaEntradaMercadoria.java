/*
 * Represents a goods-entry invoice as a DocumentoEntrada subtype, typed by OperacaoEntrada through
 * DocumentoFiscalItem. It owns its ItemNota lines and stores whether the note was changed by hand.
 * The fornecedorOficialOperadora flag is held only in memory.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.OperacaoEntrada;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.envers.Audited;

@Audited
@Entity
public class NotaEntradaMercadoria extends DocumentoEntrada 
	implements DocumentoFiscalItem<OperacaoEntrada>{

	private static final long serialVersionUID = -3251634105489520398L;

	private Collection<ItemNota> itens;
	
	private Boolean fornecedorOficialOperadora;
	
	private Boolean alteradaManualmente;

		
	/**
	 * The nota_id column in the ItemNota table links each line to its note, and cascade ALL saves
	 * and deletes lines with it. In Hibernate, the foreign-key name "none" means no constraint is
	 * generated in schema export.
	 */
	@Override
	@OneToMany(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@JoinColumn(name="nota_id")
	@ForeignKey(name="none")
	public Collection<ItemNota> getItens() {
		return itens;
	}

	@Override
	public void setItens(Collection<ItemNota> itens) {
		this.itens = itens;
	}


	public Boolean getAlteradaManualmente() {
		return alteradaManualmente;
	}

	public void setAlteradaManualmente(Boolean alteradaManualmente) {
		this.alteradaManualmente = alteradaManualmente;
	}

	/**
	 * Transient means this flag is never stored, so it is null on every freshly loaded note until
	 * something sets it again.
	 */
	@Transient
	public Boolean getFornecedorOficialOperadora() {
		return fornecedorOficialOperadora;
	}

	public void setFornecedorOficialOperadora(Boolean fornecedorOficialOperadora) {
		this.fornecedorOficialOperadora = fornecedorOficialOperadora;
	}
	
}
