/*
 * Extra data carrying a single optional integer, periodicidadeTroca, stored in this subclass's own
 * joined table with default column settings.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosAdicionaisTrocaProgramada extends DadosAdicionais {

	private static final long serialVersionUID = 5296504418062499900L;
	
	private Integer periodicidadeTroca;

	@Column
	public Integer getPeriodicidadeTroca() {
		return periodicidadeTroca;
	}

	public void setPeriodicidadeTroca(Integer periodicidadeTroca) {
		this.periodicidadeTroca = periodicidadeTroca;
	}
}
