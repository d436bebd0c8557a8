/*
 * Runs the search screen for groups. A consultou flag tracks whether a search has finished, and
 * each filtering saves the search string per view and user before the parent filters.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class GrupoPesquisaBeanImpl<Pojo extends Grupo> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
    /**
     * Becomes true after a search that throws nothing, and false again after reiniciaConsulta.
     */
    private boolean consultou;

    public Boolean getConsultou() {
        return consultou;
    }

    /**
     * If filtrar throws, the exception is reported through the message service and consultou is
     * left unchanged.
     */
    public String executaConsulta() {
        try {
            this.filtrar();
            consultou = true;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    /**
     * Only lowers the flag; the filter text and any results are not touched.
     */
    public String reiniciaConsulta() {
        try {
            consultou = false;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    public String filtrar() {
        // Saves the current search string for this view and user id, then runs the parent's
        // filtering.
        getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }
}
