package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.framework.model.dao.DAO;

/**
 * Interface da DAO da classe ItemAgregado.
 */
public interface ItemAgregadoDAO<Pojo extends ItemAgregado> extends DAO<Pojo,Long>{

    /**
     * Pega o ItemListaAgregado do produto de origem caso o item desejado nao seja adquirido.
     * @param item
     */
    public ItemAgregado itemListaAgregadoOrigem(Item item);

}
