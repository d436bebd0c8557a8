/*
 * Serves the bank statement query: it checks the filters, runs the inherited paged search and
 * rejects a search whose first page comes back null. Balance and credit/debit totals go to the
 * statement BO, which is the inherited getBo(). Toggling reconciliation and the reconciled balance
 * go to a separately set MovimentoBancarioBO. The getter for that BO, and the getter for the
 * message service, throw ConfigurationException while unset.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ExtratoBancarioConsultaFacade;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.bo.consulta.ExtratoBancarioConsultaBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.collection.Paginator;

import java.util.Date;
import java.util.Iterator;

public class ExtratoBancarioConsultaFacadeImpl<Pojo extends MovimentoBancario, Filtro extends ExtratoBancarioFilter>
		extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements
		ExtratoBancarioConsultaFacade<Pojo, Filtro> {

	private MessageService messageService;
	private MovimentoBancarioBO<Pojo> movimentoBancarioBO;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// Filters are checked before any query runs, so an invalid filter never reaches the
		// inherited search.
		getExtratoBancarioConsultaBO().validaFiltros(filtro);

		Paginator<Pojo> paginador = super.listaDados(filtro);

		// The page(0, 1) probe only detects an empty result. A null iterator becomes a
		// ValidationException; otherwise the paginator is returned as built, for the caller to
		// page through.
		Iterator<Pojo> it = paginador.page(0, 1);
		if (it == null)
			throw new ValidationException(
					"Não há resultados para os filtros informados.");
		return paginador;
	}

	@Override
	public Double saldoAnterior(ContaBancaria conta, Date data) {
		return getExtratoBancarioConsultaBO().saldoAnterior(conta, data);
	}

	@Override
	public Double totalCreditoDebito(ContaBancaria conta, Date dataInicio, Date dataFim, TipoDebCred tipo) {
		return getExtratoBancarioConsultaBO().totalCreditoDebito(conta, dataInicio, dataFim, tipo);
	}

	@Override
	public void comutaConciliacao(Pojo movimento) {
		getMovimentoBancarioBO().comutaConciliacao(movimento);
	}

	@Override
	public Double saldoConciliado(ContaBancaria conta, Periodo periodo) {
		return getMovimentoBancarioBO().saldoConciladoPeriodo(conta, periodo);
	}

	@SuppressWarnings("unchecked")
	private ExtratoBancarioConsultaBO<MovimentoBancario, Filtro> getExtratoBancarioConsultaBO() {
		return (ExtratoBancarioConsultaBO<MovimentoBancario, Filtro>) getBo();
	}

	public MessageService getMessageService() {
		if (messageService == null)
			throw new ConfigurationException("Serviço de mensagem não configurado.");
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * A missing BO fails at first use with ConfigurationException, not with a NullPointerException
	 * inside the delegated call.
	 */
	public MovimentoBancarioBO<Pojo> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null)
			throw new ConfigurationException("BO de movimento bancário não informado.");
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<Pojo> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}
}
