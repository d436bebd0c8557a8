package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.model.pojo.Persistent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implementa&ccedil;&atilde;o do facade para acesso a WebServices.
 *
 * @param <Pojo> classe de entidade persistente
 */
public class WebserviceFacadeImpl<Pojo extends Persistent> implements WebserviceFacade<Pojo> {

    /**
     * BO de dados.
     */
    private BO<Pojo> bo;

    /**
     * The configured BO must implement ModificationBO. Otherwise getModificationBO() throws
     * ClassCastException.
     */
    @Override
    public List<Pojo> listaModificados(final int registroInicial, final int maximoRegistros,
            final Date modificadoDesde) {
        final Collection<Pojo> modificados = getModificationBO().buscaModificados(registroInicial, maximoRegistros,
                modificadoDesde);
        // The BO's collection is copied into a new ArrayList, so callers receive a List of their
        // own.
        return new ArrayList<Pojo>(modificados);
    }

    /**
     * Returns the ids of records deleted since the given date, copied into a new list.
     */
    @Override
    public List<Long> listaExcluidos(final Date excluidoDesde) {
        final Collection<Long> excluidos = getModificationBO().buscaExcluidos(excluidoDesde);
        return new ArrayList<Long>(excluidos);
    }

    /**
     * Retorna o BO de dados definido como ModificationBO.
     *
     * @return o BO de dados.
     */
    protected ModificationBO<Pojo> getModificationBO() {
        // This is an unchecked cast. It fails only at runtime when the BO set through setBo does
        // not implement ModificationBO.
        return (ModificationBO<Pojo>) getBo();
    }

    /**
     * @return o BO configurado de dados.
     */
    public BO<Pojo> getBo() {
        if (bo == null) {
            throw new ConfigurationException("BO não informado.");
        }
        return bo;
    }

    /**
     * @param bo o BO de dados a ser configurado.
     */
    public void setBo(final BO<Pojo> bo) {
        this.bo = bo;
    }

}
