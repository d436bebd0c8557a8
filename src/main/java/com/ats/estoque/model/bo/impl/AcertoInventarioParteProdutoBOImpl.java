/*
 * Reconciles what was counted in an inventory adjustment (acerto) with stock for products that are
 * built from parts, and then turns counted parts into assembled items. Counted lines from every
 * adjusted inventory are grouped by item, grade and unit, or totalled per part, and compared with
 * physical stock to produce divergence lists. The assembly methods share one running map of part
 * quantities: each assembled unit subtracts the quantity it needs of each part, exhausted parts
 * are dropped between passes, and the leftover totals are written back onto the inventories' part
 * lines. The pojo's inventories are changed in place, and parteProdutoBO must be set before any
 * method that looks up parts.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PosicaoEstoqueTipoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.bo.AcertoInventarioParteProdutoBO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemInventarioAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.RelacaoItemParteAux;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoqueDigitacaoInventario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.collect.ComparisonChain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Pojo is the acerto being processed; the assembly and divergence methods read and mutate the item
 * lines and part lines of its inventariosAcertados.
 */
public class AcertoInventarioParteProdutoBOImpl<Pojo extends AcertoInventario> extends AcertoInventarioBOImpl<Pojo>
		implements AcertoInventarioParteProdutoBO<Pojo> {
	private static final long serialVersionUID = 1099440983890747761L;
	/**
	 * Set through setParteProdutoBO; getParteProdutoBO throws ConfigurationException while it is
	 * still null.
	 */
	private ParteProdutoBO<ParteProduto> parteProdutoBO;
	private static String[] FILTROS_DINAMICOS = { "cache", "agrupamentoEstoque" };

	/**
	 * Report rows come straight from the DAO for this acerto, with no further processing here.
	 */
	@Override
	public List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo pojo) {
		return getAcertoInventarioDAO().buscaItensMovimentadosAcertoInventario(pojo);
	}

	/**
	 * Each remaining part row is enriched with the items that use it; rows whose code matches no
	 * ParteProduto are returned unchanged.
	 */
	@Override
	public List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo pojo) {
		List<ParteProdutoRelatorioAcertoInventario> lista = getAcertoInventarioDAO()
				.buscaPartesRestantesAcertoEstoque(pojo);
		for (ParteProdutoRelatorioAcertoInventario parteRel : lista) {
			// Looks the part up by the report row's code, so every row costs a part lookup plus
			// two paged DAO queries.
			ParteProduto parte = getParteProdutoBO().buscaParteProduto(parteRel.getCodigo());
			if (parte != null) {
				// Both the multi-item (true) and the single-item (false) relations are gathered;
				// putAll lets an entry from the second query replace one for the same part from
				// the first.
				Map<ParteProduto, Set<RelacaoItemParteAux>> partesItensUtilizados = partesProdutoQueSaoUtilizadasPorMaisEmItens(
						CollectionUtil.listOf(parte), true);
				partesItensUtilizados
						.putAll(partesProdutoQueSaoUtilizadasPorMaisEmItens(CollectionUtil.listOf(parte), false));
				Set<Item> itensUtilizados = new HashSet<Item>();
				// A part with relations in neither query yields an empty set, so itensCompostos is
				// set to an empty set rather than left untouched.
				for (RelacaoItemParteAux relItem : NullUtil.setNotNull(partesItensUtilizados.get(parte))) {
					// Relations without an item are skipped so the set holds only real items.
					if (relItem.getItem() != null) {
						itensUtilizados.add(relItem.getItem());
					}
				}
				parteRel.setItensCompostos(itensUtilizados);
			}
		}
		return lista;
	}

	/**
	 * Counted and physical totals are both keyed by (item, grade, unit), so only keys present in
	 * the counted map can be reported.
	 */
	@Override
	public List<ItemDivergenteAcertoInventario> listaItensDivergentesInventario(Pojo pojo) {
		// Counted side: sum of line quantities per key across all adjusted inventories, including
		// the zero placeholder lines that a GERAL acerto adds.
		MultiKeyMap mapaProdutoEstoqueContado = mapeiaTotalizaProdutoEstoqueContadoInventariosAcertados(pojo);
		// Physical side: stock total on the inventory date for the session's filial, per key.
		MultiKeyMap mapaProdutoEstoqueFisico = mapeiaProdutoEstoque(pojo);
		return NullUtil.listNotNull(criaSeparaItensDivergente(mapaProdutoEstoqueContado, mapaProdutoEstoqueFisico));
	}

	/**
	 * Builds both divergence lists in one call: parts first, then items.
	 */
	@Override
	public DadosDivergenteParteProdutoAcertoInventario verificaDadosEstoqueDivergente(Pojo pojo) {
		// Part totals come from the inventories' part lines, summed per part across inventories.
		Map<ParteProduto, BigDecimal> mapaParteEstoqueContado = mapeiaTotalizaPartesProdutoInventariosAcertados(pojo);
		// Physical stock is fetched only for parts that were counted, so a part with stock but no
		// counted line is never compared.
		Map<ParteProduto, BigDecimal> mapaParteEstoqueFisico = mapeiaParteProdutoEstoque(
				mapaParteEstoqueContado.keySet());
		MultiKeyMap mapaProdutoEstoqueContado = mapeiaTotalizaProdutoEstoqueContadoInventariosAcertados(pojo);
		MultiKeyMap mapaProdutoEstoqueFisico = mapeiaProdutoEstoque(pojo);
		return criaSeparaDadosDivergentes(mapaParteEstoqueContado, mapaParteEstoqueFisico, mapaProdutoEstoqueContado,
				mapaProdutoEstoqueFisico);
	}

	/**
	 * Adjusts each divergent part's physical stock for the quantity already locked inside items
	 * counted in the inventories, and attaches the items that use the part. Example: an item needs
	 * 2 of part P and 3 were counted, so 6 of P are mounted; physical 10 becomes 4, and with 5
	 * counted the difference becomes 1.
	 */
	@Override
	public DadosDivergenteParteProdutoAcertoInventario calculaDadosDivergentesApresentacao(Pojo pojo,
			DadosDivergenteParteProdutoAcertoInventario divergenciasAcerto) {
		// Accumulates, per part, relation quantity times counted item quantity over every item
		// line of every adjusted inventory.
		Map<ParteProduto, BigDecimal> mapParteItemMontadaQuantidade = new HashMap<ParteProduto, BigDecimal>();
		List<ParteProdutoDivergenteAcertoInventario> listaAtualizada = new ArrayList<ParteProdutoDivergenteAcertoInventario>();
		Item item;
		BigDecimal qtdeMontada;
		// Extracts the ParteProduto of each divergence entry so the item relations can be queried
		// once for all of them.
		List<ParteProduto> partes = retornaObjetoPartesDivergentes(divergenciasAcerto.getPartesDivergentes());
		Map<ParteProduto, Set<RelacaoItemParteAux>> partesItensUtilizados = new HashMap<ParteProduto, Set<RelacaoItemParteAux>>();
		// The relation queries are skipped when there are no divergent parts, leaving the map
		// empty.
		if (!NullUtil.isEmpty(partes)) {
			partesItensUtilizados = partesProdutoQueSaoUtilizadasPorMaisEmItens(partes, true);
			partesItensUtilizados.putAll(partesProdutoQueSaoUtilizadasPorMaisEmItens(partes, false));
		}
		PersistentUtil.inicializa(pojo.getInventariosAcertados());
		for (Inventario inv : pojo.getInventariosAcertados()) {

			// Inventory and item lines may be proxies; each is deproxied before its collections
			// and quantities are read.
			if (PersistentUtil.isProxy(inv)) {
				inv = PersistentUtil.deproxy(inv, Inventario.class);
			}

			for (ItemInventario it : inv.getItens()) {

				if (PersistentUtil.isProxy(it)) {
					it = PersistentUtil.deproxy(it, ItemInventario.class);
				}

				// The line's item is reloaded through the item BO before its additional data is
				// inspected.
				item = recarregaItem(it.getItem());

				// Only items carrying electromotive data have part relations; other lines
				// contribute nothing to the mounted totals.
				if (getDadosEletromoveis(item) != null) {
					for (RelacaoParteProduto relParte : getDadosEletromoveis(item).getRelacoesPartesProdutos()) {
						// The integer relation quantity goes through its string form into a
						// BigDecimal and is multiplied by the counted line quantity.
						qtdeMontada = BigDecimalUtil.valueOf(relParte.getQuantidade().toString()).multiply(it.getQuantidade());
						// The first occurrence of a part stores the product; later ones add to it,
						// so a part used by several counted items gets their sum.
						if (!mapParteItemMontadaQuantidade.containsKey(relParte.getParteProduto())) {
							mapParteItemMontadaQuantidade.put(relParte.getParteProduto(), qtdeMontada);
						} else {
							qtdeMontada = qtdeMontada.add(mapParteItemMontadaQuantidade.get(relParte.getParteProduto()));
							mapParteItemMontadaQuantidade.put(relParte.getParteProduto(), qtdeMontada);
						}
					}
				}
			}
		}

		// Each input entry is kept in order; entries receive their item set in place before being
		// either copied or passed on.
		for (ParteProdutoDivergenteAcertoInventario parteDivergente : divergenciasAcerto.getPartesDivergentes()) {

			// Items are attached only for parts that appeared in the relation queries.
			if (!partesItensUtilizados.isEmpty() && partesItensUtilizados.containsKey(parteDivergente.getParteProduto())) {
				Set<Item> itensUtilizados = new HashSet<Item>();
				for (RelacaoItemParteAux relItem : partesItensUtilizados.get(parteDivergente.getParteProduto())) {
					if (relItem.getItem() != null) {
						itensUtilizados.add(relItem.getItem());
					}
				}
				parteDivergente.setItensCompostos(itensUtilizados);
			}

			// Only parts locked inside counted items are recomputed; the others are added to the
			// result as the same instance.
			if (mapParteItemMontadaQuantidade.containsKey(parteDivergente.getParteProduto())) {
				ParteProdutoDivergenteAcertoInventario parteAtualizada = new ParteProdutoDivergenteAcertoInventario();
				// Works on a copy so the caller's divergence entry keeps its original physical
				// stock and difference.
				ClassUtil.copiaPropriedades(parteDivergente, parteAtualizada);
				BigDecimal qtdAtualizada = parteAtualizada.getEstoqueFisico()
						.subtract(mapParteItemMontadaQuantidade.get(parteDivergente.getParteProduto()));
				parteAtualizada.setEstoqueFisico(qtdAtualizada);
				// The difference is recomputed from the adjusted physical stock as counted minus
				// physical.
				BigDecimal diferencaAtualizada = parteAtualizada.getEstoqueContado()
						.subtract(parteAtualizada.getEstoqueFisico());
				parteAtualizada.setDiferenca(diferencaAtualizada);
				listaAtualizada.add(parteAtualizada);
			} else {
				listaAtualizada.add(parteDivergente);
			}
		}
		// The item divergences are passed through unchanged; only the part list is rebuilt.
		return new DadosDivergenteParteProdutoAcertoInventario(divergenciasAcerto.getItensDivergentes(),
				listaAtualizada);
	}

	/**
	 * Returns the parts of the divergence entries in order, one per entry; a null list gives an
	 * empty result.
	 */
	private List<ParteProduto> retornaObjetoPartesDivergentes(
			List<ParteProdutoDivergenteAcertoInventario> divergenciasPartes) {
		List<ParteProduto> colecaoRetorno = new ArrayList<ParteProduto>();
		for (ParteProdutoDivergenteAcertoInventario parteDivergente : NullUtil.listNotNull(divergenciasPartes)) {
			colecaoRetorno.add(parteDivergente.getParteProduto());
		}
		return colecaoRetorno;
	}

	/**
	 * Combines the item and part divergence lists into one result object.
	 */
	private DadosDivergenteParteProdutoAcertoInventario criaSeparaDadosDivergentes(
			Map<ParteProduto, BigDecimal> mapaParteEstoqueContado, Map<ParteProduto, BigDecimal> mapaParteEstoqueFisico,
			MultiKeyMap mapaProdutoEstoqueContado, MultiKeyMap mapaProdutoEstoqueFisico) {
		DadosDivergenteParteProdutoAcertoInventario dados = new DadosDivergenteParteProdutoAcertoInventario();
		dados.setItensDivergentes(criaSeparaItensDivergente(mapaProdutoEstoqueContado, mapaProdutoEstoqueFisico));
		dados.setPartesDivergentes(
				criaSeparaParteProdutoDivergente(mapaParteEstoqueContado, mapaParteEstoqueFisico));

		return dados;
	}

	/**
	 * Returns an empty list unless both maps are non-null and non-empty; otherwise reports every
	 * counted key whose counted and physical totals differ.
	 */
	private List<ItemDivergenteAcertoInventario> criaSeparaItensDivergente(MultiKeyMap mapaProdutoEstoqueContado,
			MultiKeyMap mapaProdutoEstoqueFisico) {
		List<ItemDivergenteAcertoInventario> itensDivergentes = new ArrayList<ItemDivergenteAcertoInventario>();
		if (mapaProdutoEstoqueContado != null && mapaProdutoEstoqueContado.size() > 0
				&& mapaProdutoEstoqueFisico != null && mapaProdutoEstoqueFisico.size() > 0) {
			// Iterates the counted map, so keys present only on the physical side are never
			// reported.
			MapIterator iterator = mapaProdutoEstoqueContado.mapIterator();
			while (iterator.hasNext()) {
				MultiKey keys = ((MultiKey) iterator.next());
				// Key parts are deproxied before being stored in the divergence entry.
				Item item = deprox((Item) keys.getKey(0), Item.class);
				RelacionamentoGrade grade = deprox(keys.getKey(1), RelacionamentoGrade.class);
				Unidade unidade = deprox(keys.getKey(2), Unidade.class);
				// The counted map's value for the key and the physical map's value for the same
				// key are both normalised through BigDecimalUtil.quantity.
				BigDecimal estoqueContado = BigDecimalUtil
						.quantity((BigDecimal) mapaProdutoEstoqueContado.get(keys));
				BigDecimal estoqueFisico = BigDecimalUtil.quantity((BigDecimal) mapaProdutoEstoqueFisico.get(keys));
				// The difference is taken as a double, tested against zero, and turned back into a
				// quantity; counted 5 and physical 3 give a difference of 2, counted 3 and
				// physical 5 give -2.
				Double dif = 0D;
				dif = estoqueContado.subtract(estoqueFisico).doubleValue();
				if (NullUtil.doubleNotNull(dif).doubleValue() != 0) {
					BigDecimal diferenca = BigDecimalUtil.quantity(dif);
					ItemDivergenteAcertoInventario itemDivergente = new ItemDivergenteAcertoInventario(item, grade,
							unidade, estoqueContado, estoqueFisico, diferenca);
					itensDivergentes.add(itemDivergente);
				}
			}
			return itensDivergentes;
		}
		return itensDivergentes;
	}

	/**
	 * Compares each counted part with its physical stock and reports those whose values are
	 * unequal, with difference counted minus physical.
	 */
	private List<ParteProdutoDivergenteAcertoInventario> criaSeparaParteProdutoDivergente(
			Map<ParteProduto, BigDecimal> mapaParteProdutoEstoqueContado,
			Map<ParteProduto, BigDecimal> mapaParteProdutoEstoqueFisico) {
		List<ParteProdutoDivergenteAcertoInventario> partesDivergentes = new ArrayList<ParteProdutoDivergenteAcertoInventario>();
		// Either map being null yields an empty list; an empty counted map also yields an empty
		// list.
		if (mapaParteProdutoEstoqueContado != null && mapaParteProdutoEstoqueFisico != null) {
			for (Map.Entry<ParteProduto, BigDecimal> entry : NullUtil
					.setNotNull(mapaParteProdutoEstoqueContado.entrySet())) {
				ParteProduto parteProduto = entry.getKey();
				BigDecimal estoqueContado = BigDecimalUtil.quantity(entry.getValue());
				BigDecimal estoqueFisico = BigDecimalUtil.quantity(mapaParteProdutoEstoqueFisico.get(parteProduto));
				// Equality is judged by BigDecimalUtil.compare, and only a non-zero result makes
				// an entry.
				if (BigDecimalUtil.compare(estoqueContado, estoqueFisico) != 0) {
					BigDecimal diferenca = estoqueContado.subtract(estoqueFisico);
					ParteProdutoDivergenteAcertoInventario parteDivergente = new ParteProdutoDivergenteAcertoInventario(
							parteProduto, estoqueContado, estoqueFisico, diferenca);
					partesDivergentes.add(parteDivergente);
				}
			}
			return partesDivergentes;
		}
		return partesDivergentes;
	}

	/**
	 * Applies user-chosen assembly counts per item: each chosen count is added to that item's
	 * existing line, the parts it consumes are debited from the summed part totals, and the totals
	 * left over are written back onto the part lines.
	 */
	@Override
	public void realizaMontagemItensPartesConcorrentes(Pojo pojo, Map<Item, Integer> mapItensQuantidade) {
		// Running part totals, summed from the part lines of all adjusted inventories; every debit
		// below changes this map.
		Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade = mapeiaTotalizaPartesProdutoInventarios(pojo);
		for (Map.Entry<Item, Integer> entry : mapItensQuantidade.entrySet()) {
			Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidadeUtilizada = new HashMap<ParteProduto, BigDecimal>();
			boolean itemInventariado = false;
			// Searches inventories in order and stops at the first line whose reloaded item equals
			// the chosen item.
			for (Inventario inventario : pojo.getInventariosAcertados()) {
				for (ItemInventario itemInv : inventario.getItens()) {
					Item itInv = getItem(itemInv);
					itInv = recarregaItem(itInv);
					// The line's item is reloaded before equals is called, so the comparison is
					// made on the reloaded instance against the map key.
					if (itInv.equals(entry.getKey())) {
						BigDecimal qtdAtualizada = itemInv.getQuantidade()
								.add(BigDecimal.valueOf(entry.getValue()));
						itemInv.setQuantidade(qtdAtualizada);
						DadosAdicionaisEletromoveis dados = getDadosEletromoveis(entry.getKey());
						for (RelacaoParteProduto relParte : dados.getRelacoesPartesProdutos()) {
							// Parts to debit are relation quantity times chosen count, e.g. 3 per
							// item times 4 items gives 12.
							BigDecimal qtdParteBaixar = BigDecimal
									.valueOf(relParte.getQuantidade() * entry.getValue());
							// put, not add, is used, so if a part appears twice in the item's
							// relations only the last relation's amount is debited.
							mapaParteProdutoQuantidadeUtilizada.put(relParte.getParteProduto(), qtdParteBaixar);
						}
						itemInventariado = true;
						break;
					}
				}
				// Once the item is found in one inventory, later inventories are not searched.
				if (itemInventariado) {
					break;
				}
			}
			// An item found in no inventory gets a new line in the first inventory only.
			if (!itemInventariado && !NullUtil.isEmpty(pojo.getInventariosAcertados())) {
				// Parts are debited only when the item already had a line; this branch adds
				// nothing to the used-parts map.
				Inventario inventario = pojo.getInventariosAcertados().iterator().next();

				ItemInventario itemInventario = new ItemInventario();
				Item item = recarregaItem(entry.getKey());
				itemInventario.setItem(item);
				itemInventario.setQuantidade(BigDecimalUtil.valueOf(entry.getValue().toString()));
				itemInventario.setUnidade(item.getUnidade().getUnidade());
				// The new line takes the product's first grade and the item's unit, so the item
				// must be a Produto.
				itemInventario.setRelacionamentoGrade(CollectionUtil.primeiro(((Produto) item).getRelacionamentosGrade()));
				inventario.getItens().add(itemInventario);
			}
			// Debits this item's parts before the next chosen item is processed.
			atualizaQuantidadeParteUtilizada(mapaParteProdutoQuantidade, mapaParteProdutoQuantidadeUtilizada);
		}
		// Parts whose remaining total truncates to zero are dropped, which causes their part lines
		// to be deleted next.
		removePartesUtilizadas(mapaParteProdutoQuantidade);
		atualizaInventarioAposMontagem(pojo, mapaParteProdutoQuantidade);
	}

	/**
	 * Assembles items from counted parts in three passes that share one running part map, emptying
	 * exhausted parts between passes, then merges duplicate item lines and rewrites the part
	 * lines.
	 */
	@Override
	public void realizaMontagemItensAcertoEstoque(Pojo pojo, List<ItemDivergenteAcertoInventario> itensDivergencia) {
		// Only divergent items whose electromotive data lists at least one part relation take part
		// in the first pass.
		Map<ItemDivergenteAcertoInventario, List<RelacaoParteProduto>> itensDivRelPartes = mapeiaParteItensDivergentes(
				itensDivergencia);
		Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade = mapeiaTotalizaPartesProdutoInventarios(pojo);
		// First pass: items whose physical stock exceeds the counted quantity get up to that gap
		// in units, added to their existing lines.
		realizaMontagemItensDivergentes(pojo, itensDivRelPartes, mapaParteProdutoQuantidade);
		removePartesUtilizadas(mapaParteProdutoQuantidade);
		// Later passes run only while some part quantity remains, which also avoids the relation
		// queries when nothing is left.
		if (!mapaParteProdutoQuantidade.keySet().isEmpty()) {
			// Second pass: items reached through parts in the single-item relation query (false)
			// are assembled as far as the remaining parts allow.
			Set<Item> itensParteUnica = retornaItensPartes(partesProdutoQueSaoUtilizadasPorMaisEmItens(
					mapaParteProdutoQuantidade.keySet(), false).values());
			realizaMontagemItensParteUnica(pojo, itensParteUnica, mapaParteProdutoQuantidade);
			removePartesUtilizadas(mapaParteProdutoQuantidade);
		}
		if (!mapaParteProdutoQuantidade.keySet().isEmpty()) {
			// Third pass: items reached through parts in the multi-item relation query (true)
			// share the remaining parts.
			Set<Item> itensPartesComuns = retornaItensPartes(partesProdutoQueSaoUtilizadasPorMaisEmItens(
					mapaParteProdutoQuantidade.keySet(), true).values());
			// Orders the shared-part items so the one with the most stock not yet counted is
			// served first.
			Map<Item, Double> mapItensQtdeEstqoue = ordenaItensPorEstoque(pojo, itensPartesComuns);
			realizaMontagemItensPartesComuns(pojo, mapItensQtdeEstqoue, mapaParteProdutoQuantidade);
			removePartesUtilizadas(mapaParteProdutoQuantidade);
		}
		// Line merging comes first so the item count written to the acerto reflects merged lines.
		atualizaListaItensInventarioPosMontagem(pojo);
		atualizaInventarioAposMontagem(pojo, mapaParteProdutoQuantidade);
	}

	/**
	 * Lists, for items that use parts shared by several items, how many units could be built from
	 * the counted parts; nothing is debited here.
	 */
	@Override
	public List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagensPartesDivergentes(Pojo pojo) {
		List<ItemMontagemAcertoEstoqueAuxiliar> itensParaMontagem = new ArrayList<ItemMontagemAcertoEstoqueAuxiliar>();
		Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade = mapeiaTotalizaPartesProdutoInventarios(pojo);
		if (!mapaParteProdutoQuantidade.keySet().isEmpty()) {
			Set<Item> itensPartesComuns = retornaItensPartes(partesProdutoQueSaoUtilizadasPorMaisEmItens(
					mapaParteProdutoQuantidade.keySet(), true).values());
			// Items for which no unit can be built make criaObjetoItem return null and are left
			// out.
			for (Item item : itensPartesComuns) {
				DadosAdicionaisEletromoveis dados = getDadosEletromoveis(item);
				ItemMontagemAcertoEstoqueAuxiliar itemMontagem = criaObjetoItem(item, dados,
						mapaParteProdutoQuantidade);
				if (isNotNull(itemMontagem)) {
					itensParaMontagem.add(itemMontagem);
				}
			}
			return itensParaMontagem;
		}
		return itensParaMontagem;
	}

	/**
	 * The maximum number of units is set by the scarcest part. Example: part A needs 3 with 10
	 * counted, giving 3 units; part B needs 2 with 5 counted, giving 2 units; the result is 2.
	 */
	private ItemMontagemAcertoEstoqueAuxiliar criaObjetoItem(Item item, DadosAdicionaisEletromoveis dados,
			Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade) {
		boolean itemNaoMontado = false;
		Integer qtdMinimaMontagem = null;
		for (RelacaoParteProduto parte : dados.getRelacoesPartesProdutos()) {
			if (mapaParteProdutoQuantidade.containsKey(parte.getParteProduto())) {
				// intValue truncates a fractional counted quantity before dividing.
				Integer qtdInv = mapaParteProdutoQuantidade.get(parte.getParteProduto()).intValue();
				// Steps the count down to the nearest multiple of the relation quantity, so the
				// following division is exact: 10 with 3 per unit stops at 9.
				while (qtdInv % parte.getQuantidade() != 0) {
					qtdInv--;
				}
				Integer qtdMontagem = qtdInv / parte.getQuantidade();

				// Keeps the smallest unit count seen over the parts processed so far.
				if (qtdMinimaMontagem == null) {
					qtdMinimaMontagem = qtdMontagem;
				} else if (qtdMontagem < qtdMinimaMontagem) {
					qtdMinimaMontagem = qtdMontagem;
				}
			} else {
				// A part the inventories did not count makes the item impossible to build, so the
				// scan stops at once.
				itemNaoMontado = true;
			}
			if (itemNaoMontado) {
				break;
			}
		}
		// Returns null when a part is missing, when the item lists no parts, or when the scarcest
		// part allows zero units.
		if (!itemNaoMontado && qtdMinimaMontagem != null && qtdMinimaMontagem > 0) {
			ItemMontagemAcertoEstoqueAuxiliar retorno = new ItemMontagemAcertoEstoqueAuxiliar();
			retorno.setItem(item);
			retorno.setQuantidadeMaxima(qtdMinimaMontagem);
			return retorno;
		}
		return null;
	}

	/**
	 * Per inventory, merges item lines that share reloaded item, reloaded grade and deproxied
	 * unit.
	 */
	private void atualizaListaItensInventarioPosMontagem(Pojo pojo) {
		for (Inventario inv : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
			// The map is rebuilt for each inventory, so lines are merged only within the same
			// inventory, never across inventories.
			MultiKeyMap mapItens = new MultiKeyMap();
			for (ItemInventario itemInv : NullUtil.collectionNotNull(inv.getItens())) {
				Item itIv = itemInv.getItem();
				itIv = recarregaItem(itIv);
				RelacionamentoGrade grade = recarregaGrade(getGrade(itemInv));
				Unidade unidade = deprox(getUnidade(itemInv), Unidade.class);
				// The first line for a key is kept as the survivor; each later line adds its
				// quantity to it.
				if (!mapItens.containsKey(itIv, grade, unidade)) {
					mapItens.put(itIv, grade, unidade, itemInv);
				} else {
					ItemInventario itemMapa = (ItemInventario) mapItens.get(itIv, grade, unidade);
					BigDecimal qtdAtual = itemMapa.getQuantidade();
					BigDecimal novaQtd = qtdAtual.add(itemInv.getQuantidade());
					itemMapa.setQuantidade(novaQtd);
				}
			}
			// Lines of the same item, grade and unit are collapsed into the first one seen, with
			// quantities summed. The inventory keeps its own collection (orphanRemoval: a new one would not be
			// flushed), without the merged lines.
			inv.getItens().retainAll(mapItens.values());
		}
	}

	/**
	 * Writes the remaining part totals onto the inventories' part lines, deletes the rest, and
	 * records the acerto's item and part line counts.
	 */
	private void atualizaInventarioAposMontagem(Pojo pojo,
			Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade) {
		Long qtdItensAtualizada = 0L;
		Long qtdPartesAtualizada = 0L;
		// Shared across inventories, so a part's remaining total is written to its first line over
		// all inventories; matching lines in later inventories are deleted.
		Set<ParteProduto> partesAtualizadas = new HashSet<ParteProduto>();
		for (Inventario inv : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
			List<ParteProdutoInventario> partesInventarioToRemove = new ArrayList<ParteProdutoInventario>();
			for (ParteProdutoInventario parteInv : NullUtil.collectionNotNull(inv.getPartesProduto())) {
				// The first inventory line of a part gets the remaining total. Its other lines, and
				// lines of parts no longer in the map (used up or removed), are deleted.
				if (mapaParteProdutoQuantidade.containsKey(parteInv.getParteProduto())
						&& partesAtualizadas.add(parteInv.getParteProduto())) {
					parteInv.setQuantidade(mapaParteProdutoQuantidade.get(parteInv.getParteProduto()));
				} else {
					partesInventarioToRemove.add(parteInv);
				}
			}
			// Removal happens after the loop so the collection is not modified while it is being
			// iterated.
			inv.getPartesProduto().removeAll(partesInventarioToRemove);
			// Counts are taken after removal, summing line counts of every inventory.
			qtdItensAtualizada += inv.getItens().size();
			qtdPartesAtualizada += inv.getPartesProduto().size();
		}
		// The acerto's totals are overwritten, not added to.
		pojo.setQtdeItensAcertados(qtdItensAtualizada);
		pojo.setQtdePartesAcertadas(qtdPartesAtualizada);
	}

	/**
	 * Drops parts whose remaining quantity truncates to zero with intValue; 0.5 is dropped as
	 * well, while -1 is kept.
	 */
	private void removePartesUtilizadas(Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade) {
		Set<ParteProduto> conjuntoPartesToRemove = new HashSet<ParteProduto>();
		for (Map.Entry<ParteProduto, BigDecimal> entry : mapaParteProdutoQuantidade.entrySet()) {
			// Collects first and removes afterwards so the map is not changed while its entry set
			// is iterated.
			if (entry.getValue().intValue() == 0) {
				conjuntoPartesToRemove.add(entry.getKey());
			}
		}
		for (ParteProduto parteToRemove : conjuntoPartesToRemove) {
			mapaParteProdutoQuantidade.remove(parteToRemove);
		}
	}

	/**
	 * Subtracts used quantities in place; a used part absent from the totals is ignored rather
	 * than added as a negative.
	 */
	private void atualizaQuantidadeParteUtilizada(Map<ParteProduto, BigDecimal> partesQuantidadeTotal,
			Map<ParteProduto, BigDecimal> partesQuantidadeUtilizadas) {
		for (Map.Entry<ParteProduto, BigDecimal> entry : partesQuantidadeUtilizadas.entrySet()) {
			if (partesQuantidadeTotal.containsKey(entry.getKey())) {
				BigDecimal qtdAtualizada = partesQuantidadeTotal.get(entry.getKey()).subtract(entry.getValue());
				partesQuantidadeTotal.put(entry.getKey(), qtdAtualizada);
			}
		}
	}

	/**
	 * Assembles shared-part items one unit at a time in the map's iteration order, each item
	 * limited by its positive stock not yet counted, and adds one new line per item to the first
	 * inventory.
	 */
	private void realizaMontagemItensPartesComuns(Pojo pojo, Map<Item, Double> mapItensQuantidadeEstoque,
			Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade) {
		Map<Item, Integer> itensMontados = new HashMap<Item, Integer>();
		Double estoqueItem;
		Item item;
		boolean itemNaoMontado;
		DadosAdicionaisEletromoveis dadosEletromoeveis;
		List<RelacaoParteProduto> partesProduto;
		Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidadeUtilizada;
		for (Map.Entry<Item, Double> entry : mapItensQuantidadeEstoque.entrySet()) {
			// Items with zero or negative uncounted stock are skipped entirely and get no line.
			if (entry.getValue() > 0) {
				estoqueItem = entry.getValue();
				item = entry.getKey();
				itemNaoMontado = false;
				dadosEletromoeveis = getDadosEletromoveis(item);
				partesProduto = getRelacaoParteProduto(dadosEletromoeveis);
				// Stock is a double decremented by one per attempt, so 2.5 allows three attempts
				// and 2 allows two.
				while (estoqueItem > 0) {
					mapaParteProdutoQuantidadeUtilizada = new HashMap<ParteProduto, BigDecimal>();
					// All parts are checked before anything is debited, so a unit is either built
					// in full or not at all.
					for (RelacaoParteProduto parte : partesProduto) {
						// A part is short when it is absent or its truncated quantity is below
						// what one unit needs.
						if (!mapaParteProdutoQuantidade.containsKey(parte.getParteProduto())
								|| mapaParteProdutoQuantidade.get(parte.getParteProduto())
										.intValue() < parte.getQuantidade()) {
							itemNaoMontado = true;
							break;
						} else {
							mapaParteProdutoQuantidadeUtilizada.put(parte.getParteProduto(),
									BigDecimalUtil.valueOf(parte.getQuantidade().toString()));
						}
					}
					if (itemNaoMontado) {
						// An item that could not build even one unit is recorded with 0, and still
						// receives a line of quantity zero.
						if (!itensMontados.containsKey(item)) {
							itensMontados.put(item, 0);
						}
						break;
					} else {
						if (itensMontados.containsKey(item)) {
							Integer novaQtd = itensMontados.get(item) + 1;
							itensMontados.put(item, novaQtd);
						} else {
							itensMontados.put(item, 1);
						}
						// Debits the parts of the unit just built so the next attempt and later
						// items see the reduced totals.
						atualizaQuantidadeParteUtilizada(mapaParteProdutoQuantidade,
								mapaParteProdutoQuantidadeUtilizada);
					}
					estoqueItem--;
				}
			}
		}
		if (!itensMontados.isEmpty() && isNotNull((Object) pojo)
				&& !NullUtil.isEmpty(pojo.getInventariosAcertados())) {
			// Only the first inventory in the acerto receives a new line carrying the full
			// assembled count of each item.
			for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
				for (Map.Entry<Item, Integer> entry : itensMontados.entrySet()) {
					ItemInventario itemInventario = new ItemInventario();
					Item item1 = recarregaItem(entry.getKey());
					itemInventario.setItem(item1);
					itemInventario.setQuantidade(BigDecimalUtil.valueOf(entry.getValue().toString()));
					itemInventario.setUnidade(item1.getUnidade().getUnidade());
					itemInventario.setRelacionamentoGrade(CollectionUtil.primeiro(((Produto) item1).getRelacionamentosGrade()));
					inventario.getItens().add(itemInventario);
				}
				break;
			}
		}
	}

	/**
	 * Assembles each item as many times as the remaining parts allow, with no stock limit, and
	 * adds one line per assembled item to the first inventory. Example: an item needing 2 of part
	 * A with 5 of A counted builds 2 units and leaves 1 of A.
	 */
	private void realizaMontagemItensParteUnica(Pojo pojo, Set<Item> itens,
			Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade) {
		Map<Item, Integer> itensMontados = new HashMap<Item, Integer>();
		for (Item item : itens) {
			boolean parteNaoInventariada = false;
			DadosAdicionaisEletromoveis dadosEletromoeveis = getDadosEletromoveis(item);
			List<RelacaoParteProduto> partesProduto = getRelacaoParteProduto(dadosEletromoeveis);
			// Repeats until some part runs short; each iteration builds one whole unit.
			do {
				Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidadeUtilizada = new HashMap<ParteProduto, BigDecimal>();
				for (RelacaoParteProduto parte : partesProduto) {
					// A missing part or one whose truncated quantity is below the per-unit need
					// ends this item.
					if (!mapaParteProdutoQuantidade.containsKey(parte.getParteProduto())
							|| mapaParteProdutoQuantidade.get(parte.getParteProduto())
									.intValue() < parte.getQuantidade()) {
						parteNaoInventariada = true;
						break;
					}
					mapaParteProdutoQuantidadeUtilizada.put(parte.getParteProduto(),
							BigDecimalUtil.valueOf(parte.getQuantidade().toString()));
				}
				if (parteNaoInventariada) {
					break;
				} else {
					if (itensMontados.containsKey(item)) {
						Integer novaQtd = itensMontados.get(item) + 1;
						itensMontados.put(item, novaQtd);
					} else {
						itensMontados.put(item, 1);
					}
					// Debits are applied per unit, so the next unit sees the reduced totals.
					atualizaQuantidadeParteUtilizada(mapaParteProdutoQuantidade, mapaParteProdutoQuantidadeUtilizada);
				}
			} while (!parteNaoInventariada);
		}

		// Items that built nothing are absent from itensMontados, so no zero-quantity lines are
		// added here.
		if (!itensMontados.isEmpty() && isNotNull((Object) pojo)
				&& !NullUtil.isEmpty(pojo.getInventariosAcertados())) {
			for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
				for (Map.Entry<Item, Integer> entry : itensMontados.entrySet()) {
					ItemInventario itemInventario = new ItemInventario();
					Item item = recarregaItem(entry.getKey());
					itemInventario.setItem(item);
					itemInventario.setQuantidade(BigDecimalUtil.valueOf(entry.getValue().toString()));
					itemInventario.setUnidade(item.getUnidade().getUnidade());
					itemInventario.setRelacionamentoGrade(CollectionUtil.primeiro(((Produto) item).getRelacionamentosGrade()));
					inventario.getItens().add(itemInventario);
				}
				break;
			}
		}
	}

	/**
	 * Assembles divergent items whose physical stock exceeds the counted quantity, at most the gap
	 * in units, and adds the results to existing inventory lines.
	 */
	private void realizaMontagemItensDivergentes(Pojo pojo,
			Map<ItemDivergenteAcertoInventario, List<RelacaoParteProduto>> itensDivRelPartes,
			Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade) {
		Map<Item, Integer> itensMontados = new HashMap<Item, Integer>();
		int diferenca;
		boolean parteNaoInventariada;
		Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidadeUtilizada;
		// Divergence entries are visited in HashMap order, so when two entries compete for the
		// same part the one served first is not defined by the input list.
		for (ItemDivergenteAcertoInventario item : itensDivRelPartes.keySet()) {
			// Stocks are truncated with intValue before comparing; physical 7.8 against counted 4
			// gives a gap of 3.
			if (item.getEstoqueFisico().intValue() > item.getEstoqueContado().intValue()) {
				diferenca = item.getEstoqueFisico().intValue() - item.getEstoqueContado().intValue();
				parteNaoInventariada = false;
				// Builds one unit per iteration, e.g. physical 7 and counted 4 allow at most 3
				// units.
				while (diferenca > 0) {
					mapaParteProdutoQuantidadeUtilizada = new HashMap<ParteProduto, BigDecimal>();
					// All parts are checked before the debit, so a unit is built whole or not at
					// all.
					for (RelacaoParteProduto relParte : itensDivRelPartes.get(item)) {
						if (!mapaParteProdutoQuantidade.containsKey(relParte.getParteProduto())
								|| mapaParteProdutoQuantidade.get(relParte.getParteProduto())
										.intValue() < relParte.getQuantidade()) {
							parteNaoInventariada = true;
							break;
						}
						mapaParteProdutoQuantidadeUtilizada.put(relParte.getParteProduto(),
								BigDecimalUtil.valueOf(relParte.getQuantidade().toString()));
					}
					if (parteNaoInventariada) {
						break;
					} else {
						// Counts are keyed by Item, so divergence entries for different grades of
						// the same item add into one count.
						if (itensMontados.containsKey(item.getItem())) {
							Integer novaQtd = itensMontados.get(item.getItem()) + 1;
							itensMontados.put(item.getItem(), novaQtd);
						} else {
							itensMontados.put(item.getItem(), 1);
						}
						atualizaQuantidadeParteUtilizada(mapaParteProdutoQuantidade,
								mapaParteProdutoQuantidadeUtilizada);
					}
					diferenca--;
				}
			}
		}
		// Nothing is written when no unit was built or the acerto has no inventories.
		if (!itensMontados.isEmpty() && isNotNull((Object) pojo)
				&& !NullUtil.isEmpty(pojo.getInventariosAcertados())) {
			for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
				for (ItemInventario itemInventario : NullUtil.collectionNotNull(inventario.getItens())) {
					Item item = getItem(itemInventario);
					item = recarregaItem(item);
					// Adds the assembled count to the first existing line of that item found
					// across the inventories. No new lines are created here.
					if (itensMontados.containsKey(item)) {
						itemInventario.setQuantidade(itemInventario.getQuantidade()
								.add(BigDecimalUtil.valueOf(itensMontados.get(item).toString())));
						itensMontados.remove(item);
					}
				}
			}
		}
	}

	/**
	 * Ranks items by stock not yet counted, descending: stock of the item's first grade in the
	 * session's filial minus the quantity already counted, e.g. 10 in stock and 4 counted rank it
	 * at 6.
	 */
	private Map<Item, Double> ordenaItensPorEstoque(Pojo pojo, Set<Item> itensPartesComuns) {
		// The filial comes from the access service, that is, the current session.
		Filial filialAcesso = getAcessoService().getFilial();
		Map<Item, Double> mapItemQtdEstoque = new HashMap<Item, Double>();
		Double estoqueDigitacao;
		RelacionamentoGrade relGradeIt;
		for (Item item : itensPartesComuns) {
			estoqueDigitacao = quantidadeItemDigitado(pojo, item);
			Double estoque = 0D;
			// Non-products, products without a grade and a missing session filial all rank with
			// stock 0, so only the counted quantity lowers them.
			if (item instanceof Produto) {
				relGradeIt = CollectionUtil.primeiro(((Produto) item).getRelacionamentosGrade());
				if (relGradeIt != null && filialAcesso != null) {
					estoque = ((ProdutoBO) getProdutoBO()).getEstoque(filialAcesso, (Produto) item, relGradeIt);
				}
			}
			mapItemQtdEstoque.put(item, estoque - NullUtil.doubleNotNull(estoqueDigitacao));
		}
		// The sorted map is returned in place of the unsorted one;
		// realizaMontagemItensPartesComuns relies on its iteration order.
		mapItemQtdEstoque = MapUtil.ordenaPorValor(mapItemQtdEstoque, TipoOrdenacao.DESCENDENTE);
		return mapItemQtdEstoque;
	}

	/**
	 * Sums counted quantity for the item over every line of every adjusted inventory, comparing
	 * reloaded items with equals.
	 */
	private Double quantidadeItemDigitado(Pojo pojo, Item item) {
		Double quantidadeItemDigitado = 0.0;
		for (Inventario inv : pojo.getInventariosAcertados()) {
			for (ItemInventario itnInv : inv.getItens()) {
				Item itemInventario = recarregaItem(getItem(itnInv));
				if (itemInventario.equals(item)) {
					// Sums the quantities of every line of the item across the inventories.
					quantidadeItemDigitado += itnInv.getQuantidade().doubleValue();
				}
			}
		}
		return quantidadeItemDigitado;
	}

	/**
	 * Pairs each divergent item with its part relations; items without electromotive data or
	 * without relations are left out.
	 */
	private Map<ItemDivergenteAcertoInventario, List<RelacaoParteProduto>> mapeiaParteItensDivergentes(
			List<ItemDivergenteAcertoInventario> itensDivergencia) {
		Map<ItemDivergenteAcertoInventario, List<RelacaoParteProduto>> retorno = new HashMap<ItemDivergenteAcertoInventario, List<RelacaoParteProduto>>();
		DadosAdicionaisEletromoveis dados;
		for (ItemDivergenteAcertoInventario item : itensDivergencia) {
			dados = getDadosEletromoveis(item.getItem());
			// containsKey uses the divergence entry's own equals, so an entry equal to one already
			// mapped is not added again.
			if (dados != null && !NullUtil.isEmpty(dados.getRelacoesPartesProdutos()) && !retorno.containsKey(item)) {
				retorno.put(item, dados.getRelacoesPartesProdutos());
			}
		}
		return retorno;
	}

	/**
	 * Flattens the relations of every part into one set of the items that use them.
	 */
	private Set<Item> retornaItensPartes(Collection<Set<RelacaoItemParteAux>> values) {
		Set<Item> itens = new HashSet<Item>();
		for (Set<RelacaoItemParteAux> set : values) {
			for (RelacaoItemParteAux rel : set) {
				if (!itens.contains(rel.getItem())) {
					itens.add(rel.getItem());
				}
			}
		}
		return itens;
	}

	/**
	 * Counted parts are checked for relations with several items (true); only when at least one
	 * exists are the counted items with parts mapped.
	 */
	@Override
	public void verificaDadosDivergenteMontagemDeItens(Pojo pojo) {
		Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade = mapeiaTotalizaPartesProdutoInventariosAcertados(pojo);
		Map<ParteProduto, Set<RelacaoItemParteAux>> mapa = partesProdutoQueSaoUtilizadasPorMaisEmItens(
				mapaParteProdutoQuantidade.keySet(), true);
		if (isNotNull(mapa) && mapa.size() > 0) {
			mapeiaItensInventarioComPartesContidosNaDigitacao(pojo);
		}
	}

	/**
	 * Returns, per part in the collection, the item relations found by the DAO, fetched in pages
	 * of 20. multiplosItens is passed to both the count and the page query.
	 */
	private Map<ParteProduto, Set<RelacaoItemParteAux>> partesProdutoQueSaoUtilizadasPorMaisEmItens(
			Collection<ParteProduto> partes, Boolean multiplosItens) {
		partes = NullUtil.collectionNotNull(partes);
		// The total decides how many pages are requested.
		Long totalItens = NullUtil
				.longNotNull(getAcertoInventarioDAO().totalDePartesQueSaoUtilizadasEmItens(partes, multiplosItens));
		Map<ParteProduto, Set<RelacaoItemParteAux>> mapa = new HashMap<ParteProduto, Set<RelacaoItemParteAux>>();
		// No page is requested when the count is zero, and the result is then an empty map.
		if (totalItens > 0) {
			Integer posicaoInicial = 0;
			Integer tamanhoPagina = 20;
			Map<ParteProduto, Set<RelacaoItemParteAux>> mapAux;
			do {
				// Pages start at 0 and advance by 20 while the offset is at most the total: 45
				// gives offsets 0, 20 and 40, and a total of 40 also requests offset 40.
				mapAux = getAcertoInventarioDAO().buscaPartesProdutoQueSaoUtilizadasEmItens(partes, multiplosItens,
						posicaoInicial, tamanhoPagina);
				if (isNotNull(mapAux) && mapAux.size() > 0) {
					for (Map.Entry<ParteProduto, Set<RelacaoItemParteAux>> entry : mapAux.entrySet()) {
						for (RelacaoItemParteAux rel : NullUtil.setNotNull(entry.getValue())) {
							// Each relation's part is deproxied and its item replaced by the
							// instance loaded by id, so later equals checks and item reads use
							// loaded objects.
							rel.setParte((ParteProduto) deprox(rel.getParte(), ParteProduto.class));
							Item it = getItemBO().buscaPeloId(rel.getItem().getId());
							rel.setItem(it);
						}
						// Merges this page's relations into the set already gathered for the part,
						// so a part spread over several pages ends with all its relations.
						Set<RelacaoItemParteAux> set = NullUtil.setNotNull(mapa.get(entry.getKey()));
						set.addAll(entry.getValue());
						mapa.put(entry.getKey(), set);
					}
				}
				posicaoInicial += tamanhoPagina;
			} while (posicaoInicial <= totalItens);
		}
		return mapa;
	}

	/**
	 * Builds, per counted item with parts, an auxiliary entry holding counted quantity, physical
	 * stock and the counted lines, marked as included in the typing.
	 */
	private Map<Item, ItemInventarioAcertoEstoqueAuxiliar> mapeiaItensInventarioComPartesContidosNaDigitacao(
			Pojo pojo) {
		// Only keys whose items have electromotive data receive lines here.
		MultiKeyMap mapaItensDigitadosComParte = separaItens(pojo, true);
		Filial filial = getAcessoService().getFilial();
		Map<Item, ItemInventarioAcertoEstoqueAuxiliar> mapaItens = new HashMap<Item, ItemInventarioAcertoEstoqueAuxiliar>();
		if (mapaItensDigitadosComParte != null && mapaItensDigitadosComParte.size() > 0) {
			MapIterator iterator = mapaItensDigitadosComParte.mapIterator();
			while (iterator.hasNext()) {
				MultiKey keys = ((MultiKey) iterator.next());
				Item item = deprox((Item) keys.getKey(0), Item.class);
				RelacionamentoGrade grade = deprox(keys.getKey(1), RelacionamentoGrade.class);
				Unidade unidade = deprox(keys.getKey(2), Unidade.class);
				// The lines grouped under the key are summed to give the counted quantity.
				Collection<ItemInventario> values = NullUtil
						.collectionNotNull((Collection<ItemInventario>) mapaItensDigitadosComParte.get(keys));
				BigDecimal estoqueContado = BigDecimalUtil.ZERO;
				// Physical stock comes from the item BO for the session's filial and the key's
				// grade.
				BigDecimal estoqueFisico = BigDecimalUtil
						.quantity(((ItemBO) getItemBO()).getEstoque(filial, item, grade));
				for (ItemInventario itemInventario : values) {
					estoqueContado = estoqueContado.add(BigDecimalUtil.quantity(itemInventario.getQuantidade()));
				}
				ItemInventarioAcertoEstoqueAuxiliar it = criaItemInventarioAcertoEstoqueAux(item, estoqueContado,
						estoqueFisico, BigDecimalUtil.ZERO, true, grade, unidade, null);
				montaMapaParteProdutoQtdeAcertoEstoqueAux(it, estoqueContado);
				it.setItensInventario(values);
				// The result is keyed by item alone, so when an item has several grade or unit
				// keys the last one iterated replaces the others.
				mapaItens.put(item, it);
			}
			return mapaItens;
		}
		return mapaItens;
	}

	public void montaMapaParteProdutoQtdeAcertoEstoqueAux(ItemInventarioAcertoEstoqueAuxiliar it, BigDecimal estoque) {
		DadosAdicionaisEletromoveis dados = getDadosEletromoveis(it.getItem());
		if (dados != null) {
			for (RelacaoParteProduto produto : NullUtil.listNotNull(dados.getRelacoesPartesProdutos())) {
			}
		}
	}

	/**
	 * Plain factory: copies every argument onto a new auxiliary entry.
	 */
	private ItemInventarioAcertoEstoqueAuxiliar criaItemInventarioAcertoEstoqueAux(Item item,
			BigDecimal estoqueContado, BigDecimal estoqueFisico, BigDecimal estoqueProcessado,
			boolean incluidoNaDigitacao, RelacionamentoGrade grade, Unidade unidade,
			Map<ParteProduto, Integer> mapaPartesProduto) {
		ItemInventarioAcertoEstoqueAuxiliar it = new ItemInventarioAcertoEstoqueAuxiliar();
		it.setEstoqueContado(estoqueContado);
		it.setEstoqueFisico(estoqueFisico);
		it.setEstoqueProcessado(estoqueProcessado);
		it.setIncluidoNaDigitacao(incluidoNaDigitacao);
		it.setItem(item);
		it.setMapaPartesProduto(mapaPartesProduto);
		it.setGrade(grade);
		it.setUnidade(unidade);
		return it;
	}

	/**
	 * Adds entries for items that use the given parts but are not yet in the map, with counted
	 * quantity 0, the physical stock supplied by the DAO and the flag for not included in the
	 * typing.
	 */
	private void buscaEMapeiaItensNaoContidosNasDigitacoes(
			Map<Item, ItemInventarioAcertoEstoqueAuxiliar> mapaItensInventarioAcertoEstoque, Set<ParteProduto> partes) {
		partes = NullUtil.setNotNull(partes);
		// The exclusion set is copied once, so it stays fixed while new items are put into the map
		// during paging.
		Set<Item> itensDigitados = new HashSet<Item>(NullUtil.setNotNull(mapaItensInventarioAcertoEstoque.keySet()));
		// The total of matching items drives paging in steps of 20 from offset 0 while the offset
		// is at most the total.
		Long totalItensQueUtilizamPartesInventariadas = getAcertoInventarioDAO()
				.totalItensQueUtilizamAsPartes(partes, itensDigitados);
		if (totalItensQueUtilizamPartesInventariadas > 0) {
			Filial filial = getAcessoService().getFilial();
			Integer posicaoInicial = 0;
			Integer tamanhoPagina = 20;
			Map<Long, BigDecimal> mapaItemEstoque;
			do {
				mapaItemEstoque = getAcertoInventarioDAO().retornaMapaItemEstoqueQueUtilizamAsPartes(partes,
						itensDigitados, filial, posicaoInicial, tamanhoPagina);
				if (isNotNull(mapaItemEstoque) && mapaItemEstoque.size() > 0) {
					ItemInventarioAcertoEstoqueAuxiliar it;
					for (Map.Entry<Long, BigDecimal> entry : mapaItemEstoque.entrySet()) {
						Item item = getItemBO().buscaPeloId(entry.getKey());
						// Unit comes from the item's own unit registration.
						Unidade unidade = item.getUnidade().getUnidade();
						// Grade is set only when the product has exactly one grade; otherwise it
						// is null.
						RelacionamentoGrade grade = getGradePadrao(item);
						BigDecimal estoqueFisico = BigDecimalUtil.quantity(entry.getValue());
						BigDecimal estoqueContado = BigDecimalUtil.ZERO;
						it = criaItemInventarioAcertoEstoqueAux(item, estoqueContado, estoqueFisico,
								BigDecimalUtil.ZERO, false, grade, unidade, null);
						montaMapaParteProdutoQtdeAcertoEstoqueAux(it, estoqueFisico);
						mapaItensInventarioAcertoEstoque.put(item, it);
					}
				}
				posicaoInicial += tamanhoPagina;
			} while (posicaoInicial <= totalItensQueUtilizamPartesInventariadas);
		}
	}

	/**
	 * Assigns parts to auxiliary items, those needing fewer parts first, building units one at a
	 * time and incrementing estoqueProcessado for each unit built.
	 */
	private void realizaMontagem(List<ItemInventarioAcertoEstoqueAuxiliar> itens,
			Map<ParteProduto, Integer> mapaParteProdutoQuantidade) {
		itens = NullUtil.listNotNull(itens);
		// Sorting ascending by required parts lets items needing fewer parts consume the shared
		// totals first.
		ordenaItensPeloNumerodePartesUtilizadas(itens);
		for (ItemInventarioAcertoEstoqueAuxiliar item : itens) {
			// Works on a copy of the item's part map while mutating the shared totals.
			Map<ParteProduto, Integer> mapaDePartes = new HashMap<ParteProduto, Integer>(item.getMapaPartesProduto());
			if (isNotNull(mapaDePartes) && mapaDePartes.size() > 0) {
				Integer qtdePartesNecessariasParaComporOProduto, qtdeQuantidadeParte, qtdeTotalParte;
				ParteProduto parte;
				boolean continuaProcessando = true;
				do {

					// Each attempt starts from the item's required part count and subtracts the
					// quantity debited for each part.
					qtdePartesNecessariasParaComporOProduto = NullUtil
							.integerNotNull(item.getQtdePartesNecessariasParaComporOProduto());
					Map<ParteProduto, Integer> mapaPartesProcessadas = new HashMap<ParteProduto, Integer>();

					for (Map.Entry<ParteProduto, Integer> dadosParteItem : mapaDePartes.entrySet()) {
						parte = deprox(dadosParteItem.getKey(), ParteProduto.class);
						qtdeQuantidadeParte = NullUtil.integerNotNull(dadosParteItem.getValue());
						// The running total for the part, as an Integer.
						qtdeTotalParte = NullUtil.integerNotNull(mapaParteProdutoQuantidade.get(parte));

						double res = 0;
						try {
							// Integer division: 7 available with 3 needed gives 2 and the attempt
							// goes on; 2 with 3 needed gives 0 and processing stops; a zero
							// per-unit quantity throws and is treated as 0.
							res = qtdeTotalParte / qtdeQuantidadeParte;
						} catch (ArithmeticException e) {
							res = 0;
						}
						if ((int) res <= 0) {
							continuaProcessando = false;
							break;
						}

						// The part is debited immediately; an entry that reaches zero or below is
						// removed from the totals.
						qtdeTotalParte = qtdeTotalParte - qtdeQuantidadeParte;

						if (qtdeTotalParte > 0) {
							mapaParteProdutoQuantidade.put(parte, qtdeTotalParte);
						} else {
							mapaParteProdutoQuantidade.remove(parte);
						}

						qtdePartesNecessariasParaComporOProduto = qtdePartesNecessariasParaComporOProduto
								- qtdeQuantidadeParte;

						mapaPartesProcessadas.put(parte, qtdeQuantidadeParte);
					}

					// A unit counts only when the debits add up exactly to the required part
					// count; otherwise every debit of this attempt, including one stopped part
					// way, is given back.
					if (qtdePartesNecessariasParaComporOProduto != 0) {
						for (Map.Entry<ParteProduto, Integer> entry : mapaPartesProcessadas.entrySet()) {
							Integer qtdeParte = NullUtil.integerNotNull(mapaParteProdutoQuantidade.get(entry.getKey()));
							qtdeParte = qtdeParte + NullUtil.integerNotNull(entry.getValue());
							mapaParteProdutoQuantidade.put(entry.getKey(), qtdeParte);
						}
					} else {
						// One built unit adds 1 to the item's processed stock.
						BigDecimal estoqueProcessado = NullUtil.bigDecimalNotNull(item.getEstoqueProcessado());
						estoqueProcessado = estoqueProcessado.add(BigDecimalUtil.quantity(Integer.valueOf(1)));
						item.setEstoqueProcessado(estoqueProcessado);
					}

					// The attempt ends; the loop repeats until a part falls short.
					mapaPartesProcessadas.clear();
				} while (continuaProcessando);
			}
		}
	}

	/**
	 * Keeps only entries whose incluidoNaDigitacao, read through NullUtil.booleanNotNull, matches
	 * the argument.
	 */
	private List<ItemInventarioAcertoEstoqueAuxiliar> filtraItens(
			Collection<ItemInventarioAcertoEstoqueAuxiliar> itens, final boolean incluidoNaDigitacao) {
		itens = NullUtil.collectionNotNull(itens);
		final boolean contidoEmDigitacao = incluidoNaDigitacao;
		return CollectionUtil.filtra(itens, new CollectionUtil.Filtro<ItemInventarioAcertoEstoqueAuxiliar>() {
			@Override
			public boolean aceita(ItemInventarioAcertoEstoqueAuxiliar o) {
				if (contidoEmDigitacao) {
					return NullUtil.booleanNotNull(o.getIncluidoNaDigitacao());
				} else {
					return !NullUtil.booleanNotNull(o.getIncluidoNaDigitacao());
				}
			}
		});
	}

	/**
	 * Sorts in place, ascending by the number of parts needed to build the product.
	 */
	private void ordenaItensPeloNumerodePartesUtilizadas(List<ItemInventarioAcertoEstoqueAuxiliar> itens) {
		Collections.sort(itens, new Comparator<ItemInventarioAcertoEstoqueAuxiliar>() {
			@Override
			public int compare(ItemInventarioAcertoEstoqueAuxiliar o1, ItemInventarioAcertoEstoqueAuxiliar o2) {
				return ComparisonChain.start().compare(
						NullUtil.integerNotNull(o1.getQtdePartesNecessariasParaComporOProduto()),
						NullUtil.integerNotNull(o2.getQtdePartesNecessariasParaComporOProduto())).result();
			}
		});
	}

	/**
	 * Physical stock per (item, grade, unit) key of the counted lines: the product is looked up by
	 * code and its stock total for the key's grade on the inventory date is read for the session's
	 * filial.
	 */
	private MultiKeyMap mapeiaProdutoEstoque(Pojo pojo) {
		MultiKeyMap mapaItem = separaItens(pojo, null);
		MultiKeyMap mapaItemEstoque = new MultiKeyMap();
		if (mapaItem != null && mapaItem.size() > 0) {
			Filial filial = getAcessoService().getFilial();
			MapIterator iterator = mapaItem.mapIterator();
			while (iterator.hasNext()) {
				MultiKey keys = ((MultiKey) iterator.next());
				Item item = (Item) keys.getKey(0);
				RelacionamentoGrade grade = (RelacionamentoGrade) keys.getKey(1);
				Unidade unidade = (Unidade) keys.getKey(2);

				// The product is fetched by code, so the key's item must have a code matching a
				// Produto.
				Produto produto = getProdutoBO().buscaPeloCodigo(item.getCodigo());
				// Stock is taken for the inventory date, not the current date, so it is comparable
				// with what was counted that day.
				TotalEstoque totalEstoqueDiaInventario = getMovimentoEstoqueBO().calculaTotalDia(produto, filial,
						grade, pojo.getDataDoInventario());
				BigDecimal estoque = totalEstoqueDiaInventario.getEstoqueTotal();

				// Adds to any value already stored for the same key before storing.
				estoque = estoque
						.add(NullUtil.bigDecimalNotNull((BigDecimal) mapaItemEstoque.get(item, grade, unidade)));
				mapaItemEstoque.put(item, grade, unidade, estoque);
			}
			return mapaItemEstoque;
		}
		return mapaItemEstoque;
	}

	/**
	 * Physical stock per part for the session's filial, requested from the DAO in pages of 20
	 * while the offset is at most the number of parts.
	 */
	private Map<ParteProduto, BigDecimal> mapeiaParteProdutoEstoque(Collection<ParteProduto> partes) {
		partes = NullUtil.collectionNotNull(partes);
		// Paging is driven by the size of the collection itself, e.g. 45 parts request offsets 0,
		// 20 and 40.
		Integer totalPartes = partes.size();
		Map<ParteProduto, BigDecimal> mapaParteProdutoEstoque = new HashMap<ParteProduto, BigDecimal>();
		if (totalPartes > 0) {
			Filial filial = getAcessoService().getFilial();
			Integer posicaoInicial = 0;
			Integer tamanhoPagina = 20;
			Map<ParteProduto, BigDecimal> map;
			do {
				map = getAcertoInventarioDAO().buscaEstoqueParteProduto(filial, partes, posicaoInicial,
						tamanhoPagina);
				// Each page's map is merged, so a part returned by more than one page keeps its
				// last value.
				mapaParteProdutoEstoque.putAll(map);
				posicaoInicial += tamanhoPagina;
			} while (posicaoInicial <= totalPartes);
		}
		return mapaParteProdutoEstoque;
	}

	/**
	 * Counted quantity per (item, grade, unit): the sum of every line grouped under the key,
	 * across all adjusted inventories.
	 */
	private MultiKeyMap mapeiaTotalizaProdutoEstoqueContadoInventariosAcertados(Pojo pojo) {
		MultiKeyMap mapaItensEstoqueContado = new MultiKeyMap();
		// All lines are grouped, whether or not their items have parts.
		MultiKeyMap mapaItensSemComparte = separaItens(pojo, null);
		if (mapaItensSemComparte != null && mapaItensSemComparte.size() > 0) {
			MapIterator iterator = mapaItensSemComparte.mapIterator();
			while (iterator.hasNext()) {
				MultiKey keys = ((MultiKey) iterator.next());
				Item item = (Item) keys.getKey(0);
				RelacionamentoGrade grade = (RelacionamentoGrade) keys.getKey(1);
				Unidade unidade = (Unidade) keys.getKey(2);
				Collection<ItemInventario> itensInventario = NullUtil
						.collectionNotNull((Collection<ItemInventario>) mapaItensSemComparte.get(keys));
				// In a GERAL acerto the zero placeholder lines are summed too, so products in
				// stock but not counted appear with 0 and are then reported as divergent.
				BigDecimal estoqueContado = BigDecimalUtil.ZERO;
				for (ItemInventario itemInventario : itensInventario) {
					estoqueContado = estoqueContado.add(BigDecimalUtil.quantity(itemInventario.getQuantidade()));
				}
				estoqueContado = estoqueContado
						.add(NullUtil.bigDecimalNotNull((BigDecimal) mapaItensEstoqueContado.get(item, grade, unidade)));
				mapaItensEstoqueContado.put(item, grade, unidade, estoqueContado);
			}
			return mapaItensEstoqueContado;
		}
		return mapaItensEstoqueContado;
	}

	/**
	 * Same totals as mapeiaTotalizaPartesProdutoInventarios, summed from the inventories' part
	 * lines.
	 */
	private Map<ParteProduto, BigDecimal> mapeiaTotalizaPartesProdutoInventariosAcertados(Pojo pojo) {
		return mapeiaTotalizaPartesProdutoInventarios(pojo);
	}

	/**
	 * Totals the parts locked inside counted items: summed line quantity times the per-unit need
	 * of each part. Example: lines of 2 and 3 for an item needing 4 of part P give 20 of P.
	 */
	private void mapeiaTotalizaPartesItemInventario(Pojo pojo,
			Map<ParteProduto, BigDecimal> mapaParteProdutoQuantidade) {
		if (mapaParteProdutoQuantidade == null) {
			mapaParteProdutoQuantidade = new HashMap<ParteProduto, BigDecimal>();
		}
		MultiKeyMap mapaItensComparte = separaItens(pojo, true);
		if (mapaItensComparte != null && mapaItensComparte.size() > 0) {
			MapIterator iterator = mapaItensComparte.mapIterator();
			while (iterator.hasNext()) {
				MultiKey keys = ((MultiKey) iterator.next());
				Item item = deprox((Item) keys.getKey(0), Item.class);
				Collection<ItemInventario> itensInventario = NullUtil
						.collectionNotNull((Collection<ItemInventario>) mapaItensComparte.get(keys));
				DadosAdicionaisEletromoveis dados = getDadosEletromoveis(item);
				if (isNotNull(dados) && !NullUtil.isEmpty(dados.getRelacoesPartesProdutos())) {
					List<RelacaoParteProduto> listaPartes = NullUtil.listNotNull(getRelacaoParteProduto(dados));
					BigDecimal qtde;
					for (RelacaoParteProduto relacao : listaPartes) {
						ParteProduto parte = deprox(relacao.getParteProduto(), ParteProduto.class);
						qtde = BigDecimalUtil.ZERO;
						for (ItemInventario itemInventario : itensInventario) {
							qtde = qtde.add(BigDecimalUtil.quantity(itemInventario.getQuantidade()));
						}
						// The per-unit need multiplies the summed quantity of all the key's lines.
						qtde = qtde.multiply(BigDecimalUtil.quantity(relacao.getQuantidade()));
						// Adds to the part's existing total, so several items using one part
						// accumulate.
						qtde = qtde.add(BigDecimalUtil.quantity(mapaParteProdutoQuantidade.get(parte)));
						mapaParteProdutoQuantidade.put(parte, qtde);
					}
				}
			}
		}
	}

	/**
	 * Sums part line quantities per part over every adjusted inventory; an acerto without
	 * inventories yields an empty map.
	 */
	private Map<ParteProduto, BigDecimal> mapeiaTotalizaPartesProdutoInventarios(Pojo pojo) {
		Map<ParteProduto, BigDecimal> mapaPartes = new HashMap<ParteProduto, BigDecimal>();
		if (!NullUtil.isEmpty(pojo.getInventariosAcertados())) {
			for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {

				for (ParteProdutoInventario parteProdutoInventario : NullUtil
						.collectionNotNull(inventario.getPartesProduto())) {
					ParteProduto parteProduto = parteProdutoInventario.getParteProduto();
					// A part seen for the first time starts from zero.
					BigDecimal qtde = NullUtil.bigDecimalNotNull(mapaPartes.get(parteProduto));
					qtde = qtde.add(parteProdutoInventario.getQuantidade());
					mapaPartes.put(parteProduto, qtde);
				}
			}
			return mapaPartes;
		}
		return mapaPartes;
	}

	/**
	 * Groups all item lines of the adjusted inventories by (reloaded item, reloaded grade,
	 * deproxied unit). comParte null keeps every line, true only lines of items with electromotive
	 * data, false only those without. In a GERAL acerto, zero-quantity lines are added for
	 * products with non-zero stock, whatever comParte is.
	 */
	private MultiKeyMap separaItens(Pojo pojo, Boolean comParte) {
		MultiKeyMap mapaItens = new MultiKeyMap();
		if (isNotNull((Object) pojo) && !NullUtil.isEmpty(pojo.getInventariosAcertados())) {
			Collection<ItemInventario> valores = new ArrayList<ItemInventario>();
			for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
				for (ItemInventario itemInventario : NullUtil.collectionNotNull(inventario.getItens())) {
					Item item = getItem(itemInventario);
					RelacionamentoGrade grade = getGrade(itemInventario);
					Unidade unidade = getUnidade(itemInventario);
					item = recarregaItem(item);
					grade = recarregaGrade(grade);
					unidade = deprox(unidade, Unidade.class);
					// Lines are appended to the collection already stored under the same key,
					// which joins lines of one item across inventories.
					valores = NullUtil.collectionNotNull((Collection<ItemInventario>) mapaItens.get(item, grade, unidade));
					if (comParte == null) {
						valores.add(itemInventario);
					} else if (NullUtil.booleanNotNull(comParte)) {
						if (contemParte(item)) {
							valores.add(itemInventario);
						}
					} else {
						if (!contemParte(item)) {
							valores.add(itemInventario);
						}
					}
					// The key is stored even when the line was filtered out, so a filtered key can
					// hold an empty collection, which later sums to zero.
					mapaItens.put(item, grade, unidade, valores);
				}
			}
			ItemInventario itemInventarioGeral = new ItemInventario();
			// Only a GERAL acerto adds products that were not typed.
			if (pojo.getTipoDeAcerto().equals(TipoAcertoEstoqueDigitacaoInventario.GERAL)) {
				ConsultaPosicaoEstoqueFilter filtro = new ConsultaPosicaoEstoqueFilter();

				// The stock position is queried for the session's filial alone.
				Filial[] filiais = new Filial[1];
				filiais[0] = getAcessoService().getFilial();

				// Stock position on the inventory date, unaggregated, non-zero only, including
				// deactivated products, stock in transit and every product type, in alphabetical
				// order.
				filtro.setAgrupamentoEstoque(AgrupamentoPosicaoEstoque.NAO_AGRUPAR);
				filtro.setDataEstoque(pojo.getDataDoInventario());
				filtro.setEstoqueConsiderado(TipoPosicaoEstoque.NAO_ZERADO);
				filtro.setFiliais(filiais);
				filtro.setListarBloqueados(SimNaoDefault.DEFAULT);
				filtro.setListarDesativados(true);
				filtro.setExibeEstoqueTransito(true);
				filtro.setOrdem(OrdemPosicaoEstoque.ALFABETICA);
				filtro.setPeriodoEstoque(PeriodoPosicaoEstoque.POR_DATA);
				filtro.setTipoProduto(PosicaoEstoqueTipoProduto.TODOS);
				List<ConsultaPosicaoEstoqueAux> produtoPosicaoEstoque = getProdutoBO()
						.listaConsultaPosicaoEstoque(filtro);

				for (ConsultaPosicaoEstoqueAux produto : produtoPosicaoEstoque) {
					Item item = recarregaItem(itemInventarioGeral.getItem());
					RelacionamentoGrade relacionamentoGrade = null;
					Unidade unidade = null;
					// Each position row is resolved by its code to a Produto before it is keyed.
					Produto produtoRecuperado = getProdutoBO().buscaPeloCodigo(produto.getCodigo());
					itemInventarioGeral.setItem(produtoRecuperado);
					itemInventarioGeral.setQuantidade(BigDecimal.ZERO);
					itemInventarioGeral.setRelacionamentoGrade(produto.getRelacionamentoGrade());
					item = recarregaItem(itemInventarioGeral.getItem());
					relacionamentoGrade = recarregaGrade(produto.getRelacionamentoGrade());
					// The unit for these rows comes from the product's own unit registration,
					// matching how typed lines are keyed.
					unidade = deprox(item.getUnidade().getUnidade(), Unidade.class);
					valores = NullUtil
							.collectionNotNull((Collection<ItemInventario>) mapaItens.get(item, relacionamentoGrade, unidade));
					// A zero-quantity line is appended so the product contributes 0 to counted
					// totals.
					valores.add(itemInventarioGeral);
					if (!mapaItens.containsKey(valores)) {
						mapaItens.put(item, relacionamentoGrade, unidade, valores);
					}
				}
				return mapaItens;
			}
			return mapaItens;
		}
		return mapaItens;
	}

	/**
	 * An item is treated as having parts exactly when it carries electromotive additional data.
	 */
	private boolean contemParte(Item item) {
		return isNotNull(getDadosEletromoveis(item));
	}

	/**
	 * Expects non-null data and returns the item's part relations.
	 */
	private List<RelacaoParteProduto> getRelacaoParteProduto(DadosAdicionaisEletromoveis dadosAdicionais) {
		return NullUtil.listNotNull(dadosAdicionais.getRelacoesPartesProdutos());
	}

	/**
	 * Returns the first electromotive entry among the reloaded item's additional data, or null
	 * when the item or its additional data is null or no such entry exists.
	 */
	private DadosAdicionaisEletromoveis getDadosEletromoveis(Item item) {
		DadosAdicionaisEletromoveis dados = null;
		item = recarregaItem(item);
		if (isNotNull(item) && isNotNull(item.getDadosAdicionais())) {
			List<DadosAdicionais> listaDadosAdicionais = NullUtil.listNotNull(item.getDadosAdicionais().getDados());
			for (DadosAdicionais d : listaDadosAdicionais) {
				// Each entry is deproxied before the instanceof test, so the check runs on the
				// concrete object.
				d = deprox(d, DadosAdicionais.class);
				if (d instanceof DadosAdicionaisEletromoveis) {
					dados = (DadosAdicionaisEletromoveis) d;
					break;
				}
			}
			return dados;
		}
		return dados;
	}

	/**
	 * Null-tolerant accessor: returns null for a null line or a line without an item.
	 */
	private Item getItem(ItemInventario itemInventario) {
		Item item = null;
		item = isNotNull(itemInventario) && isNotNull(itemInventario.getItem()) ? itemInventario.getItem() : null;
		return item;
	}

	/**
	 * Null-tolerant accessor for the line's grade.
	 */
	private RelacionamentoGrade getGrade(ItemInventario itemInventario) {
		RelacionamentoGrade grade = null;
		grade = isNotNull(itemInventario) && isNotNull(itemInventario.getRelacionamentoGrade())
				? itemInventario.getRelacionamentoGrade()
				: null;
		return grade;
	}

	/**
	 * Null-tolerant accessor for the line's unit.
	 */
	private Unidade getUnidade(ItemInventario itemInventario) {
		Unidade unidade = null;
		unidade = isNotNull(itemInventario) && isNotNull(itemInventario.getUnidade()) ? itemInventario.getUnidade()
				: null;
		return unidade;
	}

	/**
	 * Reloads through the item BO; null is returned as is.
	 */
	@Override
	public Item recarregaItem(Item item) {
		if (isNotNull(item)) {
			item = getItemBO().recarrega(item);
		}
		return item;
	}

	/**
	 * Reloads through the grade BO; null is returned as is.
	 */
	private RelacionamentoGrade recarregaGrade(RelacionamentoGrade grade) {
		if (isNotNull(grade)) {
			grade = getRelacionamentoGradeBO().recarrega(grade);
		}
		return grade;
	}

	/**
	 * Returns the single grade of a product, and null for non-products, products without grades or
	 * products with more than one.
	 */
	private RelacionamentoGrade getGradePadrao(Item item) {
		RelacionamentoGrade grade = null;
		item = recarregaItem(item);
		if (item instanceof Produto) {
			Produto produto = (Produto) item;
			if (!NullUtil.isEmpty(produto.getRelacionamentosGrade())
					&& produto.getRelacionamentosGrade().size() == 1) {
				grade = produto.getRelacionamentosGrade().iterator().next();
			}
		}
		return grade;
	}

	/**
	 * Deproxies and casts to the type the caller expects; the cast is unchecked.
	 */
	private <T> T deprox(Object obj, Class classe) {
		return (T) PersistentUtil.deproxy(obj, classe);
	}

	/**
	 * Chosen for Persistent arguments and decided by PersistentUtil.isNull rather than a plain
	 * reference check.
	 */
	private boolean isNotNull(Persistent persistent) {
		return !PersistentUtil.isNull(persistent);
	}

	/**
	 * Plain reference check; callers that cast to Object select this overload instead of the
	 * Persistent one.
	 */
	private boolean isNotNull(Object obj) {
		if (obj != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Count of item movements for the acerto, straight from the DAO.
	 */
	@Override
	public Long quantidadeItensMovimentosAcertoInv(Pojo pojo) {
		return getAcertoInventarioDAO().quantidadeItensMovimentosAcertoInv(pojo);
	}

	/**
	 * Fails fast with ConfigurationException when the BO was never injected.
	 */
	public ParteProdutoBO<ParteProduto> getParteProdutoBO() {
		if (parteProdutoBO == null) {
			throw new ConfigurationException("O BO de parteProduto não foi configurado corretamente.");
		}
		return parteProdutoBO;
	}

	/**
	 * Injection point for the part BO used by listaPartesRestantesAcerto.
	 */
	public void setParteProdutoBO(ParteProdutoBO<ParteProduto> parteProdutoBO) {
		this.parteProdutoBO = parteProdutoBO;
	}
}
