/*
 * Persists one CupomFiscalResumoMensalSintegra record as a Sintegra60 subclass. Under the parent's
 * joined inheritance it gets its own table, and the embedded record's fields are stored as that
 * table's columns.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;

import javax.persistence.Embedded;
import javax.persistence.Entity;

/**
 * Totalizador parcial acumulado ao final do mês.
 */
@Entity
public class Sintegra60R extends Sintegra60 implements RegistroSintegraWrapper {

	private static final long serialVersionUID = 4041050623252360656L;

	private CupomFiscalResumoMensalSintegra registro;

	@Override
	@Embedded
	public CupomFiscalResumoMensalSintegra getRegistro() {
		return registro;
	}

	public void setRegistro(CupomFiscalResumoMensalSintegra registro) {
		this.registro = registro;
	}

}
