package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.framework.view.helper.PopupHelper;

/**
 * Popup for copying a product into the one given to setNovoProduto. It is linked to the main
 * product form through injetaHelper.
 */
public interface ClonagemProdutoPopupHelper extends PopupHelper {

    /**
     * Define o novo produto
     */
    void setNovoProduto(Produto novoProduto);

    /**
     * Injeta o helper principal
     */
    void injetaHelper(ProdutoFormHelper helper);
    
    /**
     * Confirma a cópia do produto
     */
    void confirmar();
    
}
