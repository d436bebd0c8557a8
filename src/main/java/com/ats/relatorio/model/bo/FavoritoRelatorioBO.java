package com.ats.relatorio.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.relatorio.model.pojo.FavoritoRelatorio;

import java.util.Collection;

/**
 * Favourites are found by view name plus an Integer code. incluiFavorito takes the view name
 * separately from the favourite it stores.
 */
public interface FavoritoRelatorioBO<Pojo extends FavoritoRelatorio> extends BO<Pojo> {

	/**
	 * Método para busca de favoritos do relatório.
	 * 
	 * @param nomeView Nome da view do relatório.
	 * @return 		   Lista de favoritos do relatório.
	 */
	Collection<Pojo> buscaFavoritos(String nomeView);

	/**
	 * Método para busca de um favorito de relatório.
	 * 
	 * @param nomeView  Nome da view do relatório.
	 * @param codigo	Código do favorito a ser buscado.
	 * @return				Objeto com o favorito.
	 */
	Pojo buscaFavorito(String nomeView, Integer codigo);

	/**
	 * Método para inclusão de favorito de relatório.
	 * 
	 * @param nomeView	Nome da view do relatório.
	 * @param fav		Favorito a ser incluído.
	 */
	void incluiFavorito(String nomeView, Pojo fav);
}
