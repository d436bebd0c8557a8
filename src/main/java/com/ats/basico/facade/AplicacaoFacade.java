/*
 * Binds the Lucene-backed search of PesquisaLuceneFacade to Aplicacao types and their
 * AplicacaoFilter, and adds no members of its own.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFilter;
import com.ats.framework.facade.PesquisaLuceneFacade;

public interface AplicacaoFacade<Pojo extends Aplicacao, Filter extends AplicacaoFilter> extends PesquisaLuceneFacade<Pojo, Filter> {

}
