/*
 * Audited entity extending ComplementoItemOs with the tracking data of a service: its required
 * status, start and end dates, an embedded start/end time period, and an optional stoppage reason
 * with its time. It also records a flag for work done by third parties.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.ordemservico.model.pojo.enumeration.StatusItemOs;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class ComplementoServicoOs extends ComplementoItemOs {
	
	private StatusItemOs statusServico;
	private Date dataInicio;
	private Date dataTermino;
	private PeriodoHora horaInicioTerminioServico;
	private Intervencao motivoParalisacao;
	private Date horaParalisacao;
	private Boolean realizadoPorTerceiros;
	
	/**
	 * Stored by ordinal, so reordering or inserting StatusItemOs constants changes the meaning of
	 * rows already saved.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	public StatusItemOs getStatusServico() {
		return statusServico;
	}
	public void setStatusServico(StatusItemOs statusServico) {
		this.statusServico = statusServico;
	}
	
	/**
	 * DATE keeps only the day; any time portion is dropped when persisted.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataInicio() {
		return dataInicio;
	}
	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}
	
	@Temporal(TemporalType.DATE)
	public Date getDataTermino() {
		return dataTermino;
	}
	public void setDataTermino(Date dataTermino) {
		this.dataTermino = dataTermino;
	}
	
	/**
	 * The embedded PeriodoHora's columns live in this entity's own table rather than in a separate
	 * one.
	 */
	@Embedded
	public PeriodoHora getHoraInicioTerminioServico() {
		return horaInicioTerminioServico;
	}
	public void setHoraInicioTerminioServico(PeriodoHora horaInicioTerminioServico) {
		this.horaInicioTerminioServico = horaInicioTerminioServico;
	}
	
	/**
	 * The reason for a stoppage is a one-to-one reference to an Intervencao and may be null.
	 */
	@OneToOne
	public Intervencao getMotivoParalisacao() {
		return motivoParalisacao;
	}
	
	public void setMotivoParalisacao(Intervencao motivoParalisacao) {
		this.motivoParalisacao = motivoParalisacao;
	}
	
	/**
	 * TIME keeps only the time of day, so the stoppage's date must come from elsewhere.
	 */
	@Temporal(TemporalType.TIME)
	public Date getHoraParalisacao() {
		return horaParalisacao;
	}
	public void setHoraParalisacao(Date horaParalisacao) {
		this.horaParalisacao = horaParalisacao;
	}
	
	@Column
	public Boolean getRealizadoPorTerceiros() {
		return realizadoPorTerceiros;
	}
	/**
	 * The parameter name differs from the property, but it sets realizadoPorTerceiros.
	 */
	public void setRealizadoPorTerceiros(Boolean realizadoTerceirizado) {
		this.realizadoPorTerceiros = realizadoTerceirizado;
	}
	
}
