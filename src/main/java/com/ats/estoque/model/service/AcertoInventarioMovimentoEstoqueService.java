package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.enumeration.EstoqueConsiderado;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Stock movement service for inventory adjustments. Pojo is the inventory stock entry and Relacao
 * is the AcertoInventario it belongs to.
 */
public interface AcertoInventarioMovimentoEstoqueService<Pojo extends InventarioEstoque, Relacao extends AcertoInventario>

		extends RelacaoMovimentoEstoqueService<Pojo, Relacao> {

	/**
	 * gera movimento de estoque inexistente ao lançar acerto, seja de compra ou
	 * venda.
	 *
	 * @param itemAcerto
	 * @param inventarioEstoque
	 */
	void geraMovimentoEstoque( ItemInventario itemAcerto, InventarioEstoque inventarioEstoque );

	/**
	 * Define se gera ou desgera entrada e baixa de estoque de
	 * produto e insumo.
	 *
	 * @param inventarioEntity
	 * @param item
	 */

	void verificaProdutoEntrarBaixar( InventarioEstoque inventarioEntity, Item item );


	/**
	 * Fills in the movement for the adjustment item at the given branch, using the owning
	 * inventory entry and adjustment.
	 */
	void complementaMovimento(Filial filial, ItemInventario itemAcerto, InventarioEstoque inventarioEstoque,
			AcertoInventario acertoInventario);


	/**
	 * Builds inventory entries for the products of a general adjustment at the active branch and
	 * date. estoqueConsiderado decides which stock levels are included.
	 */
	Collection<InventarioEstoque> geraRelacionamentoEstoqueItensAcertoGeral(Collection<Produto> produtos, Filial filialAtiva,
			Map<Item, LinkedHashSet<RelacionamentoGrade>> mapGradeProduto, EstoqueConsiderado estoqueConsiderado,
			Date dataAcerto);

	void gravaEstoque(Relacao pojo);

	/**
	 * Overload that also removes stock for the auxiliary entries passed with the adjustment.
	 */
	void apagaEstoque(Relacao acertoInventario, Collection<InventarioEstoque> pojosAuxiliares);

	void apagaEstoque(Collection<InventarioEstoque> saidas);

	/**
	 * inventariosPorChave maps a Long key to an inventory entry paired with its counted series,
	 * keyed by String.
	 */
	public void geraInventariosSeriais(Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> inventariosPorChave,
			EstoqueConsiderado estoqueConsiderado, Date data);


	void geraMovSaidaSerieItensAcertoGeral(Collection<InventarioEstoque> pojosAuxiliares, AcertoInventario acertoInventario);

	public void gravaEstoque(Collection<InventarioEstoque> relacaoEstoque, AcertoInventario pojo);

	void validaItensQueControlamSerialParaAcertoGeral(Item ite, Date dataAcerto, Filial filialAtiva);

}
