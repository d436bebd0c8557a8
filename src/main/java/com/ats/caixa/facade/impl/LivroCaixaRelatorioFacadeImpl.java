package com.ats.caixa.facade.impl;

import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;

public class LivroCaixaRelatorioFacadeImpl<Filtro extends RelatorioLivroCaixaFilter> extends SimplesRelatorioFacadeImpl<Filtro>{
	
	/**
	 * Completes the period so the report always has both ends. With only an end date of the 10th,
	 * the range is the 10th to the 10th. With neither date, it is today to today. The period
	 * object itself must exist.
	 */
	@Override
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
	
}
