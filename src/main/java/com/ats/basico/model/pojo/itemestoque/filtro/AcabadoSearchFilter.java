/*
 * Extends the item search filter with an EtiquetaProdutoFilter for advanced criteria and a
 * usandoAvancado flag, and the two are kept independently.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;

public class AcabadoSearchFilter extends ItemSearchFilter {

    private static final long serialVersionUID = -4598831421236073803L;

    private boolean usandoAvancado;

    private EtiquetaProdutoFilter avancado;

    public boolean isUsandoAvancado() {
        return usandoAvancado;
    }

    public void setUsandoAvancado(final boolean usandoAvancado) {
        this.usandoAvancado = usandoAvancado;
    }

    /**
     * Creates an empty EtiquetaProdutoFilter on the first call, so this never returns null; after
     * setAvancado(null) the next call makes a fresh one.
     */
    public EtiquetaProdutoFilter getAvancado() {
        if (this.avancado == null) {
            this.avancado = new EtiquetaProdutoFilter();
        }
        return this.avancado;
    }

    public void setAvancado(final EtiquetaProdutoFilter avancado) {
        this.avancado = avancado;
    }

}
