/*
 * Lists, saves and detaches TipoTabelaPrecoTelefonia records through a BO held in its own field,
 * which overrides the inherited getBo() and will not return null.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.telefonia.facade.TipoTabelaPrecoTelefoniaFacade;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.List;

public class TipoTabelaPrecoTelefoniaFacadeImpl<Pojo extends TipoTabelaPrecoTelefonia> extends GenericCadastroFacade<Pojo> implements TipoTabelaPrecoTelefoniaFacade<Pojo> {

	private BO<Pojo> bo;
	
	/**
	 * The raw List cast lets a list of the base type reach salva, which expects the pojo type; no
	 * element is checked.
	 */
	@Override
	public void salvarListaTipoTabelaPrecoTelefonia(List<TipoTabelaPrecoTelefonia> listaTipoTabelaPrecoTelefonia) {
		((TipoTabelaPrecoTelefoniaBO<Pojo>) getBo()).salva((List) listaTipoTabelaPrecoTelefonia);
	}

	@Override
	public List<TipoTabelaPrecoTelefonia> listaTipoTabelaPrecoTelefonia() {
		return (List<TipoTabelaPrecoTelefonia>) getBo().buscaTodos();
	}

	@Override
	public BO<Pojo> getBo() {
		if (this.bo == null)
			throw new ConfigurationException("BO tipo tabela de preço configurado incorretamente");
		return this.bo;
	}

	public void setBo(BO<Pojo> tipoTabelaPrecoTelefoniaBO) {
		this.bo = tipoTabelaPrecoTelefoniaBO;
	}

	/**
	 * Takes the base type and passes it straight to the BO's desanexa.
	 */
	@Override
	public void desanexa(TipoTabelaPrecoTelefonia pojo) {
		getBo().desanexa(pojo);
	}

}
