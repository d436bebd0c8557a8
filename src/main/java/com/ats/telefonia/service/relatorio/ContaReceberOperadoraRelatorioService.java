package com.ats.telefonia.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;

/**
 * Service responsavel do relatorio de conta receber operadora
 * 
 *
 */
public interface ContaReceberOperadoraRelatorioService extends SimplesRelatorioService<ContaReceberOperadoraFilter> {
	
}
