/*
 * Binds Lucene search with SearchFilter to ParteProduto types and adds the same id-based
 * validation as ParteProdutoCadastroFacade.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

public interface ParteProdutoPesquisaFacade<Pojo extends ParteProduto> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

    void validaAlteracaoExclusao(Long id);

}
