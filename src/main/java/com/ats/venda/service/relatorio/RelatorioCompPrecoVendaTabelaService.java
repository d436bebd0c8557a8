/*
 * Fixes the SimplesRelatorioService filter type to RelatorioCompPrecoVendaTabelaFilter and adds no
 * methods of its own.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;

public interface RelatorioCompPrecoVendaTabelaService extends SimplesRelatorioService<RelatorioCompPrecoVendaTabelaFilter>{

}
