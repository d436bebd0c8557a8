package com.ats.ordemservico.facade;

import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

public interface RelatorioOrdemServicoFacade {
    /**
     * The service-order ids arrive packed in one String; both sides must agree on its format.
     */
    Collection<Relatorio> listaRelatorios(RelatorioOrdemServicoFilter filtro, String nomeView);
}
