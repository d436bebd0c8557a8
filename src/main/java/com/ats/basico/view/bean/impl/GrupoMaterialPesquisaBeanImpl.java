/*
 * Runs the search and maintenance screen for material groups through a generic parent driven by a
 * search string. consultou records whether a search has completed. filtrar saves the current
 * search string for this view and user before it delegates.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.GrupoMaterial;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class GrupoMaterialPesquisaBeanImpl<Pojo extends GrupoMaterial> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
    private static final long serialVersionUID = -4827712816267607509L;

    /**
     * Starts false. It becomes true only after filtrar returns without an exception, and
     * reiniciaConsulta sets it back to false.
     */
    private boolean consultou;

    public Boolean getConsultou() {
        return consultou;
    }

    /**
     * When filtrar fails, the exception goes to the message service and consultou keeps its
     * previous value. The method always returns null.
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
     * Resets only the consultou flag; the filter text is left as it is.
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
        // The search string is saved under the view name and the current user's id before each
        // filter run, presumably so it can be restored later.
        getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }
}
