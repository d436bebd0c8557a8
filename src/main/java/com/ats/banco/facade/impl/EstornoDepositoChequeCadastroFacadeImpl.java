/*
 * Cadastro facade for reversing cheque deposits. It finds deposits by filter or by id through the
 * DepositoChequeBO, and hands a map of reversals to the EstornoDepositoChequeService, which fills
 * them. Each operation logs its entry at debug level and turns any exception into a
 * FacadeException with messages from the inherited translator. The class extends the raw
 * GenericCadastroFacade, so its inherited operations carry no pojo type.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.EstornoDepositoChequeCadastroFacade;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.bo.DepositoChequeBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.banco.model.service.EstornoDepositoChequeService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class EstornoDepositoChequeCadastroFacadeImpl extends GenericCadastroFacade implements EstornoDepositoChequeCadastroFacade {

	private static final long serialVersionUID = -8038852939158257462L;
	private static final Logger logger = Logger.getLogger(EstornoDepositoChequeCadastroFacadeImpl.class);
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private DepositoChequeBO<DepositoCheque> depositoChequeBO;
	private EstornoDepositoChequeService estornoDepositoChequeService;
	
	/**
	 * The map, keyed by Long with a collection of ChequeRecebidoAux per key, is passed unchanged
	 * to the service, which decides how the entries are filled.
	 */
	@Override
	public void preencheCampos(HashMap<Long, Collection<ChequeRecebidoAux>> mapEstornos) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em preencheCampos(").append(mapEstornos).append(")").toString());
		try {
			// The service getter has no null check. An unset service raises a NullPointerException
			// here, and the catch below wraps it in a FacadeException like any other failure.
			this.getEstornoDepositoChequeService().preencheCampos(mapEstornos);
		} catch (Exception e) {
			throw new FacadeException(this.getTranslator().toListaMensagens(e), e);
		}
	}


	@Override
	public Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em buscaDepositos(").append(filtro).append(")").toString());
		try {
			// The same applies to the deposit BO: if it was never set, the failure reaches the
			// caller as a FacadeException, not a ConfigurationException.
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
	 * @return the chequeRecebidoBO
	 */
	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		// Unlike the deposit BO and service getters, this getter reports a missing value as a
		// ConfigurationException.
		if (this.chequeRecebidoBO == null) {
			throw new ConfigurationException("BO de cheques recebidos não informado.");
		}
		return this.chequeRecebidoBO;
	}

	/**
	 * @param chequeRecebidoBO the chequeRecebidoBO to set
	 */
	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}


	public DepositoChequeBO<DepositoCheque> getDepositoChequeBO() {
		// Returns the field as it was set, with no configuration check.
		return depositoChequeBO;
	}


	public void setDepositoChequeBO(DepositoChequeBO<DepositoCheque> depositoChequeBO) {
		this.depositoChequeBO = depositoChequeBO;
	}

	public void setEstornoDepositoChequeService(EstornoDepositoChequeService estornoDepositoChequeService) {
		this.estornoDepositoChequeService = estornoDepositoChequeService;
	}
	
	public EstornoDepositoChequeService getEstornoDepositoChequeService() {
		return estornoDepositoChequeService;
	}
}
