package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.framework.model.dao.DAO;

/**
 * Interface da DAO da classe ItemSimilar.
 */
public interface ItemSimilarDAO<Pojo extends ItemSimilar> extends DAO<Pojo,Long>{

    /**
     * Retorna um itemListaSimilar a partir do seu produto.
     * @param item
     */
    public Pojo itemListaSimilar(Item item);

}
