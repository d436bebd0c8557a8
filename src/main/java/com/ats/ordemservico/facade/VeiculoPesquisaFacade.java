/*
 * Lucene search contract for Veiculo over SearchFilter.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Veiculo;

public interface VeiculoPesquisaFacade<Pojo extends Veiculo> extends PesquisaLuceneFacade<Pojo, SearchFilter> {
    /**
     * Repeats veiculoUtilizado from VeiculoCadastroFacade.
     */
    boolean veiculoUtilizado(Pojo veiculo);
}
