/*
 * Master-detail contract for a product's location rows, held as auxiliary objects, with one step
 * that prepares the rows for display and another that prepares them for saving.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.LocalizacaoProdutoAuxiliar;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface LocalizacaoProdutoHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends LocalizacaoProdutoAuxiliar> extends
        MestreDetalheHelper<Bean, Pojo, PojoTabela> {

    /**
     * Processa os dados para exibição
     */
    void processaParaExibicao();

    /**
     * Processa os dados para gravação
     */
    void processaParaGravacao();

}
