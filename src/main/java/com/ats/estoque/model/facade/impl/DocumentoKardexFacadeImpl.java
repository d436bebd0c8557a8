/*
 * Finds the origin document of a stock movement from the movement's key. The movement BO resolves
 * the key to a movement, then the relation BO describes the origin document of that movement's
 * relation. Both BOs are injected through setters, and each getter throws ConfigurationException
 * while its field is unset.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.facade.DocumentoKardexFacade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.framework.exception.ConfigurationException;

import org.apache.log4j.Logger;

public class DocumentoKardexFacadeImpl implements DocumentoKardexFacade {
	/**
	 * Used only for the entry trace in buscaDocumento.
	 */
	private static final Logger logger = Logger.getLogger(DocumentoKardexFacadeImpl.class);

	private MovimentoEstoqueBO<MovimentoEstoque>						movimentoEstoqueBO;
	private RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque>			relacaoMovimentoEstoqueBO;

	@Override
	public DocumentoOrigemEstoque buscaDocumento(String chaveMovimento) {
		// The guard skips building the message string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em buscaDocumento(").append(chaveMovimento).append(")").toString());
		}
		
		// The movement is looked up first because the relation to describe is read from it.
		MovimentoEstoque mov = getMovimentoEstoqueBO().lookupPorChave(chaveMovimento);
		return getRelacaoMovimentoEstoqueBO().descreveDocumentoOrigem(mov.getRelacaoMovimentoEstoque());
	}

	/**
	 * Throws instead of returning null, so an unset BO fails at the first lookup.
	 */
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não encontrado.");
		}
		
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	/**
	 * Same fail-fast rule as the movement BO getter.
	 */
	public RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {
		if (relacaoMovimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de relação de movimento de estoque não encontrado.");
		}
		
		return relacaoMovimentoEstoqueBO;
	}

	public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
		this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
	}

}
