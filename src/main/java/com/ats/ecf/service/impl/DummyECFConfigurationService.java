/*
 * Keeps an ECFConfig in memory without persisting it: getAsPojo returns whatever setAsPojo last
 * stored, or null before any call.
 */
package com.ats.ecf.service.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.auxiliar.ECFConfig;
import com.ats.ecf.service.ECFConfigurationService;

public class DummyECFConfigurationService implements ECFConfigurationService {

	private static final long serialVersionUID = -7246612690543399099L;

	private ECFConfig ecfConfig;

	@Override
	public ECFConfig getAsPojo() {
		return ecfConfig;
	}

	@Override
	public void setAsPojo(ECFConfig pojo) {
		ecfConfig = pojo;
	}

	@Override
	public String determinaCodigoProduto(ECFConfig config, Item produto) {
		// The config is ignored; a null produto throws NullPointerException.
		return produto.getCodigo();
	}
}
