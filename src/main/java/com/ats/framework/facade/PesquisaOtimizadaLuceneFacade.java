/*
 * Extends the Lucene search over a table pojo type with buscaPojoReal, which maps a found table
 * row to a second persistent pojo type.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;

public interface PesquisaOtimizadaLuceneFacade
	<PojoTabela extends Persistent, PojoReal extends Persistent, Filtro extends SearchFilter>
	extends PesquisaLuceneFacade<PojoTabela, Filtro> {

	PojoReal buscaPojoReal(PojoTabela tabela);

}
