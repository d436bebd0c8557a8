package com.ats.jnfe.danfe.facade;

import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

/**
 * Interface de fachada de relatórios.
 * 
 */
public interface DanfeRelatorioFacade extends RelatorioFacade<Relatorio, DanfeFilter> {

}
