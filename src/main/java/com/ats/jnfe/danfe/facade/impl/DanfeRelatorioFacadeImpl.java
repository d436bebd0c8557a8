package com.ats.jnfe.danfe.facade.impl;

import com.ats.jnfe.danfe.facade.DanfeRelatorioFacade;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;

/**
 * Classe contendo implementação da fachada de relatórios.
 * 
 */
public class DanfeRelatorioFacadeImpl extends SimplesRelatorioFacadeImpl<DanfeFilter> implements DanfeRelatorioFacade {

}
