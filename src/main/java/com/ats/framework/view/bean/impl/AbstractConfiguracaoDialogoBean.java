/*
 * Configuration dialog around one Serializable object. The object is loaded lazily through
 * carregaPojo on first read, saved through salvaPojo on confirm, and replaced by a fresh load on
 * cancel so that edits are discarded. Both handlers return non-null outcomes, so the base
 * confirmar also sets retornarTela.
 */
package com.ats.framework.view.bean.impl;

import java.io.Serializable;

public abstract class AbstractConfiguracaoDialogoBean<Pojo extends Serializable>
        extends AbstractDialogoBean
{

    private static final long serialVersionUID = -6993118343930094511L;
    private static final String CONFIRMAR_CONFIGURACAO = "confirmado";
    private static final String CANCELAR_CONFIGURACAO = "cancelado";
    private Pojo pojo;

    public Pojo getPojo()
    {

        if (this.pojo == null) {
            this.pojo = carregaPojo();
        }
        return this.pojo;
    }

    public void setPojo(Pojo pojo)
    {
        this.pojo = pojo;
    }

    protected String executaConfirmacao()
    {
        this.salvaPojo(this.getPojo());
        return CONFIRMAR_CONFIGURACAO;
    }

    protected String executaCancelamento()
    {
        // descarta as alterações recarregando o pojo
        this.setPojo(this.carregaPojo());
        return CANCELAR_CONFIGURACAO;
    }

    protected abstract Pojo carregaPojo();

    protected abstract void salvaPojo(Pojo pojo);

}
