/*
 * Declares access to a user's favorites within a named view: list them all, fetch one by its code,
 * and produce the next free code.
 */
package com.ats.relatorio.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.relatorio.model.pojo.FavoritoRelatorio;

import java.util.Collection;

public interface FavoritoRelatorioDAO<Pojo extends FavoritoRelatorio> extends DAO<Pojo, Long> {

	Collection<Pojo> buscaFavoritos(Usuario usuario, String nomeView);

	Pojo buscaFavorito(Usuario usuario, String nomeView, Integer codigo);

	Integer geraCodigo(Usuario usuario, String nomeView);

}
