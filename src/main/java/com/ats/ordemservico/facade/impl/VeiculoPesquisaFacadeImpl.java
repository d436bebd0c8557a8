/*
 * Lucene-backed search facade for vehicles with a plain SearchFilter. It adds veiculoUtilizado,
 * forwarded to the business object from getBo(), which must be a VeiculoBO for the public
 * getVeiculoBO cast to succeed.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.VeiculoPesquisaFacade;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.pojo.Veiculo;

public class VeiculoPesquisaFacadeImpl<Pojo extends Veiculo> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements VeiculoPesquisaFacade<Pojo>{
	@SuppressWarnings("unchecked")
	public VeiculoBO<Veiculo> getVeiculoBO() {
		return (VeiculoBO<Veiculo>) getBo();
	}

	@Override
	public boolean veiculoUtilizado(Pojo pojo) {
		return getVeiculoBO().veiculoUtilizado(pojo);
	}

}
