package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

/**
 * Interface da DAO generica do bean ImpostoItem.
 *
 * @param <Pojo> a classe do pojo.
 */
public interface ImpostoItemDAO<Pojo extends ImpostoItem> extends DAO<Pojo,Long> {

    /**
     *
     * Retorna a lista ativos chave valor do imposto item
     * @return a lista ativos chave valor do imposto item
     */
    public Collection<ChaveValor<Long, String>> listaAtivosChaveValor();

}
