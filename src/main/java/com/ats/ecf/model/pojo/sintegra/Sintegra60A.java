/*
 * Persists one CupomFiscalAnaliticoSintegra record as a Sintegra60 subclass. Under the parent's
 * joined inheritance it gets its own table, and the fields of the embedded record become columns
 * of that table.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalAnaliticoSintegra;

import javax.persistence.Embedded;
import javax.persistence.Entity;

/**
 * Totalizador parcial acumulado ao final do dia
 *
 */
@Entity
public class Sintegra60A extends Sintegra60 implements RegistroSintegraWrapper {

	private static final long serialVersionUID = 1723618598137714890L;

	private CupomFiscalAnaliticoSintegra registro;

	@Override
	@Embedded
	public CupomFiscalAnaliticoSintegra getRegistro() {
		return registro;
	}

	public void setRegistro(CupomFiscalAnaliticoSintegra registro) {
		this.registro = registro;
	}
}
