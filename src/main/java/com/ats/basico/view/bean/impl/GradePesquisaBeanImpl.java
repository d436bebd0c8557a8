/*
 * Supports searching, maintaining and deleting grade records through the grade filter, which holds
 * a description, a short description, a dimension, a column list and an active option.
 * validaFiltros normalizes the filter and then hands it to the parent's validation.
 * executaConsulta runs the parent search and resets it when nothing is found. excluir asks the
 * facade whether the selected grade is in use, deletes it only if it is not, and then searches
 * again. The bean's facade must be a GradePesquisaFacede, because getGradePesquisaFacede casts to
 * it.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.GradePesquisaFacede;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.filtro.GradeFilter;
import com.ats.framework.model.pojo.AtivoFilter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

public class GradePesquisaBeanImpl<Pojo extends com.ats.basico.model.pojo.itemestoque.Grade, Filtro extends GradeFilter>
        extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    /**
     * Clears every filter criterion: both texts, the dimension and the active option. The column
     * list is emptied only when it exists and has entries. It returns null and runs no search.
     */
    @Override
    public String reiniciaConsulta() {
        ((GradeFilter) getFiltro()).setDescricao(null);
        ((GradeFilter) getFiltro()).setDescricaoResumida(null);
        ((GradeFilter) getFiltro()).setDimensao(null);

        if (!(getFiltro() == null || ((GradeFilter) getFiltro()).getColunas() == null)
                && !((GradeFilter) getFiltro()).getColunas().isEmpty()) {
            ((GradeFilter) getFiltro()).getColunas().clear();
        }

        ((GradeFilter) getFiltro()).setOpcaoAtivo(null);

        return null;
    }

    /**
     * Normalizes before the parent validates. A blank description or short description becomes
     * null, and any other value is upper-cased, so "camisa" becomes "CAMISA". A dimension of null
     * or 0 becomes null. A missing active option becomes AMBOS.
     */
    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
        GradeFilter filter = (GradeFilter) filtro;

        if (NullUtil.isEmpty(((GradeFilter) getFiltro()).getDescricao())) {
            filter.setDescricao(null);
        } else {
            filter.setDescricao(filter.getDescricao().toUpperCase());
        }

        if (NullUtil.isEmpty(((GradeFilter) getFiltro()).getDescricaoResumida())) {
            filter.setDescricaoResumida(null);
        } else {
            filter.setDescricaoResumida(filter.getDescricaoResumida().toUpperCase());
        }

        // A dimension of 0 counts as "not informed", so it is sent as null and not as the value
        // zero.
        if (filter.getDimensao() == null || filter.getDimensao() == 0) {
            filter.setDimensao(null);
        }


        // Without this default the search would get no active option at all. AMBOS lets both
        // active and inactive records through.
        if (filter.getOpcaoAtivo() == null) {
            filter.setOpcaoAtivo(new AtivoFilter());
            filter.getOpcaoAtivo().setOpcao(SimNaoAmbos.AMBOS);
        }

        super.validaFiltros(filtro, msg);
    }

    /**
     * Runs the parent search. If the search ran and returned nothing, it shows an info message and
     * calls the parent's reiniciaConsulta, not the override above, so the criteria the user typed
     * are kept.
     */
    @Override
    public String executaConsulta() {
        super.executaConsulta();

        if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
            getMsgService().info("Não há resultados para os filtros informados.");
            super.reiniciaConsulta();
        }

        return null;
    }

    /**
     * The error message says a grade linked to a product or a grade profile cannot be deleted, so
     * the usage check runs first. In both cases the parent's search runs again, which refreshes
     * the result list.
     */
    public String excluir() {
        if (gradeUtilizada()) {
            getMsgService().error("Esta grade está relacionada com um produto ou com um perfil de grade, portanto não poderá ser excluída.");
        } else {
            getGradePesquisaFacede().exclui((Grade)getPojoSelecionado());
        }

       return super.executaConsulta();
    }

    /**
     * Adds nothing; it returns the parent's result unchanged.
     */
    @Override
	public String alterar() {
		return super.alterar();
	}

    /**
     * Casts the generic facade. A bean configured with any other facade type fails here with
     * ClassCastException.
     */
    private GradePesquisaFacede getGradePesquisaFacede() {
        return (GradePesquisaFacede) getFacade();
    }

    /**
     * True when the facade reports that the selected grade is in use. excluir then blocks the
     * deletion.
     */
    private boolean gradeUtilizada() {
        return getGradePesquisaFacede().verificaUtilizacaoDaGrade((Grade)getPojoSelecionado());
    }
}
