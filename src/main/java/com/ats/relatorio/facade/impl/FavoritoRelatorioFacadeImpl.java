/*
 * Thin facade over the favorites BO in which each operation forwards its arguments unchanged and
 * returns the BO's result, adding no validation or conversion. Transaction settings are declared
 * on the interface.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.facade.FavoritoRelatorioFacade;
import com.ats.relatorio.model.bo.FavoritoRelatorioBO;
import com.ats.relatorio.model.pojo.FavoritoRelatorio;

import java.util.Collection;

public class FavoritoRelatorioFacadeImpl<Pojo extends FavoritoRelatorio> implements FavoritoRelatorioFacade<Pojo> {

    /**
     * Injected through the setter, and it must be set before any operation is called.
     */
    private FavoritoRelatorioBO<Pojo> favoritoRelatorioBO;

    /**
     * @see com.ats.relatorio.facade.FavoritoRelatorioFacade#buscaFavoritos(java.lang.String)
     */
    @Override
    public Collection<Pojo> buscaFavoritos(String nomeView) {
        return this.getFavoritoRelatorioBO().buscaFavoritos(nomeView);
    }

    /**
     * @see com.ats.relatorio.facade.FavoritoRelatorioFacade#buscaFavorito(java.lang.String, java.lang.Integer)
     */
    @Override
    public Pojo buscaFavorito(String nomeView, Integer codigo) {
        return this.getFavoritoRelatorioBO().buscaFavorito(nomeView, codigo);
    }

    /**
     * @see com.ats.relatorio.facade.FavoritoRelatorioFacade#incluiFavorito(java.lang.String, com.ats.relatorio.model.pojo.FavoritoRelatorio)
     */
    @Override
    public void incluiFavorito(String nomeView, Pojo fav) {
        this.getFavoritoRelatorioBO().incluiFavorito(nomeView, fav);
    }

    /**
     * Throws ConfigurationException when the BO was never injected, so every forwarding method
     * fails with that error instead of a NullPointerException.
     */
    public FavoritoRelatorioBO<Pojo> getFavoritoRelatorioBO() {
        if (this.favoritoRelatorioBO == null) {
            throw new ConfigurationException("BO de favoritos não informado.");
        }
        return this.favoritoRelatorioBO;
    }

    public void setFavoritoRelatorioBO(FavoritoRelatorioBO<Pojo> favoritoRelatorioBO) {
        this.favoritoRelatorioBO = favoritoRelatorioBO;
    }

}
