/*
 * Binds the non-Lucene search contract to any persistent type and a
 * ConsultaDevolucaoPorFornecedorFilter, and declares no methods of its own.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

public interface DevolucaoPorFornecedorFacade<Pojo extends Persistent, Filtro extends ConsultaDevolucaoPorFornecedorFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro>{

}
