/*
 * Facade for depositing emitted cheques: it lists cheques matching a deposit filter and deposits a
 * chosen collection, both through the ChequeEmitidoBO. The BO and the exception translator are
 * setter-injected and checked when used. Any failure is rethrown as a FacadeException carrying
 * translated messages.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.DepositoChequeEmitidoFacade;
import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeEmitido;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.util.Collection;

import org.apache.log4j.Logger;

public class DepositoChequeEmitidoFacadeImpl implements DepositoChequeEmitidoFacade {

	private static final Logger logger = Logger.getLogger(DepositoChequeEmitidoFacadeImpl.class);
	private ExceptionTranslationService translator;
	private ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO;
	
	@Override
	public Collection<ChequeEmitido> buscaCheques(DepositoChequeFilter filtro) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em buscaCheques(").append(filtro).append(")").toString());
		try {
			return this.getChequeEmitidoBO().busca(filtro);
		} catch (Exception e) {
			throw new FacadeException(this.getTranslator().toListaMensagens(e), e);
		}
	}

	@Override
	public void depositaCheques(Collection<DepositoChequeEmitido> cheques) {
		try {
			// Cheques go to the BO one at a time, each with its row's date and conciliado flag. An
			// exception on one cheque stops the loop, so later cheques in the collection are not
			// deposited by this call. A null collection also fails here and is wrapped the same
			// way.
			for(DepositoChequeEmitido dpcheque : cheques){
				this.getChequeEmitidoBO().deposita(dpcheque.getCheque(), dpcheque.getDataLancamento(), dpcheque.getConciliado());
			}
		} catch (Exception e) {
			throw new FacadeException(this.getTranslator().toListaMensagens(e), e);
		}
	}
	
	public ChequeEmitidoBO<ChequeEmitido> getChequeEmitidoBO() {
		if (this.chequeEmitidoBO == null) {
			throw new ConfigurationException("BO de cheques emitidos não informado.");
		}
		return this.chequeEmitidoBO;
	}

	public void setChequeEmitidoBO(ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO) {
		this.chequeEmitidoBO = chequeEmitidoBO;
	}

	public ExceptionTranslationService getTranslator() {
		// The error path needs the translator to build its messages, so a missing translator is
		// reported as a ConfigurationException.
		if (this.translator == null) {
			throw new ConfigurationException("Serviço de tradução de exceções não informado.");
		}
		return this.translator;
	}

	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}
}
