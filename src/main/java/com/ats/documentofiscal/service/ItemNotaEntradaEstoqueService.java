package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;

import java.util.Collection;

/**
 * The generic Doc is used only by apagaEstoqueNota. Both geraMovimentoEstoque overloads return the
 * base type ItemNotaEntradaEstoque rather than Pojo, so callers get no subtype from them.
 */
public interface ItemNotaEntradaEstoqueService<Pojo extends ItemNotaEntradaEstoque, Relacao extends ItemNota, Doc extends DocumentoEntrada>
        extends RelacaoMovimentoEstoqueService<Pojo, Relacao> {

    /**
     * gera movimentacao de estoque referente a informada
     *
     * @param loteNota
     * @param nota
     * @return
     */
    Collection<ItemNotaEntradaEstoque> geraMovimentoEstoque(LoteNota loteNota, NotaEntradaMercadoria nota);

    /**
     * gera movimentacao de estoque referente ao documento proprio informado, a
     * informada
     *
     * @param documento
     * @return
     */
    Collection<ItemNotaEntradaEstoque> geraMovimentoEstoque(DocumentoProprioEntrada documento);

    /**
     * get Formula Padrao para ItemNota.Estoque associadoa esse service
     */
    String getFormulaPadrao();

    /**
     * apaga o estoque de um documento fiscal
     *
     * @param documento
     */
    void apagaEstoqueNota(Doc documento);
}
