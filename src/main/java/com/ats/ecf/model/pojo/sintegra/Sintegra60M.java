/*
 * Persists one CupomFiscalMestreSintegra record as a Sintegra60 subclass. The parent's joined
 * inheritance gives it a separate table, and the embedded record's fields become columns there.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalMestreSintegra;

import javax.persistence.Embedded;
import javax.persistence.Entity;

/**
 * Cabeçalho de cada cupom fiscal emitido em um dia.
 */
@Entity
public class Sintegra60M extends Sintegra60 implements RegistroSintegraWrapper {

	private static final long serialVersionUID = 6446421432577757085L;

	private CupomFiscalMestreSintegra registro;

	@Override
	@Embedded
	public CupomFiscalMestreSintegra getRegistro() {
		return registro;
	}

	public void setRegistro(CupomFiscalMestreSintegra registro) {
		this.registro = registro;
	}

}
