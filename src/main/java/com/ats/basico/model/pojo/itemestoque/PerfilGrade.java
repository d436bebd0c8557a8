/*
 * Named grade profile that groups RelacionamentoGrade entries through a many-to-many link, with
 * its description indexed for Hibernate Search. Two further flags, atualizarProdutos and
 * gerarReferencias, are not persisted and exist only on the in-memory object, so they are lost
 * once it is reloaded.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.Transient;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class PerfilGrade extends PersistentImpl {

	private static final long serialVersionUID = 4758523655387556435L;

	private String descricao;
	private Collection< RelacionamentoGrade > relacionamentos;
	private Boolean atualizarProdutos;
	private Boolean gerarReferencias;

	/**
	 * Stored in a join table, and every operation cascades, so saving or deleting a profile also
	 * saves or deletes each linked RelacionamentoGrade.
	 */
	@ManyToMany( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	public Collection< RelacionamentoGrade > getRelacionamentos() {
		return relacionamentos;
	}

	public void setRelacionamentos( Collection< RelacionamentoGrade > gradeDetalhe ) {
		this.relacionamentos = gradeDetalhe;
	}

	/**
	 * Required and limited to 40 characters.
	 */
	@Column( length = 40, nullable = false )
	@Field( bridge = @FieldBridge( impl = StringFieldBridge.class ) )
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao( String descricao ) {
		this.descricao = descricao;
	}

	/**
	 * Marked transient, so this flag and gerarReferencias never reach the database and come back
	 * null after a reload.
	 */
	@Transient
	public Boolean getAtualizarProdutos() {
		return atualizarProdutos;
	}

	public void setAtualizarProdutos( Boolean atualizarProdutos ) {
		this.atualizarProdutos = atualizarProdutos;
	}

	@Transient
	public Boolean getGerarReferencias() {
		return gerarReferencias;
	}

	public void setGerarReferencias( Boolean gerarReferencias ) {
		this.gerarReferencias = gerarReferencias;
	}

}
