/*
 * Data-access contract for Aplicabilidade records with Long keys, adding usage and duplicate
 * checks and a filtered, paginated listing to the generic DAO.
 */
package com.ats.ordemservico.model.dao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

public interface AplicabilidadeDAO<Pojo extends Aplicabilidade> extends DAO<Pojo, Long> {

    void clean();

    public boolean isUtilizado(Pojo aplicabilidade);

    /**
     * The duplicate check takes an Item, not an Aplicabilidade.
     */
    public boolean aplicabilidadeJaCadastrada(Item item);

    public Paginator<Pojo> listaItens(AplicabilidadeFilter aplicabilidadeFilter);
}
