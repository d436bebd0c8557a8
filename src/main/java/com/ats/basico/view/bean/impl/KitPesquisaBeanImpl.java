/*
 * Search screen for kits. Each filter run first stores the user's search text for the view, and
 * consultou records whether a query has been run, so the page can tell an untouched screen from
 * one that shows results.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class KitPesquisaBeanImpl<Pojo extends Kit>
        extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
        implements PesquisaFiltravelBean {

    private static final long serialVersionUID = 2412599745108188353L;

    private boolean consultou;

    public KitPesquisaBeanImpl() {
        super();
    }

    public Boolean getConsultou() {
        return consultou;
    }

    public String executaConsulta() {
        try {
            // consultou becomes true only if filtrar completes; a failure is reported through the
            // message service and leaves the flag as it was.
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
        // The search string is stored for this view and user before the inherited filter runs.
        getCadastroFacade()
                .preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
