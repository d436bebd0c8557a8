/*
 * Cancels a financing by undoing what it generated. It reloads the financing through the financing
 * BO, deletes the generated cash movement, cancels and deletes the generated payment, and deletes
 * the generated bank movements. It then saves the financing with those links cleared. Each step
 * clears its link on the financing before deleting the target, then flushes, and returns at once
 * when there is nothing to undo. Collaborators are injected through setters, and each getter
 * throws ConfigurationException when its collaborator was never set, so a missing dependency only
 * surfaces when a step that needs it runs.
 */
package com.ats.financeiro.service.impl;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.FinanciamentoCancelamentoService;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Cancela um financiamento.
 * 
 * Executa também os cancelamentos do caixa, do pagamento e dos movimentos
 * bancários gerados.
 * 
 * @param <Pojo> O {@link Financiamento} propriamente dito.
 */
public class FinanciamentoCancelamentoServiceImpl<Pojo extends Financiamento> implements FinanciamentoCancelamentoService<Pojo> {
	private static final Logger logger = Logger.getLogger(FinanciamentoCancelamentoServiceImpl.class);
	/**
	 * Injected through the setters below and read only through the matching getters, which refuse
	 * a null value.
	 */
	private BO<Pojo> financiamentoBO;
	private BO<MovimentoCaixa> movimentoCaixaBO;
	private BO<MovimentoBancario> movimentoBancarioBO;
	private BO<Pagamento> pagamentoBO;
	private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;

	/**
	 * Reports which generated records the given financing holds, reading the object as passed
	 * without reloading it; the bank flag is set when the generated bank movement collection is
	 * not empty according to NullUtil.
	 */
	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		InformacaoIntegracaoRetaguarda<Pojo> info = new InformacaoIntegracaoRetaguarda<Pojo>();
		info.setPojo(pojo);
		info.setGerouCaixa(pojo.getCaixaGerado() != null);
		info.setGerouReceber(pojo.getPagamentoGerado() != null);
		info.setGerouBanco(!NullUtil.isEmpty(pojo.getMovimentosBancariosGerados()));
		return info;
	}

	/**
	 * Every step works on the instance returned by buscaFinanciamento, which need not be the
	 * argument. Cash is cancelled first, then the receivable, then the bank movements, and the
	 * financing is saved last so it persists with all three links cleared.
	 */
	@Override
	public void cancela(Pojo pojo) {
		logger.info(new StringBuilder("Entrando em cancela(").append(pojo).append(")"));
		pojo = buscaFinanciamento(pojo);

		cancelaCaixa(pojo);
		cancelaReceber(pojo);
		cancelaBancos(pojo);
		atualizaFinanciamento(pojo);
	}

	protected Pojo buscaFinanciamento(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em buscaFinanciamento(").append(pojo).append(")"));
		return getFinanciamentoBO().busca(pojo);
	}

	protected void atualizaFinanciamento(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em atualizaFinanciamento(").append(pojo).append(")"));
		getFinanciamentoBO().altera(pojo);
	}

	protected void cancelaCaixa(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em cancelaCaixa(").append(pojo).append(")"));
		MovimentoCaixa caixa = pojo.getCaixaGerado();

		if (caixa == null) {
			logger.debug("Nenhum caixa a cancelar.");
			return;
		}
		logger.info(new StringBuilder("Cancelando o caixa ").append(caixa));

		// The link is cleared before the delete so the financing no longer points at the cash
		// movement when the deletion is flushed.
		pojo.setCaixaGerado(null);
		getMovimentoCaixaBO().exclui(caixa);
		flush();
	}

	protected void cancelaReceber(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em cancelaReceber(").append(pojo).append(")"));
		Pagamento pagamentoGerado = pojo.getPagamentoGerado();

		if (pagamentoGerado == null) {
			logger.debug("Nenhum recebimento a cancelar.");
			return;
		}
		logger.info(new StringBuilder("Cancelando o pagamento ").append(pagamentoGerado));

		pojo.setPagamentoGerado(null);
		// The payment goes through its own cancellation service first, and only then is the
		// payment record itself deleted.
		getPagamentoCancelamentoService().cancela(pagamentoGerado);
		getPagamentoBO().exclui(pagamentoGerado);
		flush();
	}

	protected void cancelaBancos(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em cancelaBancos(").append(pojo).append(")"));
		if (NullUtil.isEmpty(pojo.getMovimentosBancariosGerados())) {
			logger.debug("Nenhum movimento bancário a cancelar.");
			return;
		}
		logger.info(new StringBuilder("Cancelando os movimentos bancários ").append(pojo.getMovimentosBancariosGerados()));

		// The movements are copied before the live collection is cleared, so the loop deletes from
		// a snapshot rather than from the collection being emptied.
		Collection<MovimentoBancario> movimentos = new ArrayList<MovimentoBancario>(pojo.getMovimentosBancariosGerados());
		pojo.getMovimentosBancariosGerados().clear();

		for (MovimentoBancario mob: movimentos) {
			getMovimentoBancarioBO().exclui(mob);
		}
		pojo.getMovimentosBancariosGerados().clear();
		flush();
	}

	/**
	 * Flushes only when the financing BO is a FlushingBO, and does nothing with any other BO; the
	 * cash, payment and bank BOs are never flushed directly here.
	 */
	@SuppressWarnings("rawtypes")
	protected void flush() {
		logger.debug("Entrando em flush()");
		BO<Pojo> bo = getFinanciamentoBO();
		if (bo instanceof FlushingBO) {
			((FlushingBO)bo).flush();
		}
	}

	/**
	 * Throws ConfigurationException instead of returning null when no BO was injected; the other
	 * getters below follow the same rule.
	 */
	public BO<Pojo> getFinanciamentoBO() {
		if (financiamentoBO == null) {
			throw new ConfigurationException("BO de financiamento não encontrado.");
		}
		return financiamentoBO;
	}

	public void setFinanciamentoBO(BO<Pojo> financiamentoBO) {
		this.financiamentoBO = financiamentoBO;
	}

	public BO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public BO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimento bancário não configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(BO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public BO<Pagamento> getPagamentoBO() {
		if (pagamentoBO == null) {
			throw new ConfigurationException("BO de pagamento não configurado.");
		}
		return pagamentoBO;
	}

	public void setPagamentoBO(BO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}

	public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {
		if (pagamentoCancelamentoService == null) {
			throw new ConfigurationException("Serviço de cancelamento de pagamento não configurado.");
		}
		return pagamentoCancelamentoService;
	}

	public void setPagamentoCancelamentoService(PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService) {
		this.pagamentoCancelamentoService = pagamentoCancelamentoService;
	}
}
