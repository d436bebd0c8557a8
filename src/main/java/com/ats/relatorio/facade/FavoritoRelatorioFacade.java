/*
 * Declares read access to the favorite reports of a named view, either listing them all or
 * fetching one by code, plus adding a favorite. Reads run read-only, and adding joins or opens a
 * write transaction.
 */
package com.ats.relatorio.facade;

import com.ats.relatorio.model.pojo.FavoritoRelatorio;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface FavoritoRelatorioFacade<Pojo extends FavoritoRelatorio> {
    
    public Collection<Pojo> buscaFavoritos(String nomeView);
    
    public Pojo buscaFavorito(String nomeView, Integer codigo);
    
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void incluiFavorito(String nomeView, Pojo fav);
    
}
