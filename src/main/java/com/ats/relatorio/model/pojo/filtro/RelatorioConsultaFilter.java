/*
 * Contract for any filter that carries a list of report rows of type T.
 */
package com.ats.relatorio.model.pojo.filtro;

import java.util.List;

public interface RelatorioConsultaFilter<T> {

	List<T> getDados();

	void setDados(List<T> dados);

}
