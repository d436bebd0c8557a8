/*
 * Master-detail query contract pairing HistoricoVeiculoAuxiliar masters with PedidoItem details
 * from the venda module.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.ordemservico.model.pojo.auxiliar.HistoricoVeiculoAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.venda.model.pojo.PedidoItem;

/**
 * Filtro comes first here but last in PesquisaDetalhavelFacade's parameters.
 */
public interface ConsultaHistoricoVeiculoFacade<Filtro extends HistoricoVeiculoFilter, Mestre extends HistoricoVeiculoAuxiliar, Detalhe extends PedidoItem> extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {
}
