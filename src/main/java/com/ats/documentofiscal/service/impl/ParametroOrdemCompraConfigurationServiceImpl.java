package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.ParametroOrdemCompraAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;

/**
 * Exposes the ParametroOrdemCompra properties that the ordem de compra reads (the local da data de
 * entrega, the previsão de contas a pagar, its tipo de documento and conta caixa) as an editable
 * pojo. They are global: no accessor takes a Filial.
 */
public class ParametroOrdemCompraConfigurationServiceImpl implements PojoConfigurationService<ParametroOrdemCompraAux> {

	private static final long serialVersionUID = 2630815736440529637L;

	private ParametroOrdemCompra parametroOrdemCompra;

	@Override
	public ParametroOrdemCompraAux getAsPojo() {
		ParametroOrdemCompraAux pojo = new ParametroOrdemCompraAux();

		pojo.setLocalDataEntregaOC(getParametroOrdemCompra().getLocalDataEntregaOC());
		pojo.setGerarContaPagar(getParametroOrdemCompra().getGerarContaPagar());
		pojo.setTipoDocumento(getParametroOrdemCompra().getTipoDocumento());
		pojo.setContaCaixa(getParametroOrdemCompra().getContaCaixa());

		return pojo;
	}

	@Override
	public void setAsPojo(ParametroOrdemCompraAux pojo) {
		getParametroOrdemCompra().setLocalDataEntregaOC(pojo.getLocalDataEntregaOC());
		getParametroOrdemCompra().setGerarContaPagar(pojo.getGerarContaPagar());
		getParametroOrdemCompra().setTipoDocumento(pojo.getTipoDocumento());
		getParametroOrdemCompra().setContaCaixa(pojo.getContaCaixa());
	}

	public ParametroOrdemCompra getParametroOrdemCompra() {
		if (parametroOrdemCompra == null)
			throw new ConfigurationException("ParametroOrdemCompra não foi configurado.");
		return parametroOrdemCompra;
	}

	public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
		this.parametroOrdemCompra = parametroOrdemCompra;
	}

}
