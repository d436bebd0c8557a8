/*
 * Part-product variant of the inventory-adjustment facade. It narrows the BO to
 * AcertoInventarioParteProdutoBO and forwards divergence checks, item assembly from divergent
 * parts, item reloading and report listings. The inherited methods also call
 * getAcertoInventarioBO(), so they reach this same narrowed BO. The parameter types chain the
 * steps: calculaDadosDivergentesApresentacao accepts the type verificaDadosDivergentes returns,
 * and realizaMontagemItensAcertoEstoque accepts the list listaItensDivergentesInventario returns.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.AcertoInventarioParteProdutoBO;
import com.ats.estoque.model.facade.AcertoInventarioParteProdutoCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;

import java.util.List;
import java.util.Map;

public class AcertoInventarioParteProdutoCadastroFacadeImpl<Pojo extends AcertoInventario>
        extends AcertoInventarioCadastroFacadeImpl<Pojo> implements AcertoInventarioParteProdutoCadastroFacade<Pojo> {

    /**
     * Covariant override of the parent's getter, so every inherited forwarding method runs against
     * the part-product BO. The cast fails when getBo() holds only a plain AcertoInventarioBO.
     */
    @Override
    protected AcertoInventarioParteProdutoBO<AcertoInventario> getAcertoInventarioBO() {
        return (AcertoInventarioParteProdutoBO<AcertoInventario>) getBo();
    }

    @Override
    public Long quantidadeItensMovimentosAcertoInv(Pojo acertoInventario) {
        // Returns the BO's Long as is, without the null normalization the parent applies to
        // contaTotalItens.
        return getAcertoInventarioBO().quantidadeItensMovimentosAcertoInv(acertoInventario);
    }

    @Override
    public DadosDivergenteParteProdutoAcertoInventario verificaDadosDivergentes(Pojo acertoInventario) {
        // Maps to the BO's verificaDadosEstoqueDivergente, whose name differs; keep the mapping
        // when renaming.
        return getAcertoInventarioBO().verificaDadosEstoqueDivergente(acertoInventario);
    }

    @Override
    public void verificaDadosDivergenteMontagemDeItens(Pojo acertoInventario) {
        getAcertoInventarioBO().verificaDadosDivergenteMontagemDeItens(acertoInventario);
    }

    @Override
    public DadosDivergenteParteProdutoAcertoInventario calculaDadosDivergentesApresentacao(Pojo acertoInventario,
                                                                                           DadosDivergenteParteProdutoAcertoInventario divergenciasInventario) {
        // Takes divergences computed earlier, such as the result of verificaDadosDivergentes, and
        // returns the form the BO prepares for presentation.
        return getAcertoInventarioBO().calculaDadosDivergentesApresentacao(acertoInventario, divergenciasInventario);
    }

    @Override
    public void realizaMontagemItensAcertoEstoque(Pojo acertoInventario,
                                                  List<ItemDivergenteAcertoInventario> itensDivergentes) {
        // The item list has the same type that listaItensDivergentesInventario returns for the
        // same adjustment.
        getAcertoInventarioBO().realizaMontagemItensAcertoEstoque(acertoInventario, itensDivergentes);
    }

    @Override
    public List<ItemDivergenteAcertoInventario> listaItensDivergentesInventario(Pojo acertoInventario) {
        return getAcertoInventarioBO().listaItensDivergentesInventario(acertoInventario);
    }

    @Override
    public List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagensPartesDivergentes(Pojo acertoInventario) {
        return getAcertoInventarioBO().listaPossibilidadesMontagensPartesDivergentes(acertoInventario);
    }

    @Override
    public void realizaMontagemItensPartesConcorrentes(Pojo acertoInventario,
                                                       Map<Item, Integer> itensQuantidadesMontagens) {
        // Each map entry pairs an item with an integer count. For example, {itemA → 2} passes the
        // count 2 for itemA to the BO.
        getAcertoInventarioBO().realizaMontagemItensPartesConcorrentes(acertoInventario, itensQuantidadesMontagens);
    }

    @Override
    public Item recarregaItem(Item itemTelaSelecionado) {
        // Returns the BO's result, which is a separate value from the screen item passed in.
        return getAcertoInventarioBO().recarregaItem(itemTelaSelecionado);
    }

    @Override
    public List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo acertoInventario) {
        return getAcertoInventarioBO().listaItensRelatorioAcerto(acertoInventario);
    }

    @Override
    public List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo acertoInventario) {
        return getAcertoInventarioBO().listaPartesRestantesAcerto(acertoInventario);
    }

}
