package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.LivroCaixaRelatorioFacade;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;

public class LivroCaixaRelatorioFacadeImpl<Filtro extends RelatorioLivroCaixaFilter> extends SimplesRelatorioFacadeImpl<Filtro> implements LivroCaixaRelatorioFacade<Filtro> {
	
	/**
	 * Completes the period so the report always has both ends. With only an end date of the 10th,
	 * the range is the 10th to the 10th. With neither date, it is today to today. The period
	 * object itself must exist.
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
	 * Completes the period with defaultsFiltro before the report is generated.
	 */
	@Override
	public void imprime(Relatorio rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		defaultsFiltro(filtro);
		super.imprime(rel, filtro, formato, opcoes, out);
	}

}
