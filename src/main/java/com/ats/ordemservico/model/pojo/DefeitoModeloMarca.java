/*
 * Audited, search-indexed entity for a named defect with an active flag, the causes that belong to
 * it and the models it applies to. Saving or deleting a defect cascades to its Causa rows, and
 * those in turn cascade to their solutions. Both collections load lazily.
 */
package com.ats.ordemservico.model.pojo;

import javax.persistence.CascadeType;
import javax.persistence.ManyToMany;
import java.util.List;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import javax.persistence.Entity;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class DefeitoModeloMarca extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Boolean ativo;
	private List<Causa> causas;
	private List<Modelo> modelos;
	private String nome;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Has no mappedBy, so JPA keeps this link in a join table by default. CascadeType.ALL means
	 * that persisting, merging or removing the defect does the same to every cause in the list.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public List<Causa> getCausas() {
		return causas;
	}

	public void setCausas(List<Causa> causas) {
		this.causas = causas;
	}

	/**
	 * This side owns the link, which is stored in a join table. Lazy loading means the list must
	 * be read while the persistence session is open.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	public List<Modelo> getModelos() {
		return modelos;
	}

	public void setModelos(List<Modelo> modelos) {
		this.modelos = modelos;
	}

	/**
	 * Indexes nome in Hibernate Search through StringFieldBridge, so changes to the name are
	 * reindexed when the entity is saved.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
