/*
 * Registration facade for vehicles that forwards the in-use check and the two access queries, for
 * service orders and for distribution-center systems, to the business object from getBo() cast to
 * VeiculoBO. Here getVeiculoBO is public.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.facade.VeiculoCadastroFacade;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.pojo.Veiculo;

public class VeiculoCadastroFacadeImpl<Pojo extends Veiculo> extends GenericCadastroFacade<Pojo> implements VeiculoCadastroFacade<Pojo>{
	@SuppressWarnings("unchecked")
	public VeiculoBO<Veiculo> getVeiculoBO() {
		return (VeiculoBO<Veiculo>) getBo();
	}

	@Override
	public boolean veiculoUtilizado(Pojo pojo) {
		return getVeiculoBO().veiculoUtilizado(pojo);
	}

	@Override
	public Boolean getPossuiAcessoOrdemServico() {
		return NullUtil.booleanNotNull(getVeiculoBO().getPossuiAcessoOrdemServico());
	}

	@Override
	public Boolean getPossuiAcessoSistemaCentroDistribuicao() {
		return NullUtil.booleanNotNull(getVeiculoBO().getPossuiAcessoSistemaCentroDistribuicao());
	}

	@SuppressWarnings({"unchecked" })
	@Override
	protected Pojo preprocessaParaExibicao(Pojo pojo){
		pojo = super.preprocessaParaExibicao(pojo);
		return pojo;
	}
}
