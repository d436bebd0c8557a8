package com.ats.ordemservico.facade;

import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

public interface RelatorioOrdemServicoFacade {
    /**
     * nomeView names the view whose reports are listed.
     */
    Collection<Relatorio> listaRelatorios(RelatorioOrdemServicoFilter filtro, String nomeView);
}
