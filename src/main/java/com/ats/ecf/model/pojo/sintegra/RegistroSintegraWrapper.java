package com.ats.ecf.model.pojo.sintegra;

import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

/**
 * Contrato para os registros de tipo 60 usados para persistir os dados
 * dos registros do SINTEGRA em tabelas diferentes (uma para cada tipo de registro).
 *
 */
public interface RegistroSintegraWrapper {

	/**
	 * Each subclass narrows this return type to its own record type.
	 */
	public RegistroSintegra getRegistro();

}
