/*
 * Persists one CupomFiscalItemSintegra record as a Sintegra60 subclass. With the parent's joined
 * inheritance it has its own table, which holds the embedded record's fields as columns.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;

import javax.persistence.Embedded;
import javax.persistence.Entity;

/**
 * Itens dos cupons fiscais emitidos em um dia.
 */
@Entity
public class Sintegra60I extends Sintegra60 implements RegistroSintegraWrapper {

	private static final long serialVersionUID = 6427497580941002149L;

	private CupomFiscalItemSintegra registro;

	@Override
	@Embedded
	public CupomFiscalItemSintegra getRegistro() {
		return registro;
	}

	public void setRegistro(CupomFiscalItemSintegra registro) {
		this.registro = registro;
	}

}
