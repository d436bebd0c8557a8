/*
 * Adds a unit-usage check to the paginated Lucene search facade by passing the pojo straight to
 * the business object of the base class.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.UnidadePesquisaFacade;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * Classe implementadora de fachada padrão de pesquisa de <code>Unidade</code>s.
 */
public class UnidadePesquisaFacadeImpl<Pojo extends Unidade> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter>
    implements UnidadePesquisaFacade<Pojo> {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean verificaUtilizacaoDaUnidade(Pojo pojo) {
        // This unchecked cast needs the configured business object to be a UnidadeBO.
        return ((UnidadeBO<Pojo>) this.getBo()).verificaUtilizacaoDaUnidade(pojo);
    }


}
