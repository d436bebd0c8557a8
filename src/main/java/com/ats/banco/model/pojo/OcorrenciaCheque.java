/*
 * Persistent record of one event on a cheque: a day, an optional integer codigoAlinea, a required
 * historico text, the Usuario who registered it and a TipoOcorrenciaCheque kind. Only storage and
 * JPA column rules are declared here; identity and base persistence behaviour come from
 * PersistentImpl.
 */
package com.ats.banco.model.pojo;

import com.ats.banco.model.pojo.enumeration.TipoOcorrenciaCheque;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class OcorrenciaCheque extends PersistentImpl {

	private static final long serialVersionUID = -3306469862077522472L;

	private Date dataOcorrenciaCheque;
	private Integer codigoAlinea;
	private String historicoOcorrenciaCheque;
	private Usuario usuario;
	private TipoOcorrenciaCheque tipoOcorrenciaCheque;

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost once the
	 * row is saved and reloaded; the column may not be null.
	 */
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataOcorrenciaCheque() {
		return dataOcorrenciaCheque;
	}

	public void setDataOcorrenciaCheque(final Date dataOcorrenciaCheque) {
		this.dataOcorrenciaCheque = dataOcorrenciaCheque;
	}

	public Integer getCodigoAlinea() {
		return codigoAlinea;
	}

	public void setCodigoAlinea(final Integer codigoAlinea) {
		this.codigoAlinea = codigoAlinea;
	}

	/**
	 * The column holds at most 120 characters and must be filled before the entity is flushed.
	 */
	@Column(length = 120, nullable = false)
	public String getHistoricoOcorrenciaCheque() {
		return historicoOcorrenciaCheque;
	}

	public void setHistoricoOcorrenciaCheque(final String historicoOcorrenciaCheque) {
		this.historicoOcorrenciaCheque = historicoOcorrenciaCheque;
	}

	/**
	 * Lazy fetch loads the Usuario on first access, so reading it needs the persistence session
	 * still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * EnumType.STRING stores the constant's name, so renaming a constant leaves existing rows
	 * unreadable while reordering constants is harmless; names longer than 30 characters will not
	 * fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public TipoOcorrenciaCheque getTipoOcorrenciaCheque() {
		return tipoOcorrenciaCheque;
	}

	public void setTipoOcorrenciaCheque(final TipoOcorrenciaCheque tipoOcorrenciaCheque) {
		this.tipoOcorrenciaCheque = tipoOcorrenciaCheque;
	}

}
