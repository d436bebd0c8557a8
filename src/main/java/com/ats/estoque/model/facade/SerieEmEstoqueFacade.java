/*
 * Declares a search over serials in stock that only binds result and filter types to the inherited
 * non-Lucene search.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

public interface SerieEmEstoqueFacade<Pojo extends SerieEmEstoqueAuxiliar, Filtro extends EstoqueSeriaisFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

}
