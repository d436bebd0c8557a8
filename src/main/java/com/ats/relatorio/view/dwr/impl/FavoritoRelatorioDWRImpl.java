/*
 * Implements the favorites contract by delegating every call to a FavoritoRelatorioFacade. It
 * translates between the facade's FavoritoRelatorio objects and the identification objects or JSON
 * strings its callers exchange. The facade must be injected through setFacade before any
 * operation, because getFacade throws ConfigurationException while it is unset.
 */
package com.ats.relatorio.view.dwr.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.facade.FavoritoRelatorioFacade;
import com.ats.relatorio.model.pojo.FavoritoRelatorio;
import com.ats.relatorio.model.pojo.IdentificacaoFavoritoRelatorio;
import com.ats.relatorio.view.dwr.FavoritoRelatorioDWR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoritoRelatorioDWRImpl implements FavoritoRelatorioDWR {

    private FavoritoRelatorioFacade<FavoritoRelatorio> facade;

    @Override
    public List<IdentificacaoFavoritoRelatorio> listaFavoritos(String nomeView) {
        // Callers always get a list, empty when the facade returns null or no favorites, because a
        // null collection is simply skipped.
        List <IdentificacaoFavoritoRelatorio> lista = new ArrayList<IdentificacaoFavoritoRelatorio>();
        Collection <FavoritoRelatorio> favs = getFacade().buscaFavoritos(nomeView);

        if (favs != null)
            for (FavoritoRelatorio fav: favs)
                lista.add(fav.getIdentificacao());

        return lista;
    }

    @Override
    public String buscaJSONFiltros(String nomeView, Integer idFavoritoRelatorio) {
        FavoritoRelatorio fav = getFacade().buscaFavorito(nomeView, idFavoritoRelatorio);
        // An id the facade cannot find yields null instead of an exception.
        return (fav == null) ? null : fav.getJsonFiltros();
    }

    @Override
    public void incluiFavorito(String nomeView, String nome, String descricao, String jsonFiltros) {
        FavoritoRelatorio fav = new FavoritoRelatorio();

        // The identification is attached before the name and description are written through its
        // getter. The view name is not stored on the object; it goes to the facade as a separate
        // argument.
        fav.setIdentificacao(new IdentificacaoFavoritoRelatorio());
        fav.getIdentificacao().setNome(nome);
        fav.getIdentificacao().setDescricao(descricao);

        fav.setJsonFiltros(jsonFiltros);

        getFacade().incluiFavorito(nomeView, fav);
    }

    public FavoritoRelatorioFacade<FavoritoRelatorio> getFacade() {
        if (facade == null)
            throw new ConfigurationException("Fachada de favoritos de relatório não informada.");
        return facade;
    }

    public void setFacade(FavoritoRelatorioFacade<FavoritoRelatorio> facade) {
        this.facade = facade;
    }
}
