package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.pojo.ItemNotaSaidaEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;

/**
 * Outgoing counterpart of the entry stock service. By its contract, an item that is changed must
 * first be unlocked and then locked again through gravaEstoqueNota.
 */
public interface ItemNotaSaidaEstoqueService<Pojo extends ItemNotaSaidaEstoque, Relacao extends ItemNota, Doc extends DocumentoSaida> extends RelacaoMovimentoEstoqueService<Pojo, Relacao> {

    /**
     * chama o metodo de estoque para travar o item e setar o item.finalizado se
     * possivel quando trava um item o estoque correspondu é atualizadfo,
     * e provavelmente estoque média é atualizado quando um item é destravado ou
     * finalizado no documento fiscal, o mesmo deve ser atualizado quando um
     * item é alterado o mesmo deve ser destravado, e depois travado novamente
     *
     * @param documento
     */
    void gravaEstoqueNota(Doc documento);

    /**
     * apaga o estoque de um documento fiscal
     *
     * @param documento
     */
    void apagaEstoqueNota(Doc documento);
}
