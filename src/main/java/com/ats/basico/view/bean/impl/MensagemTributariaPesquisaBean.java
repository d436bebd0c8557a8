/*
 * Search screen for tax messages. Each filter run first stores the user's search text for the
 * view, and consultou records whether a query has been made so the page can tell an untouched
 * screen from one with results.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class MensagemTributariaPesquisaBean<Pojo extends MensagemTributaria>
        extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
        implements PesquisaFiltravelBean {

    private static final long serialVersionUID = 596821860496078872L;

    private boolean consultou;

    public MensagemTributariaPesquisaBean() {
        super();
    }

    public Boolean getConsultou() {
        return consultou;
    }

    public String executaConsulta() {
        try {
            // The flag is set only after filtrar succeeds; failures are reported through the
            // message service and leave consultou as it was.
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
        // The search string is preserved for this view and user before the inherited filter runs.
        getCadastroFacade()
                .preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
