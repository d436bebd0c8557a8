/*
 * Embeddable time-of-day span, from a start hour to an end hour, stored as columns of the entity
 * that embeds it.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Um período do dia, da hora inicial à final (embutido nas entidades de acesso).
 */
@Embeddable
public class PeriodoHora implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private Date	horaInicio;
	private Date	horaFinal;

	/**
	 * TIME keeps only the hour part in the database, so any date part of this Date is not
	 * persisted.
	 */
	@Temporal(TemporalType.TIME)
	public Date getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(Date horaInicio) {
		this.horaInicio = horaInicio;
	}

	@Temporal(TemporalType.TIME)
	public Date getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(Date horaFinal) {
		this.horaFinal = horaFinal;
	}
}
