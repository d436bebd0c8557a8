/*
 * Series contract giving the issuer, state code, CNPJ, model, series forms and SCAN check.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.TpSerie;

public interface NFeSerie extends Customizer {

	Emitente getEmitente();

	TpSerie getTpSerie();
	
	String getCUF();

	String getCNPJ();

	String getSerieModelo();

	String getSerieAsString();

	String getSerieNumero();

	boolean isScan();

}
