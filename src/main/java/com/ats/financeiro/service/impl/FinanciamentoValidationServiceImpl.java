/*
 * Validates a financing and fills in its derived fields. It requires a plan, checks that the
 * financed value is above zero, defaults the term from the plan, and checks that the plan has a
 * coefficient for that term. It also forces the down payment to zero and computes the monthly
 * instalment through the financing payment service. Errors are appended to the message list with
 * the description as prefix, and the result is false when any check failed. Plan properties are
 * loaded through the plan BO before they are read.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.service.FinanciamentoValidationService;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Validação de financiamentos.
 * 
 * @param <Pojo> O {@link Financiamento} propriamente dito.
 */
public class FinanciamentoValidationServiceImpl<Pojo extends Financiamento> extends AbstractCollectionValidationService<Pojo> implements FinanciamentoValidationService<Pojo> {
	private static final Logger logger = Logger.getLogger(FinanciamentoValidationServiceImpl.class);
	private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
	private PagamentoFinanciamentoService<Pojo> pagamentoFinanciamentoService;

	/**
	 * When the plan is missing, only that error is reported and the pojo is left untouched.
	 * Otherwise validation carries on after an error, so the term, down payment and instalment may
	 * still be written even when the financed value fails its check.
	 */
	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(", ").append(descricao).append(", ").append(msg).append(")"));
		
		// An empty description falls back to "Financiamento" so every message has a prefix.
		if (NullUtil.isEmpty(descricao)) {
			descricao = "Financiamento";
		}
		
		boolean semErros = true;
		if (pojo.getPlano() == null) {
			semErros = false;
			msg.adicionarErro(new StringBuilder(descricao).append(": O plano de financiamento não pode ficar em branco. Selecione um plano e tente novamente.").toString());
		}
		else {
			getPlanoFinanceiraBO().inicializaPropriedade(pojo.getPlano(), "admCartaoFinanceira");
			
			/* Valida o valor financiado */
			semErros &= ValidationUtil.maiorQueZero(pojo.getValorFinanciado(), descricao, "Valor Financiado", msg);

			/* Se o prazo não estiver preenchido, usa os dias de vencimento inicial do plano. */
			if (pojo.getPrazoFinanciamento() == null) {
				// The default term is written into the financing itself, so the caller sees it
				// afterwards, and it is the term used for the coefficient lookup below.
				pojo.setPrazoFinanciamento(pojo.getPlano().getDiasVencimentoInicial());
			}
			// A plan without any coefficient uses an even split; only a plan whose coefficients
			// lack this term is refused.
			boolean semCoeficiente = buscaCoeficiente(pojo, pojo.getPrazoFinanciamento()) == null
					&& !NullUtil.isEmpty(getCoeficientes(pojo));
			// For example, a plan with coefficients for 30 and 60 days and a term of 45 finds
			// none, so this error is added and no instalment is computed. A plan with no
			// coefficients at all raises no error and still gets an instalment.
			if (semCoeficiente) {
				semErros = false;
				msg.adicionarErro(new StringBuilder(descricao).append(": O plano de financiamento não possui coeficiente para o prazo informado.").toString());
			}
			
			// The down payment is reset to zero on every validation that has a plan, whatever
			// value it held before.
			pojo.setValorEntrada(0.0);
			
			/* Calcula a mensalidade do financiamento */
			if (!semCoeficiente) {
				pojo.setValorMensalidade(calculaMensalidade(pojo));
			}
		}
		
		return semErros;
	}
	
	/**
	 * Scans the plan's coefficients in collection order and returns the first one whose term
	 * equals dias by value. Null means no match, and when terms repeat the first one wins.
	 */
	protected Double buscaCoeficiente(Pojo pojo, Integer dias) {
		for (CoeficienteFinanceira coef: getCoeficientes(pojo)) {
			if (dias.equals(coef.getPrazo())) {
				return coef.getCoeficiente();
			}
		}
		return null;
	}

	/**
	 * Initializes the plan's coeficienteFinanceira property through the BO on each call before
	 * returning it. Within one valida pass this can run twice, because the emptiness check only
	 * runs when the lookup found nothing.
	 */
	protected Collection<CoeficienteFinanceira> getCoeficientes(Pojo pojo) {
		getPlanoFinanceiraBO().inicializaPropriedade(pojo.getPlano(), "coeficienteFinanceira");
		return pojo.getPlano().getCoeficienteFinanceira();
	}
	
	/**
	 * Delegates entirely to the financing payment service's client gross instalment calculation.
	 */
	@Override
	public Double calculaMensalidade(Pojo pojo) {
		double mensalidade = getPagamentoFinanciamentoService().calculaValorBrutoParcelaCliente(pojo);
		return mensalidade;
	}

	/**
	 * Throws ConfigurationException when the plan BO was not injected.
	 */
	public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if (planoFinanceiraBO == null) {
			throw new ConfigurationException("BO de plano de financeira não configurado.");
		}
		return planoFinanceiraBO;
	}

	public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}

	public PagamentoFinanciamentoService<Pojo> getPagamentoFinanciamentoService() {
		if (pagamentoFinanciamentoService == null) {
			throw new ConfigurationException("Serviço de pagamento de financiamento não configurado.");
		}
		return pagamentoFinanciamentoService;
	}

	public void setPagamentoFinanciamentoService(PagamentoFinanciamentoService<Pojo> pagamentoFinanciamentoService) {
		this.pagamentoFinanciamentoService = pagamentoFinanciamentoService;
	}
}
