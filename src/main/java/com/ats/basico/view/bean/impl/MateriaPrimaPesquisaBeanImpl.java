/*
 * Search screen for raw materials. Each filter run first stores the user's search text for the
 * view, and consultou records whether a query has been run.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.MateriaPrima;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class MateriaPrimaPesquisaBeanImpl<Pojo extends MateriaPrima>
        extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
        implements PesquisaFiltravelBean {

    private boolean consultou;

    public MateriaPrimaPesquisaBeanImpl() {
        super();
    }

    public Boolean getConsultou() {
        return consultou;
    }

    public String executaConsulta() {
        try {
            // consultou turns true only when filtrar returns normally; an exception is reported
            // and the flag stays unchanged.
            this.filtrar();
            this.consultou = true;
        } catch (Exception e) {
            getMsgService().exception(e);
        }

        return null;
    }

    public String reiniciaConsulta() {
        try {
            this.consultou = false;
        } catch (Exception e) {
            getMsgService().exception(e);
        }

        return null;
    }

    @Override
    public String filtrar() {
        // Stores the search string for this view and user, then runs the inherited filter.
        getCadastroFacade()
                .preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
