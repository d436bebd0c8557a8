package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * Interface base dos métodos de pesquisa que não utilizam Lucene
 */
public interface MovimentoDocConsultaFacade<Pojo extends MovimentoDocumento, Filtro extends SearchFilter>
        extends PesquisaSemLuceneFacade<Pojo, Filtro> {
    //nenhuma personalização
}
