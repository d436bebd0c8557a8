/*
 * Search filter for grades by description, short description and dimension, with an AtivoFilter
 * deciding the active-state criterion; getAtivo exposes that choice as a Boolean.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.AtivoFilter;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class GradeFilter extends SearchFilterImpl {

    private String descricao;
    private String descricaoResumida;
    private Integer dimensao;

    private AtivoFilter opcaoAtivo;

    /*** GETTERS AND SETTERS ***/

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public Integer getDimensao() {
        return dimensao;
    }

    public void setDimensao(final Integer dimensao) {
        this.dimensao = dimensao;
    }

    /**
     * Delegates to opcaoAtivo, which starts null and is never created here, so setOpcaoAtivo must
     * be called first or this throws NullPointerException.
     */
    public Boolean getAtivo() {
        return getOpcaoAtivo().getAtivo();
    }

    public AtivoFilter getOpcaoAtivo() {
        return opcaoAtivo;
    }

    public void setOpcaoAtivo(final AtivoFilter opcaoAtivo) {
        this.opcaoAtivo = opcaoAtivo;
    }

    public String getDescricaoResumida() {
        return descricaoResumida;
    }

    public void setDescricaoResumida(final String descricaoResumida) {
        this.descricaoResumida = descricaoResumida;
    }
}
