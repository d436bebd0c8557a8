/*
 * Non-Lucene search contract over MetasAuxiliar rows that adds processaDados, which maps a
 * ConsultaMetasFilter to a list of rows.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.venda.model.pojo.auxiliar.MetasAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.util.List;

public interface ConsultaMetasFacade <Pojo extends MetasAuxiliar, Filtro extends ConsultaMetasFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	public List<Pojo> processaDados(Filtro filter);

}
