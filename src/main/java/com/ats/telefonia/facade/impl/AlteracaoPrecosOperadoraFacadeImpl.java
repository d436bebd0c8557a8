/*
 * Passes operator price listing and saving straight through to the price table item BO. lista
 * hands the filter to listaPrecosOperadora, and salva hands the whole list to
 * salvaPrecosOperadora. Both methods reach the BO only through its getter, and the BO is injected
 * by setter.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.telefonia.facade.AlteracaoPrecosOperadoraFacade;
import com.ats.telefonia.model.bo.TabelaPrecoItemTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.List;

import javax.annotation.Resource;

public class AlteracaoPrecosOperadoraFacadeImpl implements AlteracaoPrecosOperadoraFacade {

	private TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> tabelaPrecoItemTelefoniaBO;
	
	public List<TabelaPrecoItemTelefonia> lista(AlteracaoPrecosOperadoraFilter filtro) {
		return getTabelaPrecoItemTelefoniaBO().listaPrecosOperadora(filtro);
	}
	
	public void salva(List<TabelaPrecoItemTelefonia> lista) {
		getTabelaPrecoItemTelefoniaBO().salvaPrecosOperadora(lista);		
	}	

	/**
	 * Fails fast with ConfigurationException when injection never happened, so a misconfigured
	 * context shows up on the first lista or salva call instead of as a NullPointerException.
	 */
	public TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> getTabelaPrecoItemTelefoniaBO() {
		if(tabelaPrecoItemTelefoniaBO == null){
			throw new ConfigurationException("BO de tabela de preço de item de telefonia");
		}
		return tabelaPrecoItemTelefoniaBO;
	}

	/**
	 * Injection is by bean name, so the container must define a bean called
	 * tabelaPrecoItemTelefoniaBO of a compatible type.
	 */
	@Resource(name="tabelaPrecoItemTelefoniaBO")
	public void setTabelaPrecoItemTelefoniaBO(TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> tabelaPrecoItemTelefoniaBO) {
		this.tabelaPrecoItemTelefoniaBO = tabelaPrecoItemTelefoniaBO;
	}
}
