/*
 * Master-detail query contract pairing AtendimentoMarcaAuxiliar masters with
 * AtendimentoModeloAuxiliar details, chosen by an AtendimentoMarcaModeloFilter.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;

/**
 * Type parameters are ordered Filtro, Mestre, Detalhe here but passed on as Mestre, Detalhe,
 * Filtro.
 */
public interface ConsultaAtendimentoMarcaModeloFacade<Filtro extends AtendimentoMarcaModeloFilter, Mestre extends AtendimentoMarcaAuxiliar, Detalhe extends AtendimentoModeloAuxiliar> extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

}
