/*
 * Extends the inventory-adjustment contract with product parts: it finds divergent stock, lists
 * divergent items and possible assemblies of the divergent parts, carries out those assemblies and
 * reports the items and the parts left over.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;

import java.util.List;
import java.util.Map;

public interface AcertoInventarioParteProdutoBO<Pojo extends AcertoInventario> extends AcertoInventarioBO<Pojo> {
    public DadosDivergenteParteProdutoAcertoInventario verificaDadosEstoqueDivergente(Pojo acerto);

    public void verificaDadosDivergenteMontagemDeItens(Pojo acerto);

    /**
     * Takes the divergent items explicitly, such as the list listaItensDivergentesInventario
     * returns for the same adjustment.
     */
    public void realizaMontagemItensAcertoEstoque(Pojo acerto, List<ItemDivergenteAcertoInventario> itensDivergentes);

    public List<ItemDivergenteAcertoInventario> listaItensDivergentesInventario(Pojo acerto);

    public List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagensPartesDivergentes(Pojo acerto);

    /**
     * Each map value is an Integer count of that Item to assemble.
     */
    public void realizaMontagemItensPartesConcorrentes(Pojo acerto, Map<Item, Integer> produtosMontar);

    /**
     * Returns an Item for the given one; callers should use the returned instance.
     */
    public Item recarregaItem(Item item);

    public List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo acerto);

    public List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo acerto);

    public Long quantidadeItensMovimentosAcertoInv(Pojo acerto);

    /**
     * Takes a divergence object, such as one from verificaDadosEstoqueDivergente, and returns the
     * object prepared for display.
     */
    public DadosDivergenteParteProdutoAcertoInventario calculaDadosDivergentesApresentacao(Pojo acerto, DadosDivergenteParteProdutoAcertoInventario dados);

}
