/*
 * Holds a dot-matrix print template as a plain JPA entity: a short description, a type, three
 * flags and the template text. It carries no Envers or Hibernate Search annotation, so its changes
 * are neither audited nor indexed.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.NaoRemoveEspacosEmBranco;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.annotations.Type;

@Entity
public class ModeloImpressaoMatricial extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String descricao;
	private TipoModelo tipoModelo;
	private Boolean ativo;
	private Boolean modoCondensado;
	private Boolean oitoLinhasPorPolegada;
	private String modelo;

	public ModeloImpressaoMatricial() {
		super();
	}

	/**
	 * The column is 30 characters wide.
	 */
	@Column(length=30)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored as the constant's name, so renaming a TipoModelo constant leaves existing rows
	 * unreadable, while reordering the constants is harmless.
	 */
	@Enumerated(EnumType.STRING)
	public TipoModelo getTipoModelo() {
		return tipoModelo;
	}

	public void setTipoModelo(TipoModelo tipoModelo) {
		this.tipoModelo = tipoModelo;
	}

	/**
	 * These Boolean flags have no nullable constraint, so null is a possible third value that
	 * callers must handle.
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getModoCondensado() {
		return modoCondensado;
	}

	public void setModoCondensado(Boolean modoCondensado) {
		this.modoCondensado = modoCondensado;
	}

	public Boolean getOitoLinhasPorPolegada() {
		return oitoLinhasPorPolegada;
	}

	public void setOitoLinhasPorPolegada(Boolean oitoLinhasPorPolegada) {
		this.oitoLinhasPorPolegada = oitoLinhasPorPolegada;
	}

	/**
	 * Stored as text, so the template has no column length limit (a PostgreSQL large object could
	 * not be read by the list, outside a transaction). It is flagged NaoRemoveEspacosEmBranco.
	 */
	@Type(type = "text")
	@NaoRemoveEspacosEmBranco
	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

}
