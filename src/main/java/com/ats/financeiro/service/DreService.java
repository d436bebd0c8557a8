/*
 * DRE report service built on the simple report framework with a DreRelatorioFilter. It lists data
 * rows for a DreFilter, expands a list of NivelDRE levels using those rows, and computes a map
 * from integer keys to BigDecimal amounts from the levels and rows.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.model.pojo.filtro.DreRelatorioFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface DreService extends SimplesRelatorioService<DreRelatorioFilter> {

	List<DadoDRE> listaDados(DreFilter filtro);

	void detalhaEstrutura(List<NivelDRE> estrutura, List<DadoDRE> dados);

	Map<Integer, BigDecimal> calculaValores(List<NivelDRE> estrutura, List<DadoDRE> dados);

	/**
	 * Lets report code ask whether the detail of a given level is visible.
	 */
	static interface AuxiliarRelatorio {

		boolean detalhamentoVisivel(NivelDRE nivel);

	}

}
