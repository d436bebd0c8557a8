/*
 * Extends SimplesRelatorioService for CurvaAbcFornecedorFilter and adds listaDados, which returns
 * the DadoCurvaAbcFornecedor rows for a given filter.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.DadoCurvaAbcFornecedor;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;

import java.util.Collection;

public interface RelatorioCurvaAbcFornecedorService extends SimplesRelatorioService<CurvaAbcFornecedorFilter>{
	
	Collection<DadoCurvaAbcFornecedor> listaDados(CurvaAbcFornecedorFilter filtro);

}
