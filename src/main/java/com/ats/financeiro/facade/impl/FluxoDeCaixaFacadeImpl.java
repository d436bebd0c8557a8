/*
 * Stateful cash-flow facade. listaDados validates the filter, stores the previous, bank and cash
 * balances, asks the service for per-date master/detail rows, builds a chart string from them and
 * returns the rows paginated. preencheTotais, preencheTotalizadoresSaldo and dadosGrafico only
 * read that stored state, so they reflect the last query made on the same instance.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.FluxoDeCaixaFacade;
import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioFluxoDeCaixaFilter;
import com.ats.financeiro.service.GraficoFluxoDeCaixaService;
import com.ats.financeiro.service.impl.FluxoDeCaixaServiceImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.HashMap;
import java.util.List;

public class FluxoDeCaixaFacadeImpl implements FluxoDeCaixaFacade {
	private FluxoDeCaixaServiceImpl fluxoDeCaixaService;
	private GraficoFluxoDeCaixaService graficoFluxoDeCaixaService;
	/**
	 * Stored by listaDados and read back through getters gated by consultou.
	 */
	private double saldoAnterior;
	private double saldoBancario;
	private double saldoCaixa;
	/**
	 * Chart data from the last non-empty result; dadosGrafico returns an empty string while it is
	 * null.
	 */
	private String grafico;
	/**
	 * Only ever set to true, by listaDados after a non-empty result, so once any query returns
	 * rows the stored balances stay visible for later queries on this instance.
	 */
	private boolean consultou;
	// Métodos Públicos ------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public Paginator<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaDados(FluxoDeCaixaFilter filtro) {
		// Validation runs first, so an invalid filter throws before any balance is computed or
		// stored.
		validaFiltro(filtro);
		setSaldoAnterior(getFluxoDeCaixaService().calculaSaldoAnterior(filtro));
		if (filtro.getConsiderarSaldoBanco()) {
			setSaldoBancario(getFluxoDeCaixaService().retornaSaldoBancarioDoDia(filtro));
		} else {
			// When the filter excludes the bank balance, the stored value is forced to 0 rather
			// than keeping the previous query's figure; the cash balance below follows the same
			// rule.
			setSaldoBancario(0D);
		}
		if (filtro.getConsiderarSaldoCaixa()) {
			setSaldoCaixa(getFluxoDeCaixaService().retornaSaldoCaixaDoDia(filtro));
		} else {
			setSaldoCaixa(0D);
		}
		// The balances just computed are passed as they are (the getters return 0 until a query
		// returned rows, so the first query would leave them out of the running balance).
		List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaDataDados = getFluxoDeCaixaService().retornaListaFluxoDeCaixa(filtro, saldoCaixa, saldoBancario, saldoAnterior);
		// Only a non-empty result refreshes the chart and sets consultou; with a null or empty
		// list, the chart from an earlier query is kept.
		if (listaDataDados != null && listaDataDados.size() > 0) {
			setGrafico(graficoFluxoDeCaixaService.dadosGrafico(listaDataDados));
			setConsultou(true);
		} 
		
		return PaginatorUtil.paginate(listaDataDados);
	}

	@Override
	public void preencheTotais(RelatorioFluxoDeCaixaFilter rel) {
		// Values go through the gated getters, so a report filled before any query returned rows
		// gets 0 for all three balances.
		rel.setSaldoAnterior(getSaldoAnterior());
		rel.setSaldoBancarioAnterior(getSaldoBancario());
		rel.setSaldoCaixaAnterior(getSaldoCaixa());
		
	}
	
	/**
	 * Collects every problem into one ListaMensagens and throws a single ValidationException, so
	 * all errors are reported together. filtro and its periodo are dereferenced without checks and
	 * must be non-null.
	 */
	private void validaFiltro(FluxoDeCaixaFilter filtro) {
		ListaMensagens messages = new ListaMensagens();
		
		if (filtro.getFiliais() == null || filtro.getFiliais().length <= 0) {
			messages.adicionarErro("Para realizar a consulta é necessário selecionar pelo menos uma filial.");
		}
		if (filtro.getPeriodo().getDataInicio() == null || filtro.getPeriodo().getDataFinal() == null){
			messages.adicionarErro("Para realizar a consulta é necessário informar um período de vencimento.");
		} else if (filtro.getPeriodo().getDataInicio().after(filtro.getPeriodo().getDataFinal())) {
			messages.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
		}
		if (filtro.getDesconsiderarDocReceberAtrasoSupDias() < 0) {
			messages.adicionarErro("Para realizar a consulta desconsiderando documentos a receber em atraso é necessário que a quantidade de dias a desconsiderar seja maior ou igual a zero.");
		}
		if (filtro.getDesconsiderarDocPagarAtrasoSupDias() < 0) {
			messages.adicionarErro("Para realizar a consulta desconsiderando documentos a pagar em atraso é necessário que a quantidade de dias a desconsiderar seja maior ou igual a zero.");
		}
		// Both ends are inclusive: 0 and 50 pass, while 51 adds an error.
		if (filtro.getPercentualInadiplencia() < 0 || filtro.getPercentualInadiplencia() > 50) {
			messages.adicionarErro("Para realizar a consulta é necessário informar um percentual de inadimplência no intervalo de 0 a 50%.");
		}
		
		if (messages.getErros().size() > 0) {
			throw new ValidationException(messages);
		}
	}

	@Override
	public String dadosGrafico() {
		if (grafico != null) {
			return grafico;
		} else {
			return "";
		}
	}
	
	@Override
	public HashMap<String, Double> preencheTotalizadoresSaldo() {
		HashMap<String, Double> retorno = new HashMap<String, Double>();
		// Keys are the fixed strings SALDOANTERIOR, SALDOBANCARIO and SALDOCAIXA; values come
		// through the gated getters.
		retorno.put("SALDOANTERIOR", getSaldoAnterior());
		retorno.put("SALDOBANCARIO", getSaldoBancario());
		retorno.put("SALDOCAIXA", getSaldoCaixa());
		return retorno;
	}

	@Override
	public double calculaSaldoAnterior(FluxoDeCaixaFilter filtro) {
		// Returns the service's figure without storing it, so unlike listaDados it leaves
		// saldoAnterior and the totals untouched.
		return getFluxoDeCaixaService().calculaSaldoAnterior(filtro);
	}
	
	// Getters e Setters
	// ---------------------------------------------------------------------------------------------------------------------------------------------------------------
	public FluxoDeCaixaServiceImpl getFluxoDeCaixaService() {
		if (fluxoDeCaixaService == null) {
			throw new ConfigurationException("Serviço de fluxo caixa não configurado.");
		}
		return fluxoDeCaixaService;
	}
	
	public void setFluxoDeCaixaService(FluxoDeCaixaServiceImpl fluxoDeCaixaService) {
		this.fluxoDeCaixaService = fluxoDeCaixaService;
	}

	public GraficoFluxoDeCaixaService getGraficoFluxoDeCaixaService() {
		if (graficoFluxoDeCaixaService == null) {
			throw new ConfigurationException("Serviço de gráfico fluxo de caixa não configurado.");
		}
		return graficoFluxoDeCaixaService;
	}
	
	public void setGraficoFluxoDeCaixaService(GraficoFluxoDeCaixaService graficoFluxoDeCaixaService) {
		this.graficoFluxoDeCaixaService = graficoFluxoDeCaixaService;
	}

	public double getSaldoAnterior() {
		if (!isConsultou()) {
			return 0;
		}
		return saldoAnterior;
	}

	public void setSaldoAnterior(double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public double getSaldoBancario() {
		if (!isConsultou()) {
			return 0;
		}
		return saldoBancario;
	}

	public void setSaldoBancario(double saldoBancario) {
		this.saldoBancario = saldoBancario;
	}

	public double getSaldoCaixa() {
		if (!isConsultou()) {
			return 0;
		}
		return saldoCaixa;
	}

	public void setSaldoCaixa(double saldoCaixa) {
		this.saldoCaixa = saldoCaixa;
	}

	public String getGrafico() {
		return grafico;
	}

	public void setGrafico(String grafico) {
		this.grafico = grafico;
	}

	private boolean isConsultou() {
		return consultou;
	}

	private void setConsultou(boolean consultou) {
		this.consultou = consultou;
	}

	
}
