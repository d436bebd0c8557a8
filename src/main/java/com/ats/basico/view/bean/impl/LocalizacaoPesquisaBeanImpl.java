/*
 * Search screen for locations. Each filter run first stores the user's search text for the view,
 * and consultou tracks whether a query has been run so the page can react to it.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class LocalizacaoPesquisaBeanImpl<Pojo extends Localizacao>
        extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
        implements PesquisaFiltravelBean {

    private static final long serialVersionUID = 2143624660318089935L;

    private boolean consultou;

    public LocalizacaoPesquisaBeanImpl() {
        super();
    }

    public Boolean getConsultou() {
        return this.consultou;
    }

    public String executaConsulta() {
        try {
            // The flag is set only after filtrar succeeds; on an exception the error is reported
            // and consultou keeps its previous value.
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
        // Saves the search string for this view and user, then runs the inherited filter.
        getCadastroFacade()
                .preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
