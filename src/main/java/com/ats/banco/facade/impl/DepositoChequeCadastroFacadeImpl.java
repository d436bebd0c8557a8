/*
 * Cadastro facade for cheque deposits: it finds received cheques that can be deposited, finds
 * existing deposits, and fills a deposit from the user's choices, delegating each step to a BO.
 * Deposit queries and filling go to the inherited getBo() cast to DepositoChequeBO. Cheque
 * searches use a separately injected ChequeRecebidoBO. Each public operation logs its entry at
 * debug level and wraps any exception in a FacadeException carrying messages from the inherited
 * translator, so callers deal with a single exception type.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.DepositoChequeCadastroFacade;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.bo.DepositoChequeBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class DepositoChequeCadastroFacadeImpl<Pojo extends DepositoCheque> extends GenericCadastroFacade<Pojo> implements DepositoChequeCadastroFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(DepositoChequeCadastroFacadeImpl.class);
	/**
	 * Injected by setter and used only by buscaCheques; the getter rejects a missing value.
	 */
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	
	@Override
	public Collection<ChequeRecebido> buscaCheques(DepositoChequeFilter filtro) {
		// The isDebugEnabled guard avoids building the log string when debug output is off.
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em buscaCheques(").append(filtro).append(")").toString());
		try {
			return this.getChequeRecebidoBO().busca(filtro);
		} catch (Exception e) {
			// Any exception, checked or unchecked, is converted, so the caller receives translated
			// messages along with the original cause.
			throw new FacadeException(this.getTranslator().toListaMensagens(e), e);
		}
	}


	@Override
	public Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em buscaDepositos(").append(filtro).append(")").toString());
		try {
			// Deposit lookups share the BO cast from getBo(), not the injected cheque BO.
			return this.getDepositoChequeBO().buscaDepositos(filtro);
		} catch (Exception e) {
			throw new FacadeException(this.getTranslator().toListaMensagens(e), e);
		}
	}

	@Override
	public DepositoCheque buscaDepositosPeloId(Long id) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em buscaDepositosPeloId(").append(id).append(")").toString());
		try {
			return this.getDepositoChequeBO().buscaPeloId(id);
		} catch (Exception e) {
			throw new FacadeException(this.getTranslator().toListaMensagens(e), e);
		}
	}
	
	
	/**
	 * The BO fills pojo from the deposit date, target account, document number, the ids of the
	 * selected cheques, and the cash account, sub-cash and cost centre. The debug entry log leaves
	 * out those last three.
	 */
	@Override
	public void preencheCampos(Pojo pojo, Date dataDeposito, ContaBancaria conta, String numeroDocumento, Collection<Long> chequesSelecionados, ContaCaixa contaCaixa, SubCaixa subCaixa, CentroCusto centroCusto) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em preencheCampos(").append(pojo).append(", ").append(dataDeposito).append(", ").append(conta)
																	.append(", ").append(numeroDocumento).append(", ").append(chequesSelecionados).append(")").toString());
		try {
			this.getDepositoChequeBO().preencheCampos(pojo, dataDeposito, conta, numeroDocumento, chequesSelecionados, contaCaixa, subCaixa, centroCusto);
		} catch (Exception e) {
			throw new FacadeException(this.getTranslator().toListaMensagens(e), e);
		}
	}
	
	/**
	 * The cast assumes the facade was configured with a DepositoChequeBO; any other BO fails with
	 * a ClassCastException on first use.
	 */
	@SuppressWarnings("unchecked")
	protected DepositoChequeBO<Pojo> getDepositoChequeBO() {
		return (DepositoChequeBO<Pojo>) this.getBo();
	}
	
	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		// A missing cheque BO is reported as a ConfigurationException. Inside buscaCheques the
		// catch block also wraps that exception in a FacadeException.
		if (this.chequeRecebidoBO == null) {
			throw new ConfigurationException("BO de cheques recebidos não informado.");
		}
		return this.chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

}
