/*
 * Master-detail contract for a product's application rows, adding two processing steps: one that
 * prepares the rows for saving and one that prepares them for display.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AplicacaoProduto;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface AplicacaoProdutoHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends AplicacaoProduto> extends
        MestreDetalheHelper<Bean, Pojo, PojoTabela> {

    /**
     * Processa as aplicações para gravação
     */
    void processaParaGravacao();

    /**
     * Processa as aplicações para exibição
     */
    void processaParaExibicao();

}
