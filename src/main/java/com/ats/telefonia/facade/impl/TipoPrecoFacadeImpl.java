/*
 * Lists and bulk-saves TipoPreco records through a BO held in its own field, which replaces the
 * inherited getBo().
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.telefonia.facade.TipoPrecoFacade;
import com.ats.telefonia.model.bo.TipoPrecoBO;
import com.ats.telefoniapojo.model.pojo.TipoPreco;

import java.util.List;

public class TipoPrecoFacadeImpl<Pojo extends TipoPreco> extends GenericCadastroFacade<Pojo> implements TipoPrecoFacade<Pojo> {

	private BO<Pojo> bo;
	
	@Override
	public List<Pojo> listaTipoPreco() {
		return (List<Pojo>) getBo().buscaTodos();
	}

	@Override
	public void salvaListaTipoPreco(List<TipoPreco> listaPreco) {
		((TipoPrecoBO<Pojo>)getBo()).salvaListaTipoPreco(listaPreco);
	}

	/**
	 * Throws ConfigurationException until setBo has been called, so every listing and save fails
	 * at once without it.
	 */
	@Override
	public BO<Pojo> getBo() {
		if (this.bo == null)
			throw new ConfigurationException("BO tipo de preço configurado incorretamente.");
		return this.bo;
	}

	public void setBo(BO<Pojo> tipoPrecoBO) {
		this.bo = tipoPrecoBO;
	}

}
