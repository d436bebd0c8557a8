/*
 * Master-detail query contract for RevisaoPeriodicaMestre rows and their RevisaoPeriodicaDetalhe
 * children, chosen by a RevisaoPeriodicaFilter.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaMestre;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;

/**
 * The order Filtro, Mestre, Detalhe is rearranged for the parent interface.
 */
public interface ConsultaRevisaoPeriodicaFacade<Filtro extends RevisaoPeriodicaFilter, Mestre extends RevisaoPeriodicaMestre, Detalhe extends RevisaoPeriodicaDetalhe>
        extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {
}
