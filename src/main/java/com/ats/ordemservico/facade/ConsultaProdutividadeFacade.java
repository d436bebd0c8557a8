/*
 * Paged query contract whose rows are MestreDetalhe pairs of ConsultaProdutividadeIndividualMestre
 * and ConsultaProdutividadeIndividualDetalhe, fixed rather than generic.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;

public interface ConsultaProdutividadeFacade extends PesquisaPaginavelFacade<MestreDetalhe<ConsultaProdutividadeIndividualMestre,
        ConsultaProdutividadeIndividualDetalhe>, ConsultaProdutividadeIndividualFilter> {
    /**
     * Returns an untyped Object array for the same filter type, so callers must know each
     * element's type and position.
     */
    Object[] listaDadosConsulta(ConsultaProdutividadeIndividualFilter filtro);
}
