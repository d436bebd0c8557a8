package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.PesquisaOtimizadaLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * Implementação de tabela que permite fazer a pesquisa em um tipo de Pojo e realizar a manutenção (exclusão) de outro Pojo,
 * o Pojo real correspondente ao elemento selecionado na tabela.
 * 
 */

public class PesquisaOtimizadaLuceneManutencaoBean<PojoTabela extends Persistent, PojoReal extends Persistent, Filtro extends SearchFilter>
        extends AbstractPesquisaLuceneManutencaoBean<PojoTabela, Filtro> {

    private static final long serialVersionUID = -8932787331213481612L;

    /** Fachada de cadastro que determinará as regras de manutenção do Pojo real da query. */
    private CadastroFacade<PojoReal> cadastroFacade;

    /**
     * Deletes the real Pojo looked up from the selected table row, not the row itself. When
     * nothing is selected, null is passed to exclui.
     */
    @Override
    protected void excluiPojoSelecionado() {
        getCadastroFacade().exclui(getPojoReal());
    }

    /**
     * Recupera o Pojo real correspondente ao Pojo selecionado na tabela.
     * 
     * @return O Pojo real, ou <code>null</code> caso nenhum Pojo esteja selecionado.
     */

    private PojoReal getPojoReal() {
        PojoTabela pojoTabela = getPojoSelecionado();
        // The lookup goes through the search facade, so that facade decides which real Pojo
        // matches the row.
        return pojoTabela == null ? null : getPesquisaOtimizadaLuceneFacade().buscaPojoReal(pojoTabela);
    }

    /**
     * The configured facade must be a PesquisaOtimizadaLuceneFacade or this cast throws
     * ClassCastException. Its type arguments are not checked.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected PesquisaOtimizadaLuceneFacade<PojoTabela, PojoReal, Filtro> getPesquisaOtimizadaLuceneFacade() {
        return (PesquisaOtimizadaLuceneFacade) getFacade();
    }

    /**
     * @return Fachada de cadastro; uma exceção de configuração é lançada caso não tenha sido informada.
     * 
     */
    public CadastroFacade<PojoReal> getCadastroFacade() {
        // Fails fast with ConfigurationException when no cadastro facade was set.
        if (cadastroFacade == null) {
            throw new ConfigurationException("Fachada de cadastro não informada.");
        }
        return cadastroFacade;
    }

    /**
     * @param cadastroFacade
     *            Fachada de cadastro do Pojo real.
     * 
     */
    public void setCadastroFacade(CadastroFacade<PojoReal> cadastroFacade) {
        this.cadastroFacade = cadastroFacade;
    }
}
