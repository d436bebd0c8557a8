/*
 * Contract for saved report filter favorites, each scoped by a view name: listing their
 * identifications, fetching one favorite's filters as a JSON string, and adding a new favorite.
 */
package com.ats.relatorio.view.dwr;

import com.ats.relatorio.model.pojo.IdentificacaoFavoritoRelatorio;

import java.util.List;

public interface FavoritoRelatorioDWR {

    public List <IdentificacaoFavoritoRelatorio> listaFavoritos(String nomeView);

    public String buscaJSONFiltros(String nomeView, Integer idFavoritoRelatorio);

    public void incluiFavorito(String nomeView, String nome, String descricao, String jsonFiltros);
}
