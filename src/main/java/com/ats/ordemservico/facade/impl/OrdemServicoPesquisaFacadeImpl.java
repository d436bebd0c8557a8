/*
 * Search facade for service orders, built on the search base that does not use Lucene. It forwards
 * deletion, verification, parameter validation and the vehicle-system query to the business object
 * from getBo(), cast to OrdemServicoBO.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.facade.OrdemServicoPesquisaFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.OrdemServicoFilter;

@SuppressWarnings({"unchecked"})
public class OrdemServicoPesquisaFacadeImpl<Pojo extends OrdemServico, Filtro extends OrdemServicoFilter> 
extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
implements OrdemServicoPesquisaFacade<Pojo, Filtro>{

	private static final long serialVersionUID = -8172154464477967013L;

	private OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		return (OrdemServicoBO<OrdemServico>) getBo();
	}

	@Override
	public void exclui(Pojo pojo){
		getOrdemServicoBO().exclui(pojo);
	}

	@Override
	public void verificaOrdemServico(Pojo pojo) {
		getOrdemServicoBO().verificaOrdemServico(pojo);
	}

	@Override
	public void validaParametros() {
		getOrdemServicoBO().validaParametros();
	}

	@Override
	public Boolean getSistemaVeiculo() {
		return NullUtil.booleanNotNull(getOrdemServicoBO().isSistemaVeiculo());
	}
}
