package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

/**
 * Interface da DAO generica do bean Localizacao.
 *
 * @param <Pojo> classe do pojo.
 */
public interface LocalizacaoDAO<Pojo extends Localizacao> extends DAO<Pojo,Long> {

    /**
     * Busca paginada de localizacoes a partir do filtro.
     *
     * @param filter filtro da pesquisa
     * @return paginador de localizacoes
     */
    public Paginator<Pojo> busca(SearchFilter filter);

}
