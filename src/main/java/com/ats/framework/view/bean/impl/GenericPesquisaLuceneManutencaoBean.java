/*
 * Supplies deletion for the inherited search-and-maintain flow: the selected pojo is passed to an
 * injected CadastroFacade.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;

public class GenericPesquisaLuceneManutencaoBean<Pojo extends Persistent, Filtro extends SearchFilter>
		extends AbstractPesquisaLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 4345365016173872186L;
	
	private CadastroFacade<Pojo> cadastroFacade;

	@Override
	protected void excluiPojoSelecionado() {
		// Deletes through the cadastro facade, not the search facade.
		getCadastroFacade().exclui(getPojoSelecionado());
	}

	public CadastroFacade<Pojo> getCadastroFacade() {
		// Deletion needs this facade injected; without it ConfigurationException is thrown.
		if (cadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro não informada.");
		}
		return cadastroFacade;
	}

	public void setCadastroFacade(CadastroFacade<Pojo> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

}
