/*
 * Handles cash-register closing records on top of the generic CRUD facade by delegating each
 * operation to a collaborator. Finding the user's open register goes to the injected opening BO.
 * Computed values and the per-type payment map go to the inherited BO, used as a closing BO.
 * Listing closing movements and checking edits or deletions go to the control service. Both
 * injected collaborators must be set before use, because their getters throw
 * ConfigurationException when they are null.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.facade.caixa.FechamentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.service.caixa.ControleCaixaService;
import com.ats.framework.exception.ConfigurationException;

import java.util.List;
import java.util.Map;

public class FechamentoCaixaCadastroFacadeImpl<Pojo extends FechamentoCaixa> extends
		GenericCadastroFacade<Pojo> implements FechamentoCaixaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 2256734912533336380L;

	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private ControleCaixaService controleCaixaService;

	@Override
	public AberturaCaixa buscaAberturaCaixa(Usuario usuario) {
		// The BO's own rules decide the result. A missing opening BO fails here with
		// ConfigurationException rather than a NullPointerException.
		return getAberturaCaixaBO().buscaCaixaAbertoObrigatorio(usuario);
	}

	@Override
	public void preencheValoresCalculados(Pojo pojo) {
		// Fills the computed fields of the given record in place. The work runs on the inherited
		// BO, not on an injected one.
		getFechamentoCaixaBO().preencheValoresCalculados(pojo);
	}

	@Override
	public Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo pojo) {
		return getFechamentoCaixaBO().mapeiaTipos(pojo);
	}

	@Override
	public List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa abertura) {
		return getControleCaixaService().listaMovimentosFechamento(abertura);
	}

	@Override
	public void validaAlteracaoExclusaoFechamento(Pojo pojo) {
		// Signals a refusal only through whatever the service throws. There is no return value to
		// check.
		getControleCaixaService().validaAlteracaoExclusaoFechamento(pojo);
	}

	/**
	 * Casts the inherited generic BO. A BO that is not a FechamentoCaixaBO throws
	 * ClassCastException here, when the first delegating call runs.
	 */
	private FechamentoCaixaBO<Pojo> getFechamentoCaixaBO() {
		return (FechamentoCaixaBO<Pojo>) getBo();
	}

	/**
	 * Fails fast with a configuration message, so a missing injection is reported before any
	 * delegated call.
	 */
	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	public ControleCaixaService getControleCaixaService() {
		if (controleCaixaService == null) {
			throw new ConfigurationException("ControleCaixaService não foi configurado.");
		}
		return controleCaixaService;
	}

	public void setControleCaixaService(ControleCaixaService controleCaixaService) {
		this.controleCaixaService = controleCaixaService;
	}

}
