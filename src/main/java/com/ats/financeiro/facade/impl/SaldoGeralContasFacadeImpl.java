/*
 * Runs the SaldoGeralContas query: listaDados validates the filter, fetches detail rows from the
 * injected SaldoGeralContasService and pages them with PaginatorUtil. Validation gathers every
 * problem into one ListaMensagens and throws a single ValidationException, so the service is never
 * called with a rejected filter. The consultou flag turns true once a query returns rows and is
 * not reset here, so it stays true after later empty queries on the same instance.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.financeiro.facade.SaldoGeralContasFacade;
import com.ats.financeiro.service.SaldoGeralContasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.List;

public class SaldoGeralContasFacadeImpl<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>>
	implements SaldoGeralContasFacade<Detalhamento> {

	private SaldoGeralContasService<Detalhamento> saldoGeralContasService;
	/**
	 * Changed inside this class only by listaDados on a non-empty result or by setConsultou.
	 */
	private boolean consultou;

	@Override
	public Paginator<Detalhamento> listaDados(SaldoGeralContasFilter filtro) {
		
		this.validaFiltro(filtro);
		List<Detalhamento> listaDataDados = this.getSaldoGeralContasService().retornaListaSaldoGeralContas(filtro);
		
		// A null list skips the flag and goes to PaginatorUtil.paginate as null; an empty list
		// also leaves consultou unchanged.
		if (listaDataDados != null) {
			
			if (listaDataDados.size() > 0) {
				
				setConsultou(true);
			}
		}
		
		return PaginatorUtil.paginate(listaDataDados);
	}

	/**
	 * @param filtro é responsavel por validar o filtro.
	 */
	private void validaFiltro(SaldoGeralContasFilter filtro) {

		// Collects all errors before throwing, so one call can report, for example, both a missing
		// filial and a missing period.
		ListaMensagens messages = new ListaMensagens();

		// A null array and a zero-length array are both rejected.
		if (filtro.getFiliais() == null || filtro.getFiliais().length <= 0) {
			messages.adicionarErro("Para realizar a consulta é necessário selecionar pelo menos uma filial.");
		}

		// getPeriodo is read without a null check, so the filter must carry a period object even
		// when its dates are empty.
		if (filtro.getPeriodo().getDataInicio() == null || filtro.getPeriodo().getDataFinal() == null) {
			messages.adicionarErro("Para realizar a consulta é necessário informar um período de vencimento.");
		}

		// Only checked when both dates exist; because after is strict, a start equal to the end
		// passes.
		if (filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null
				&& filtro.getPeriodo().getDataInicio().after(filtro.getPeriodo().getDataFinal())) {
			messages.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
		}

		if (messages.getErros().size() > 0) {
			throw new ValidationException(messages);
		}
	}

	public SaldoGeralContasService<Detalhamento> getSaldoGeralContasService() {
		if (this.saldoGeralContasService == null) {
			throw new ConfigurationException("Serviço de saldo geral de contas não configurado.");
		}
		return this.saldoGeralContasService;
	}

	public void setSaldoGeralContasService(SaldoGeralContasService<Detalhamento> saldoGeralContasService) {
		this.saldoGeralContasService = saldoGeralContasService;
	}

	/**
	 * Reports whether any query on this instance has returned rows.
	 */
	public boolean getConsultou() {
		return consultou;
	}

	public void setConsultou(boolean consultou) {
		this.consultou = consultou;
	}

}
