/*
 * Turns a cash flow list, of the same shape FluxoDeCaixaService returns, into one string of chart
 * data.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

public interface GraficoFluxoDeCaixaService {

	String dadosGrafico(List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaFluxoCaixa);
}
