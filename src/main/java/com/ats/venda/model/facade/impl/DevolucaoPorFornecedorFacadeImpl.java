/*
 * Declares no members of its own: it inherits all behaviour from PesquisaLuceneFacadeImpl, with
 * Pojo limited to PersistentImpl and Filtro to ConsultaDevolucaoPorFornecedorFilter.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.facade.DevolucaoPorFornecedorFacade;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

public class DevolucaoPorFornecedorFacadeImpl<Pojo extends PersistentImpl, Filtro extends ConsultaDevolucaoPorFornecedorFilter> extends PesquisaLuceneFacadeImpl<Pojo, Filtro> implements DevolucaoPorFornecedorFacade<Pojo, Filtro> {
}
