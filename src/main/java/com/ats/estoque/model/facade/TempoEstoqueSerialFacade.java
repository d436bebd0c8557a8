/*
 * Declares a search over serial stock time that only binds result and filter types to the
 * inherited non-Lucene search.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

public interface TempoEstoqueSerialFacade<Pojo extends TempoEstoqueSerialAuxiliar, Filtro extends TempoEstoqueSerialFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

}
