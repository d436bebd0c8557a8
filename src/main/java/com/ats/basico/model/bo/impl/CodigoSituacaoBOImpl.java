/*
 * Prepares situation codes for saving and display. Both paths turn a null active flag into true;
 * before a save, the linked CFOP collection is refreshed through the CFOP BO, and for display it
 * is initialised.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CodigoSituacaoBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CodigoSituacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

public class CodigoSituacaoBOImpl<Pojo extends CodigoSituacao> extends GenericBO<Pojo, Long> implements CodigoSituacaoBO<Pojo> {

	private static final long serialVersionUID = 5477401741269517393L;
	private CFOPBO<CFOP> cfopBO;

	@Override
	protected void preparaGravacao(Pojo pojo) {
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));

		// A null or empty collection skips the refresh, so the CFOP BO is needed only when CFOPs
		// are linked.
		if (!NullUtil.isEmpty(pojo.getCfops())) {
			getCfopBO().refreshColecao(pojo.getCfops());
		}

		super.preparaGravacao(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
		PersistentUtil.inicializa(pojo.getCfops());
	}
	
	
	public CFOPBO<CFOP> getCfopBO() {
		if (this.cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não informado.");
		}
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}
}
