package com.ats.banco.facade.impl;

import com.ats.banco.facade.MovimentoBancarioCadastroFacade;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class MovimentoBancarioCadastroFacadeImpl<Pojo extends MovimentoBancario> 
	extends GenericCadastroFacade<Pojo>
	implements MovimentoBancarioCadastroFacade<Pojo>{

	private static final long serialVersionUID = 4857024002525928246L;

	/**
	 * The movement shown in the dialog gets its histórico (one made by code may have none), which the
	 * dialog fills.
	 */
	@Override
	protected Pojo preprocessaParaExibicao(final Pojo p) {
		return getBo().preencheDefaults(super.preprocessaParaExibicao(p));
	}

	@Override
	public void validaMovimentoDeTransferencia(Pojo pojo) {
		getMovimentoBancarioBO().validaMovimentoDeTransferencia(pojo);
	}

	/**
	 * The inherited BO must be a MovimentoBancarioBO. Any other type makes this cast fail when a
	 * transfer movement is validated.
	 */
	@SuppressWarnings("unchecked")
	private MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		return (MovimentoBancarioBO<MovimentoBancario>) getBo();
	}
}
