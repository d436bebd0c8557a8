/*
 * Contract for importing a spreadsheet in two calls: first process the raw cells, then pass the
 * resulting records back to be saved.
 */
package com.ats.verba.service;

import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;

import java.util.Collection;

public interface ImportacaoPlanilhaVerbaTelefoniaService {

	/**
	 * Turns a two-dimensional array of cell strings, read under the given config, into import
	 * records.
	 */
	public Collection<DadoImportacaoPlanilhaVerba> processaDadosPlanilha(ConfigPlanilhaVerbasTelefonia config, String[][] dados);

	/**
	 * Salva os dados importados e processados
	 * */
	public void salvaDadosPlanilha(Collection<DadoImportacaoPlanilhaVerba> dados);

}
