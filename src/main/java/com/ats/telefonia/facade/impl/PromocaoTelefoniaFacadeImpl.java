/*
 * Saves, updates and lists PromocaoTelefonia records by delegating to the configured BO, which the
 * two bulk writes cast to PromocaoTelefoniaBO.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.PromocaoTelefoniaFacade;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

import java.util.List;

public class PromocaoTelefoniaFacadeImpl<Pojo extends PromocaoTelefonia> extends GenericCadastroFacade<Pojo> implements PromocaoTelefoniaFacade<Pojo> {

	public void salvaListaPromocaoTelefonia(List<PromocaoTelefonia> listaPromocaoTelefonia){
		((PromocaoTelefoniaBO<Pojo>)getBo()).salvaListaPromocao(listaPromocaoTelefonia);
	}
	
	public void atualizarListaPromocaoTelefonia(List<PromocaoTelefonia> listaPromocaoTelefonia){
		((PromocaoTelefoniaBO<Pojo>)getBo()).atualizarListaPromocao(listaPromocaoTelefonia);
	}

	@Override
	public List<PromocaoTelefonia> listaPromocaoTelefonia() {
		// Returns a list typed with the base PromocaoTelefonia class rather than the facade's pojo
		// type, and the BO's result is cast without a check.
		return (List<PromocaoTelefonia>) getBo().buscaTodos();
	}
}
