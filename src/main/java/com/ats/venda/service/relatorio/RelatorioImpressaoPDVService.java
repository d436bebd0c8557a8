/*
 * Specializes SimplesRelatorioService for ImpressaoPDVFilter and declares nothing else.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;

public interface RelatorioImpressaoPDVService extends SimplesRelatorioService<ImpressaoPDVFilter>{

}
