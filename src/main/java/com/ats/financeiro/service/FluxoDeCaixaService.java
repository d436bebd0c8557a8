/*
 * Builds the cash flow as a list of master-detail pairs, each a FluxoDeCaixa with its
 * DetalheFluxoDeCaixa entries, from a filter, an opening balance and two saldoAliquote limits.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

public interface FluxoDeCaixaService {

	List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> retornaListaFluxoDeCaixa(FluxoDeCaixaFilter filtro,
			double saldoInicial, double saldoAliquoteMinimo, double saldoAliquoteMaximo);
}
