/*
 * Master-detail contract for a product's supplier relationship rows, with a step that prepares
 * them for display and one that prepares them for saving, like the other product detail helpers.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoFornecedorProduto;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface RelacionamentoFornecedorProdutoHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends RelacionamentoFornecedorProduto>
        extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

    /**
     * Processa os fornecedores para exibição
     */
    void processaParaExibicao();

    /**
     * Processa os fornecedores para gravação
     */
    void processaParaGravacao();

}
