/*
 * Search filter that holds an AplicacaoFiltroAvancado for advanced criteria and a usandoAvancado
 * flag; nothing here links the flag to the object.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class AplicacaoFilter extends SearchFilterImpl {

    private static final long serialVersionUID = -329660483449536860L;

    private AplicacaoFiltroAvancado avancado;

    private boolean usandoAvancado;

    public boolean isUsandoAvancado() {
        return this.usandoAvancado;
    }

    public void setUsandoAvancado(final boolean usandoAvancado) {
        this.usandoAvancado = usandoAvancado;
    }

    /**
     * Never returns null: the first call, or the first call after setAvancado(null), stores and
     * returns a new AplicacaoFiltroAvancado.
     */
    public AplicacaoFiltroAvancado getAvancado() {
        if (this.avancado == null) {
            this.avancado = new AplicacaoFiltroAvancado();
        }
        return this.avancado;
    }

    public void setAvancado(final AplicacaoFiltroAvancado avancado) {
        this.avancado = avancado;
    }

}
