/*
 * Registration facade for stock transfers that routes origin confirmation, destination
 * confirmation or refusal, and the origin-change check to the inherited BO, cast to
 * TransferenciaEstoqueBO. Those four calls log their entry at debug level and convert any
 * exception into a FacadeException carrying the translator's message list, keeping the original as
 * cause; the dispatch-related alteration/exclusion check is forwarded without that conversion, so
 * its exceptions reach the caller as thrown.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.facade.TransferenciaEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.ListaMensagens;

import org.apache.log4j.Logger;

public class TransferenciaEstoqueCadastroFacadeImpl<Pojo extends TransferenciaEstoque> extends GenericCadastroFacade<Pojo>
	implements TransferenciaEstoqueCadastroFacade<Pojo> {
	private static final Logger logger = Logger.getLogger(TransferenciaEstoqueCadastroFacadeImpl.class);

	@Override
	public Pojo confirmarOrigem(Pojo pojo) {
		// The guard avoids building the message string when debug is off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em confirmarOrigem(").append(pojo).append(")").toString());
		}

		try {
			// The second argument is always true from this facade.
			return getTransferenciaEstoqueBO().confirmarOrigem(pojo, true);
		}
		catch (Exception e) {
			// Catches every Exception, including runtime ones, so callers see only FacadeException
			// from this method.
			ListaMensagens msg = getTranslator().toListaMensagens(e);
			throw new FacadeException(msg, e);
		}
	}

	@Override
	public Pojo confirmarDestino(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em confirmarDestino(").append(pojo).append(")").toString());
		}

		try {
			return getTransferenciaEstoqueBO().confirmarDestino(pojo);
		}
		catch (Exception e) {
			ListaMensagens msg = getTranslator().toListaMensagens(e);
			throw new FacadeException(msg, e);
		}
	}

	@Override
	public Pojo recusarDestino(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em recusarDestino(").append(pojo).append(")").toString());
		}

		try {
			return getTransferenciaEstoqueBO().recusarDestino(pojo);
		}
		catch (Exception e) {
			ListaMensagens msg = getTranslator().toListaMensagens(e);
			throw new FacadeException(msg, e);
		}
	}

	@Override
	public void permiteAlterarOrigem(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em permiteAlterarOrigem(").append(pojo).append(")").toString());
		}

		try {
			getTransferenciaEstoqueBO().permiteAlterarOrigem(pojo);
		}
		catch (Exception e) {
			ListaMensagens msg = getTranslator().toListaMensagens(e);
			throw new FacadeException(msg, e);
		}
	}

	@Override
	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(final Pojo pojo) {
		getTransferenciaEstoqueBO().validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
	}

	/**
	 * Unchecked because of erasure; only the raw TransferenciaEstoqueBO type is checked at the
	 * cast.
	 */
	@SuppressWarnings("unchecked")
	protected TransferenciaEstoqueBO<Pojo> getTransferenciaEstoqueBO() {
		return (TransferenciaEstoqueBO<Pojo>) this.getBo();
	}
}
