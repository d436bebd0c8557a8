/*
 * Search contract without Lucene for OrdemServico that also deletes, checks a selection, validates
 * parameters and exposes a flag.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.OrdemServicoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OrdemServicoPesquisaFacade<Pojo extends OrdemServico, Filtro extends OrdemServicoFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {
    /**
     * Write mode and REQUIRED propagation let the delete join an enclosing transaction.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void exclui(Pojo item);

    void verificaOrdemServico(Pojo selecionado);

    void validaParametros();

    /**
     * The boxed Boolean type means null is a possible value.
     */
    Boolean getSistemaVeiculo();

}
