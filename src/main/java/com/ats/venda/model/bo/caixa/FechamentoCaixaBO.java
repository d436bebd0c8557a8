/*
 * Declares the cash-closing business contract: filling computed values, grouping payment forms by
 * type, listing closings for cash control, finding the closing of an opening and the next closing,
 * and totalling informed and calculated amounts as BigDecimal.
 */
package com.ats.venda.model.bo.caixa;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface FechamentoCaixaBO<Pojo extends FechamentoCaixa> extends BO<Pojo> {

	void preencheValoresCalculados(Pojo fechamento);

	/**
	 * Being a Map, it holds at most one payment form per type.
	 */
	Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo fechamento);

	List<Pojo> listaControleCaixa(ControleCaixaFilter filtro);

	Pojo buscaFechamentoAbertura(AberturaCaixa abertura);

	BigDecimal calculaTotalInformado(Pojo fechamento);

	BigDecimal calculaTotalCalculado(Pojo fechamento);

	Pojo proximoFechamento(Pojo fechamentoCaixa);

}
