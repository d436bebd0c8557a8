/*
 * Persists one CupomFiscalResumoDiarioSintegra record as a Sintegra60 subclass. The parent's
 * joined inheritance gives it its own table, and the embedded record's fields are stored as that
 * table's columns.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;

import javax.persistence.Embedded;
import javax.persistence.Entity;

/**
 * Totalizador parcial acumulado ao final do dia
 */
@Entity
public class Sintegra60D extends Sintegra60 implements RegistroSintegraWrapper {

	private static final long serialVersionUID = -4120776596470113397L;

	private CupomFiscalResumoDiarioSintegra registro;

	@Override
	@Embedded
	public CupomFiscalResumoDiarioSintegra getRegistro() {
		return registro;
	}

	public void setRegistro(CupomFiscalResumoDiarioSintegra registro) {
		this.registro = registro;
	}

}
