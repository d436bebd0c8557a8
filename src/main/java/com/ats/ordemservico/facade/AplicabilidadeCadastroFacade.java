/*
 * Registration facade contract for Aplicabilidade types, adding one boolean query.
 */
package com.ats.ordemservico.facade;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Aplicabilidade;

public interface AplicabilidadeCadastroFacade<Pojo extends Aplicabilidade> extends CadastroFacade<Pojo> {
    /**
     * It takes a stock Item, not an Aplicabilidade, as its key.
     */
    boolean aplicabilidadeJáCadastrada(Item itemEstoque);
}
