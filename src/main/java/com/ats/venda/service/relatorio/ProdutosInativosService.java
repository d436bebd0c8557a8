/*
 * Specializes SimplesRelatorioService for ProdutosInativosFilter without declaring further
 * methods.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

public interface ProdutosInativosService extends SimplesRelatorioService<ProdutosInativosFilter>{

}
