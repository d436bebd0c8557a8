/*
 * Lists, saves and updates PlanoTelefonia records by delegating to the configured BO, which both
 * bulk writes cast to PlanoTelefoniaBO.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.PlanoTelefoniaFacade;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.List;

public class PlanoTelefoniaFacadeImpl<Pojo extends PlanoTelefonia> extends GenericCadastroFacade<Pojo> implements PlanoTelefoniaFacade<Pojo> {
	public List<Pojo> listaPlanoTelefonia(){
		return (List<Pojo>) getBo().buscaTodos();
	}
	
	/**
	 * Takes a list of the base PlanoTelefonia type rather than the facade's pojo type and hands it
	 * to salvarListaPlano unchanged.
	 */
	public void salvaListaPlanoTelefonia(List<PlanoTelefonia> listaPlanoTelefonia){
		((PlanoTelefoniaBO<Pojo>)getBo()).salvarListaPlano(listaPlanoTelefonia);
	}

	public void atualizaListaPlanoTelefonia(List<PlanoTelefonia> listaPlanoTelefonia) {
		((PlanoTelefoniaBO<Pojo>)getBo()).atualizaListaPlano(listaPlanoTelefonia);
	}
}
