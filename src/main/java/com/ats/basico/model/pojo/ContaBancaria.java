/*
 * Audited, search-indexed bank account with number, check digit, note, overdraft limit, and links
 * to its agency and accounting account. The agency loads eagerly and its indexed fields are
 * embedded in the account's search document, so accounts can be found by agency data. The list of
 * users with access is transient: this mapping never persists it, and it lives only on the
 * in-memory object.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Entity
@Audited
@Indexed
public class ContaBancaria extends PersistentImpl {

	private static final long serialVersionUID = 3641364912213180856L;
	private String numero;
	private String dv;
	private String observacao;
	private Double limiteMaximoChequeEspecial;
	private AgenciaBancaria agenciaBancaria;
	private ContaContabil contaContabil;
	private List<Usuario> usuariosAcesso;

	/**
	 * IndexedEmbedded copies the agency's indexed fields into this account's document, which is
	 * why the agency is fetched eagerly.
	 */
	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.EAGER)
	public AgenciaBancaria getAgenciaBancaria() {
		return agenciaBancaria;
	}

	public void setAgenciaBancaria(final AgenciaBancaria agenciaBancaria) {
		this.agenciaBancaria = agenciaBancaria;
	}

	/**
	 * A String indexed through NumericFieldBridge, with room for 2 characters.
	 */
	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(length = 2)
	public String getDv() {
		return dv;
	}

	public void setDv(final String dv) {
		this.dv = dv;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 10, precision = 2)
	public Double getLimiteMaximoChequeEspecial() {
		return limiteMaximoChequeEspecial;
	}

	public void setLimiteMaximoChequeEspecial(
			Double limiteMaximoChequeEspecial) {
		this.limiteMaximoChequeEspecial = limiteMaximoChequeEspecial;
	}

	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(length = 20, nullable = false)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * Stored as a large object and marked lazy. Hibernate applies lazy basic properties only with
	 * bytecode enhancement; otherwise the note loads with the entity.
	 */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaContabil getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(final ContaContabil contaContabil) {
		this.contaContabil = contaContabil;
	}
	
	@Transient
	public List<Usuario> getUsuariosAcesso(){
		// Created on first access so callers always get a non-null list to add to. If the setter
		// stores null, the next get replaces it with a new empty list.
		if(usuariosAcesso == null) {
			usuariosAcesso = new ArrayList<Usuario>();
		}
		return usuariosAcesso;
	}
	
	public void setUsuariosAcesso(final List<Usuario> usuariosAcesso) {
		this.usuariosAcesso = usuariosAcesso;
	}
}
