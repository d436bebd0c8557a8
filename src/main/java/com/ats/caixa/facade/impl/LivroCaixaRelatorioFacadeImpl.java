/*
 * Prints the cash book report. It first completes a partial period, then fetches the cash book
 * data from an injected LivroCaixaConsultaFacade. It copies the movements, totals, balances and
 * branch name into the filter, which the inherited printing then reads.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.LivroCaixaConsultaFacade;
import com.ats.caixa.facade.LivroCaixaRelatorioFacade;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;

public class LivroCaixaRelatorioFacadeImpl<Filtro extends RelatorioLivroCaixaFilter> extends SimplesRelatorioFacadeImpl<Filtro> implements LivroCaixaRelatorioFacade<Filtro> {
	
	/**
	 * Fills a missing date from the other one, or from today. If the start is null and the end is
	 * the 10th, both become the 10th. If both are null, both become the current date. If only the
	 * end is null, it takes the start.
	 */
	protected void defaultsFiltro(Filtro filtro) {
		if (filtro.getPeriodo().getDataInicio()== null){
			if (filtro.getPeriodo().getDataFinal()!=null){
				filtro.getPeriodo().setDataInicio(filtro.getPeriodo().getDataFinal());
			}else{
				filtro.getPeriodo().setDataInicio(DateUtil.getDataAtual());
			}
		}
		if (filtro.getPeriodo().getDataFinal()== null){
			filtro.getPeriodo().setDataFinal(filtro.getPeriodo().getDataInicio());
		}
	}
	
	/**
	 * Completes the period with defaultsFiltro, then puts in the filter the movements, totals and
	 * balances of the cash book's consultation, which the report prints.
	 */
	@Override
	public void imprime(Relatorio rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		defaultsFiltro(filtro);
		DadoLivroCaixa dado = getLivroCaixaConsultaFacade().consultaLivroCaixa(filtro);
		// With no movements the filter's report fields are left as they were, and the report is
		// still printed.
		if (dado != null) {
			filtro.setDados(dado.getMovimentos());
			filtro.setTotalEntrada(dado.getTotalEntrada());
			filtro.setTotalSaida(dado.getTotalSaida());
			filtro.setSaldoAnterior(dado.getSaldoAnterior());
			filtro.setSaldoAtual(dado.getSaldoAtual());
			// Requires a non-null branch on the filter.
			filtro.setEmpresa(filtro.getFilial().getNome());
		}
		super.imprime(rel, filtro, formato, opcoes, out);
	}

	private LivroCaixaConsultaFacade<MovimentoCaixa, Filtro> livroCaixaConsultaFacade;

	public LivroCaixaConsultaFacade<MovimentoCaixa, Filtro> getLivroCaixaConsultaFacade() {
		// Throws ConfigurationException when the query facade was not injected.
		if (livroCaixaConsultaFacade == null) {
			throw new ConfigurationException("Fachada de consulta do livro caixa não configurada.");
		}
		return livroCaixaConsultaFacade;
	}

	public void setLivroCaixaConsultaFacade(LivroCaixaConsultaFacade<MovimentoCaixa, Filtro> livroCaixaConsultaFacade) {
		this.livroCaixaConsultaFacade = livroCaixaConsultaFacade;
	}

}
