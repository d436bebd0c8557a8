package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ValidationDSL;

/**
 * Pesquisa por filtro sem Lucene que permite excluir o registro selecionado,
 * validando a permissão do usuário e refazendo a pesquisa em seguida.
 */
public class GenericPesquisaSemLuceneAlteravelManutencaoBean<Pojo extends Persistent, Filtro extends SearchFilter>
	extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    private static final long serialVersionUID = -7845980550529238769L;

    private CadastroFacade<Pojo> cadastroFacade;

    /**
     * The search runs only after a successful delete, so the result list no longer shows the
     * removed row. If the permission check or the delete fails, no search is made and the error is
     * shown.
     */
    @Override
    public String excluir() {
	// Exclui a entity e também dispara a pesquisa.
	try {
	    // Valida a permissão do usuário a excluir.
	    new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled())
		    .valida();

	    // Exclui o objeto.
	    getCadastroFacade().exclui(getPojoSelecionado());

	    // Dispara a pesquisa novamente.
	    efetuaFiltragem();

	    return null;
	} catch (Exception e) {
	    getMsgService().exception(e);
	    return null;
	}
    }

    /**
     * Throws when this bean's own facade was not injected.
     */
    public CadastroFacade<Pojo> getCadastroFacade() {
	if (cadastroFacade == null) {
	    throw new ConfigurationException("Fachada de cadastro não informada.");
	}
	return cadastroFacade;
    }

    public void setCadastroFacade(CadastroFacade<Pojo> cadastroFacade) {
	this.cadastroFacade = cadastroFacade;
    }
}
