package com.ats.caixa.filtro;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

/**
 * Filtro de busca para
 * {@link com.ats.caixa.model.pojo.cadastro.ContaCaixa caixa.model.pojo.ContaCaixa}.
 *
 */
public class ContaCaixaSearchFilter extends SearchFilterImpl {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 1555508801692129005L;

    //COLLECTION
    /**
     * Valor para a busca a ser retornado, quando necessário.
     */
    private List<ContaCaixa> dados;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in the
     * filter.
     */
    public List<ContaCaixa> getDados() {
        return dados;
    }

    /**
     * Keeps the given reference as is; null is accepted.
     */
    public void setDados(List<ContaCaixa> dados) {
        this.dados = dados;
    }

}
