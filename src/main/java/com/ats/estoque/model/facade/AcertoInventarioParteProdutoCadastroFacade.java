/*
 * Extends inventory adjustment with handling of product parts: finding divergent data, computing
 * figures for presentation, listing divergent items and assembly possibilities, performing
 * assemblies and feeding report listings. Operations that change data are writable REQUIRED
 * transactions, while the listings, the movement count and the item reload are declared read-only.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AcertoInventarioParteProdutoCadastroFacade<Pojo extends AcertoInventario> extends AcertoInventarioCadastroFacade<Pojo>
{
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public DadosDivergenteParteProdutoAcertoInventario verificaDadosDivergentes(Pojo acertoInventario);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void verificaDadosDivergenteMontagemDeItens(Pojo acertoInventario);

	/**
	 * Takes previously computed divergent data along with the adjustment and returns a value of
	 * the same type, so the result of verificaDadosDivergentes can be passed in.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public DadosDivergenteParteProdutoAcertoInventario calculaDadosDivergentesApresentacao(Pojo acertoInventario, DadosDivergenteParteProdutoAcertoInventario dadosDivergenteParteProdutoAcertoInventario);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void realizaMontagemItensAcertoEstoque(Pojo acertoInventario, List<ItemDivergenteAcertoInventario> itensDivergentes);

	/**
	 * readOnly with the default REQUIRED propagation joins an outer writable transaction when one
	 * is active, otherwise starts a read-only one.
	 */
	@Transactional(readOnly=true)
	public List<ItemDivergenteAcertoInventario> listaItensDivergentesInventario(Pojo acertoInventario);

	@Transactional(readOnly=true)
	public List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagensPartesDivergentes(Pojo acertoInventario);

	/**
	 * The map pairs each item to assemble with an integer count; being a Map, each item appears in
	 * it at most once.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void realizaMontagemItensPartesConcorrentes(Pojo acertoInventario, Map<Item, Integer> mapPossibilidadeItemQuantidade);

	@Transactional(readOnly=true)
	public Item recarregaItem(Item i);

	@Transactional(readOnly=true)
	public List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo acertoInventario);

	@Transactional(readOnly=true)
	public List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo acertoInventario);

	@Transactional(readOnly=true)
	public Long quantidadeItensMovimentosAcertoInv(Pojo acertoInventario);
}
