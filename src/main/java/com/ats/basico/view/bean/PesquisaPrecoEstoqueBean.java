/*
 * Adds no members. It only binds the pojo and filter type parameters of
 * PesquisaLuceneManutencaoBean to subtypes of ItemPrecoEstoque and ConsultaPrecoEstoqueFilter.
 */
package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;

public interface PesquisaPrecoEstoqueBean<Pojo extends ItemPrecoEstoque, Filtro extends ConsultaPrecoEstoqueFilter>  extends PesquisaLuceneManutencaoBean<Pojo, Filtro>{

}
